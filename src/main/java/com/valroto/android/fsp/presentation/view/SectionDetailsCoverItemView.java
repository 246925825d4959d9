/*
 * Displays a section's cover header: an image fetched through the caller's image loader, a title,
 * optional time and category labels, and a bell badge showing subscription state. The child views
 * are looked up once in onFinishInflate, so bindData and bindAlertedView work only on an instance
 * inflated from a layout containing those ids; on an instance built in code the fields stay null.
 */
package com.valroto.android.fsp.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.model.SectionSubscription;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.garderio.media.common.imageloader.MediaImageLoader;

public class SectionDetailsCoverItemView extends RelativeLayout {

    private ImageView ivCover;
    private TextView tvTime;
    private TextView tvTitle;
    private TextView tvCategory;
    private ImageView ivSubscribe;

    public SectionDetailsCoverItemView(Context context) {
        super(context);
    }

    public SectionDetailsCoverItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionDetailsCoverItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SectionDetailsCoverItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    protected void initViews() {
        ivCover = (ImageView) findViewById(R.id.iv_cover);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvCategory = (TextView) findViewById(R.id.tv_category);
        ivSubscribe = (ImageView) findViewById(R.id.iv_show_subscribing);
    }

    /**
     * Requests the cover image with the shared default loader options, then fills the labels. Time
     * and category are hidden when null or empty. Visibility is set on both branches, so a
     * recycled view that hid a label for one section shows it again for the next. For example,
     * time "" sets tvTime to GONE, and a later bind with "20:00" makes it VISIBLE.
     */
    public void bindData(String title, String category, String time, String imageUrl, MediaImageLoader imageLoader){
        imageLoader.displayImage(imageUrl, ivCover, PresentationUtils.getDefaultImageLoaderOptions());
        tvTitle.setText(title);
        if (TextUtils.isEmpty(time)){
            tvTime.setVisibility(GONE);
        } else{
            tvTime.setVisibility(VISIBLE);
            tvTime.setText(time);
        }
        if(TextUtils.isEmpty(category)){
            tvCategory.setVisibility(GONE);
        }else{
            tvCategory.setVisibility(VISIBLE);
            tvCategory.setText(category);
        }
    }

    /**
     * The badge appears only for a non-null subscription whose hasSubscription is true.
     * isSubscribed picks the ringing or the normal bell. Passing null hides the badge, which
     * callers use to reset it.
     */
    public void bindAlertedView(SectionSubscription subScription) {
        if (subScription != null && subScription.hasSubscription()) {
            ivSubscribe.setVisibility(View.VISIBLE);
            ivSubscribe.setImageResource((subScription.isSubscribed() ? R.drawable.ic_bell_ring_overlay_bg : R.drawable.ic_bell_normal_overlay_bg));
        } else {
            ivSubscribe.setVisibility(View.GONE);
        }
    }

}
