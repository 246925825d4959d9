/*
 * Scales the image so it fills the view's padded area with its top-left corner pinned, so any
 * overflow is cut from the bottom or the right. setFrame rebuilds the image matrix from the
 * drawable's intrinsic size and the view's measured size, then lets the superclass apply the new
 * frame.
 */
package com.valroto.android.fsp.presentation.view.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.garderio.media.common.view.AspectRatioImageView;

public class BottomCroppedImageView extends AspectRatioImageView {
    public BottomCroppedImageView(Context context) {
        super(context);
    }

    public BottomCroppedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomCroppedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if (getDrawable() != null) {
            Matrix matrix = getImageMatrix();
            int intrinsicDrawableWidth = getDrawable().getIntrinsicWidth();
            int intrinsicDrawableHeight = getDrawable().getIntrinsicHeight();
            int drawableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int drawableHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            float scaleFactor;
            // Compares aspect ratios by cross-multiplying rather than dividing. An image
            // relatively wider than the area is scaled to its height, otherwise to its width. For
            // example, a 200x100 image in a 100x100 area gives 20000 > 10000, so scale = 100/100 =
            // 1 and the extra width is cut on the right. A 100x200 image gives 10000 > 20000,
            // which is false, so it scales to width and the extra height is cut at the bottom.
            if (intrinsicDrawableWidth * drawableHeight > drawableWidth * intrinsicDrawableHeight) {
                scaleFactor = (float)drawableHeight / (float)intrinsicDrawableHeight;
            } else {
                scaleFactor = (float)drawableWidth / (float)intrinsicDrawableWidth;
            }

            // Takes the first drawableWidth / scaleFactor columns and the top drawableHeight / scaleFactor
            // rows, and maps them onto the view, so any cut comes off the bottom or the right.
            matrix.setRectToRect(new RectF(0, 0, drawableWidth / scaleFactor, drawableHeight / scaleFactor), new RectF(0, 0, drawableWidth, drawableHeight), Matrix.ScaleToFit.FILL);
            setImageMatrix(matrix);
        }
        // The matrix is set before the superclass applies the frame, so it already matches the new
        // measured size.
        return super.setFrame(l, t, r, b);
    }
}
