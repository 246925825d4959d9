/*
 * ImageView that replaces its measured height with one computed from the width whenever a positive
 * ratio is set. The ratio comes from the aspectRatio XML attribute or from setAspectRatio, and the
 * XML value is read only in the three-argument constructor, which the other two chain to.
 */
package com.garderio.media.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garderio.media.common.R;

/**
 * ImageView whose height follows its width through the aspect ratio (width divided by height):
 * width 320 at ratio 16/9 gives height 180. Zero or a negative ratio leaves measuring to ImageView.
 */
public class AspectRatioImageView extends ImageView {

    private float aspectRatio;

    public AspectRatioImageView(Context context) {
        this(context, null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Read only when the view is inflated from XML; built in code, the view keeps ratio 0
            // until setAspectRatio is called.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);
            aspectRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectRatio, 0);
            // After recycle the TypedArray goes back to the pool and must not be read again, so
            // the ratio is copied out first.
            a.recycle();
        }
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // requestLayout makes the new ratio take effect in the next measure pass instead of
        // waiting for some other layout change.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width, such as inside a horizontal scroller, has no usable size, so
        // ImageView measures instead.
        if (aspectRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height is truncated, not rounded: width 100 at ratio 1.5 gives 66. The height
            // spec, including any exact or at-most limit, is ignored here.
            setMeasuredDimension(width, (int) (width / aspectRatio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
