/*
 * Tints the indeterminate spinner with a color from an XML attribute, falling back to a color
 * resource. Each constructor reads the color before init applies it, because init uses
 * overlayColor.
 */
package com.valroto.android.fsp.presentation.view.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.valroto.android.fsp.R;

/**
 * ProgressBar is overridden to use custom color
 */
public class FspProgressBar extends ProgressBar {

    private int overlayColor;

    public FspProgressBar(Context context) {
        super(context);
        readAttrs(null);
        init();
    }

    public FspProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttrs(attrs);
        init();
    }

    public FspProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttrs(attrs);
        init();
    }

    @TargetApi(21)
    public FspProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttrs(attrs);
        init();
    }

    private void readAttrs(AttributeSet attrs) {
        // The default is set before the null check, so bars created in code get it as well.
        overlayColor = getResources().getColor(R.color.fsp_progress_bar);
        if (attrs == null) {
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FspProgressBar);
        // Index 0 is the first attribute of the FspProgressBar styleable, and the resource color
        // is the fallback.
        overlayColor = a.getColor(0, getResources().getColor(R.color.fsp_progress_bar));
        a.recycle();
    }

    private void init() {
        // SRC_ATOP keeps the drawable's shape and alpha but paints it in overlayColor. Only the
        // indeterminate drawable is tinted.
        getIndeterminateDrawable().setColorFilter(overlayColor, PorterDuff.Mode.SRC_ATOP);
    }
}
