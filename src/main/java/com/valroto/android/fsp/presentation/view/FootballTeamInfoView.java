/*
 * Shows a football team's logo and name. Every constructor inflates the same layout into this
 * FrameLayout and looks up its views, and bind then fills them from an OptaTeamEntity, loading the
 * logo with a team placeholder.
 */
package com.valroto.android.fsp.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.model.OptaTeamEntity;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.common.imageloader.impl.MediaImageDisplayOptions;

public class FootballTeamInfoView extends FrameLayout {

    private ImageView ivLogo;
    private TextView tvName;
    private MediaImageLoader imageLoader;

    public FootballTeamInfoView(Context context) {
        super(context);
        init();
    }

    public FootballTeamInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FootballTeamInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * FrameLayout's four-argument constructor exists only from API level 21, hence the annotation.
     */
    @TargetApi(21)
    public FootballTeamInfoView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout and returns this view, so the lookups
        // below search its new children.
        View rootView = View.inflate(getContext(), R.layout.football_team_stats_team_info_view, this);

        ivLogo = (ImageView) rootView.findViewById(R.id.iv_logo);
        tvName = (TextView) rootView.findViewById(R.id.tv_name);

        imageLoader = MediaImageLoaderFactory.getImageLoader(getContext());
    }

    /**
     * The entity must not be null; the same placeholder covers loading, an empty logo value and a
     * failed load, with a fade-in of 500.
     */
    public void bind(OptaTeamEntity optaTeamEntity) {
        MediaImageDisplayOptions options = new MediaImageDisplayOptions.Builder().fadeIn(500)
                .setPlaceHolder(R.drawable.team_placeholder)
                .setPlaceHolderOnEmpty(R.drawable.team_placeholder)
                .setPlaceHolderOnFail(R.drawable.team_placeholder).build();

        imageLoader.displayImage(optaTeamEntity.getOptaTeamLogos(), ivLogo, options);
        tvName.setText(optaTeamEntity.getName());
    }
}
