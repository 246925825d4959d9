/*
 * An ImageView whose height follows its width through a width-to-height ratio. The ratio comes
 * from the ratio XML attribute or from setRatio. A ratio of zero or less leaves measuring to
 * ImageView.
 */
package com.garderio.media.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garderio.media.common.R;

public class FixRatioImageView extends ImageView {

    private float ratio;

    public FixRatioImageView(Context context) {
        this(context, null, 0);
    }

    public FixRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(
                attrs, R.styleable.FixRatioImageView);
        // Defaults to 0 when the attribute is absent, which keeps normal ImageView measuring.
        ratio = attributes.getFloat(R.styleable.FixRatioImageView_ratio, 0);
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height spec is ignored and the height is truncated, e.g. width 300 with ratio
            // 1.5 gives 200, and ratio 0.5 gives 600.
            setMeasuredDimension(width, (int)(width / ratio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean isInEditMode() {
        return super.isInEditMode();
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // requestLayout makes onMeasure run again so the height picks up the new ratio.
        requestLayout();
        invalidate();
    }
}
