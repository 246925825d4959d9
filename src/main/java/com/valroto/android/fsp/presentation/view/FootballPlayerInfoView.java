/*
 * Shows one football player's details, avatar and, optionally, team name and logo. The child views
 * are looked up in onFinishInflate, so this view has to be inflated from a layout before bind is
 * called; the constructors do no lookups of their own. bind fills every field from an
 * OptaPlayerEntity and starts the image loads through the shared MediaImageLoader.
 */
package com.valroto.android.fsp.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.model.OptaTeamEntity;
import com.valroto.android.fsp.data.util.DataUtils;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.common.imageloader.impl.MediaImageDisplayOptions;

public class FootballPlayerInfoView extends RelativeLayout {
    private TextView tvTeamName;
    private TextView tvName;
    private TextView tvNumber;
    private TextView tvPosition;
    private TextView tvDob;
    private TextView tvHeight;
    private TextView tvWeight;
    private ImageView ivTeamLogo;
    private ImageView ivPlayerAvatar;
    private MediaImageLoader imageLoader;

    public FootballPlayerInfoView(Context context) {
        super(context);
    }

    public FootballPlayerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FootballPlayerInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups happen only once inflation finishes; until then every view field and the
        // image loader are unset, and bind would fail on them.
        tvTeamName = (TextView) findViewById(R.id.tv_team_name);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPosition = (TextView) findViewById(R.id.tv_position);
        tvDob = (TextView) findViewById(R.id.tv_dob);
        tvHeight = (TextView) findViewById(R.id.tv_height);
        tvWeight = (TextView) findViewById(R.id.tv_weight);

        ivTeamLogo = (ImageView) findViewById(R.id.iv_team_logo);
        ivPlayerAvatar = (ImageView) findViewById(R.id.iv_player_avatar);

        imageLoader = MediaImageLoaderFactory.getImageLoader(getContext());
    }

    public void bind(OptaTeamEntity.OptaPlayerEntity playerEntity, boolean includeTeamName) {
        // A null player leaves whatever an earlier bind showed.
        if (playerEntity == null) return;

        if(includeTeamName) {
            tvTeamName.setVisibility(VISIBLE);
            ivTeamLogo.setVisibility(VISIBLE);

            tvTeamName.setText(playerEntity.getTeamName());

            // The logo URL is built from the team id, and the load uses no display options, unlike
            // the avatar below.
            imageLoader.displayImage(DataUtils.getTeamLogoUrl(playerEntity.getTeamId()), ivTeamLogo);
        } else {
            // INVISIBLE keeps the space these views take, so the rest of the layout does not
            // shift; the earlier text and logo remain, only hidden.
            tvTeamName.setVisibility(INVISIBLE);
            ivTeamLogo.setVisibility(INVISIBLE);
        }

        tvNumber.setText(playerEntity.getJerseyNum());
        tvName.setText(playerEntity.getName());
        tvPosition.setText(playerEntity.getPosition());
        tvDob.setText(playerEntity.getBirthDate());
        // Units are appended as plain text, so a height of 6 shows as "6 ft" and a weight of 180
        // as "180 lbs".
        tvHeight.setText(playerEntity.getHeight() + " ft");
        tvWeight.setText(playerEntity.getWeight() + " lbs");

        // The same avatar placeholder covers loading, an empty URL and a failed load, with a
        // fade-in of 500.
        MediaImageDisplayOptions options = new MediaImageDisplayOptions.Builder()
                .setPlaceHolder(R.drawable.avatar_placeholder)
                .setPlaceHolderOnEmpty(R.drawable.avatar_placeholder)
                .setPlaceHolderOnFail(R.drawable.avatar_placeholder)
                .fadeIn(500).build();

        imageLoader.displayImage(playerEntity.getOptaPlayerAvatars(), ivPlayerAvatar, options);

    }
}
