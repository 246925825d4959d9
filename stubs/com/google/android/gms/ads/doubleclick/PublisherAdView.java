/*
 * Stand-in for Google Mobile Ads' PublisherAdView (a DFP banner). The ad service can't be had
 * here, so the banner is a plain placeholder: loadAd "serves" the first of its sizes larger than
 * 1x1 (DFP's 1x1 is an out-of-page slot; the first size if there is no other), and the view then
 * lays out at that size and draws a solid block with the word "Ad" in its middle, and reports
 * onAdLoaded. With an empty ad unit id it reports onAdFailedToLoad and stays empty (0x0).
 * Callbacks come on the main looper, to the listener set at that time.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public final class PublisherAdView extends ViewGroup {

    private static final int PLACEHOLDER_COLOR = 0xFFB0BEC5;
    private static final int LABEL_COLOR = 0xFF263238;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint fillPaint = new Paint();
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AdSize[] adSizes = new AdSize[0];
    private String adUnitId;
    private AdListener adListener;
    private AdSize servedSize;

    public PublisherAdView(Context context) {
        super(context);
        setWillNotDraw(false);
        fillPaint.setColor(PLACEHOLDER_COLOR);
        labelPaint.setColor(LABEL_COLOR);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The request is not read here, while the real view sends its targeting along with the ad
     * request.
     */
    public void loadAd(PublisherAdRequest request) {
        // Missing sizes or a missing ad unit id become onAdFailedToLoad here, while the real view
        // throws IllegalStateException from loadAd when either one is unset.
        final boolean valid = !TextUtils.isEmpty(adUnitId) && adSizes.length > 0;
        final AdSize size = valid ? servedSize(adSizes) : null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                servedSize = size;
                requestLayout();
                invalidate();
                if (adListener == null) {
                    return;
                }
                if (valid) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(PublisherAdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        adListener = null;
        servedSize = null;
        requestLayout();
        invalidate();
    }

    private static AdSize servedSize(AdSize[] sizes) {
        for (AdSize size : sizes) {
            if (size.getWidth() > 1 || size.getHeight() > 1) {
                return size;
            }
        }
        return sizes[0];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = servedSize == null ? 0 : servedSize.getWidthInPixels(getContext());
        int height = servedSize == null ? 0 : servedSize.getHeightInPixels(getContext());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Empty, because no child view holds an ad here, while the real view lays out and centres the
     * ad's own view.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /** The ad's block is centred in the view, which may be wider than the ad (MATCH_PARENT). */
    @Override
    protected void onDraw(Canvas canvas) {
        if (servedSize == null) {
            return;
        }
        float width = Math.min(servedSize.getWidthInPixels(getContext()), getWidth());
        float height = Math.min(servedSize.getHeightInPixels(getContext()), getHeight());
        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;
        canvas.drawRect(left, top, left + width, top + height, fillPaint);
        labelPaint.setTextSize(Math.min(height * 0.5f, 16 * getResources().getDisplayMetrics().density));
        canvas.drawText("Ad", getWidth() / 2f, top + height / 2 - (labelPaint.descent() + labelPaint.ascent()) / 2, labelPaint);
    }
}
