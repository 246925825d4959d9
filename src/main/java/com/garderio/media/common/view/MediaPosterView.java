/*
 * Shows a poster image inside an aspect-ratio image view, with an optional play icon and gradient
 * drawn over it. Every constructor calls init, which inflates the merged layout into this frame
 * and looks up the three children and the image loader. The three-argument constructor then
 * applies the aspect ratio and overlay visibility from XML. Callers pass an image URL to bind and
 * can toggle either overlay later through the shared visibility helper.
 */
package com.garderio.media.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garderio.media.common.R;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;

public class MediaPosterView extends FrameLayout {

    private AspectRatioImageView ivBanner;
    private ImageView            ivPlayOverlay;
    private View                 ivGradientOverlay;

    private MediaImageLoader imageLoader;

    public MediaPosterView(Context context) {
        // Passes null attributes, so the XML block in the three-argument constructor is skipped
        // and both overlays keep the layout's own visibility.
        this(context, null);
    }


    public MediaPosterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MediaPosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must run first, because the block below writes to the child views that it looks up.
        init();
        if (attrs != null) {
            //aspect ratio
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);
            // A missing aspectRatio attribute yields 0, which is passed on unchanged.
            float aspectRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectRatio, 0);
            ivBanner.setAspectRatio(aspectRatio);
            a.recycle();
            //overlay settings
            TypedArray b = context.obtainStyledAttributes(attrs, R.styleable.MediaPosterView);
            boolean displayPlayOverlay = b.getBoolean(R.styleable.MediaPosterView_displayPlayOverlay, true);
            enableOverlay(ivPlayOverlay, displayPlayOverlay);
            boolean displayGradientOverlay = b.getBoolean(R.styleable.MediaPosterView_displayGradientOverlay, true);
            enableOverlay(ivGradientOverlay, displayGradientOverlay);
            b.recycle();
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MediaPosterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Only inflates; no XML attributes are read here, so the aspect ratio and overlays stay as
        // inflation leaves them.
        init();
    }


    private void init() {
        inflate(getContext(), R.layout.merge_media_poster_view, this);
        ivBanner = (AspectRatioImageView) findViewById(R.id.iv_image);
        ivPlayOverlay = (ImageView) findViewById(R.id.iv_overlay_play);
        ivGradientOverlay = findViewById(R.id.view_overlay_gradient);
        imageLoader = MediaImageLoaderFactory.getImageLoader(getContext());
    }


    public void bind(String url) {
        imageLoader.displayImage(url, ivBanner);
    }


    private void enableOverlay(View view, boolean shouldDisplay) {
        // findViewById returns null when the inflated layout has no view with that id, and the
        // request is then ignored.
        if (view == null) return;
        // INVISIBLE rather than GONE, so a hidden overlay still keeps its place in the layout.
        view.setVisibility(shouldDisplay ? VISIBLE : INVISIBLE);
    }


    public void showPlayIconOverlay(boolean shouldShow) {
        enableOverlay(ivPlayOverlay, shouldShow);
    }


    public void showGradientOverlay(boolean shouldShow) {
        enableOverlay(ivGradientOverlay, shouldShow);
    }
}
