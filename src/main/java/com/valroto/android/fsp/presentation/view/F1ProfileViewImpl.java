/*
 * Shows a profile inside a ScrollView: an avatar, a name, an HTML biography and one row per
 * property, built with FootballStatsPropertyItemSpec. showLoading adds a progress bar to the root
 * of the inflated layout and hides the info container and description, while displayData removes
 * the bar and shows both again. The progress bar is created lazily on the first showLoading call
 * and reused after that. displayError and showOverlayLoading have empty bodies.
 */
package com.valroto.android.fsp.presentation.view;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.itemspec.FootballStatsPropertyItemSpec;
import com.valroto.android.fsp.presentation.view.customviews.FspProgressBar;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.common.imageloader.impl.MediaImageDisplayOptions;

import java.util.List;
import java.util.Map;

public class F1ProfileViewImpl extends ScrollView implements F1ProfileView {

    private LinearLayout viewInfoContainer;
    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvDescription;
    private MediaImageLoader imageLoader;
    private FootballStatsPropertyItemSpec statsItemSpec;
    private FspProgressBar progressBar;

    public F1ProfileViewImpl(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The layout is inflated into this ScrollView, so getChildAt(0) below is the layout's
        // root, the group the progress bar is added to and removed from.
        View.inflate(getContext(), R.layout.f1_profile_view_multi_panes, this);

        viewInfoContainer = (LinearLayout) findViewById(R.id.ll_info_container);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvDescription = (TextView) findViewById(R.id.tv_description);

        imageLoader = MediaImageLoaderFactory.getImageLoader(getContext());
        statsItemSpec = new FootballStatsPropertyItemSpec();
    }

    @Override
    public void displayData(String pictureUrl, String name, String biography, List<Map.Entry<String, String>> properties, String feedName) {
        MediaImageDisplayOptions options;
        // Placeholders are used only when the feed name equals this exact string; a null or any
        // other name takes the branch with only a fade-in.
        if("F1 Drivers Feed".equals(feedName)) {
             options = new MediaImageDisplayOptions.Builder()
                    .setPlaceHolder(R.drawable.avatar_placeholder)
                    .setPlaceHolderOnEmpty(R.drawable.avatar_placeholder)
                    .setPlaceHolderOnFail(R.drawable.avatar_placeholder)
                    .fadeIn(500).build();
        } else {
             options = new MediaImageDisplayOptions.Builder()
                    .fadeIn(500).build();
        }


        imageLoader.displayImage(pictureUrl, ivAvatar, options);

        tvName.setText(name);
        // The biography is parsed as HTML; a null biography clears any text from an earlier call.
        if (biography != null)
            tvDescription.setText(Html.fromHtml(biography));
        else
            tvDescription.setText("");

        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (properties != null && !properties.isEmpty()) {
            // Keeps the container's first child and drops rows added by an earlier call; with null
            // or empty properties the old rows are left in place.
            viewInfoContainer.removeViews(1, viewInfoContainer.getChildCount() - 1);
            for (Map.Entry<String, String> entry : properties) {
                View itemView = statsItemSpec.createItemView(inflater, viewInfoContainer);
                // Each entry gets its own freshly inflated view, bound with position 0 and false
                // for every row.
                statsItemSpec.createViewHolder(itemView).bind(entry, 0, false);
                viewInfoContainer.addView(itemView);
            }
        }

        // remove the progress view in the end
        ((ViewGroup) getChildAt(0)).removeView(progressBar);
        // Undoes the hiding done by showLoading(true), so data shown after a loading state is
        // visible.
        viewInfoContainer.setVisibility(VISIBLE);
        tvDescription.setVisibility(VISIBLE);
    }

    @Override
    public void displayError(Exception e) {

    }

    @Override
    public void showLoading(boolean b) {
        // The bar is built once and re-added on each loading call, with 100 px margins above and below.
        if (progressBar == null) {
            progressBar = new FspProgressBar(getContext());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            params.topMargin = 100;
            params.bottomMargin = 100;
            progressBar.setLayoutParams(params);
        }
        ((ViewGroup) getChildAt(0)).removeView(progressBar);
        if (!b) {
            viewInfoContainer.setVisibility(VISIBLE);
            tvDescription.setVisibility(VISIBLE);
            return;
        }
        ((ViewGroup) getChildAt(0)).addView(progressBar);

        // Stays hidden until displayData or showLoading(false) shows it again.
        viewInfoContainer.setVisibility(GONE);
        tvDescription.setVisibility(GONE);
    }

    @Override
    public void showOverlayLoading(boolean b) {

    }
}
