/*
 * An image view that draws a vertical line in the media player text color through its horizontal
 * center, beneath its image. The paint is created when the view is attached to a window, so before
 * that onDraw draws no line.
 */
package com.valroto.android.fsp.presentation.view.player.interactive;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.util.L;

/**
 * Progress view overlapping the video player
 *
 */
public class TimelineProgressView extends ImageView {

    private Paint progressPaint;

    public TimelineProgressView(final Context context) {
        super(context);
    }

    public TimelineProgressView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public TimelineProgressView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TimelineProgressView(final Context context, final AttributeSet attrs, final int defStyleAttr,
        final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        progressPaint = new Paint();
        progressPaint.setColor(getContext().getResources().getColor(R.color.media_player_text_color));
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (progressPaint != null) {
            // Odd widths round up: 101 px gives 50 + 1 = 51, while 100 px gives 50.
            final int center = (int) (canvas.getWidth() / 2f) + (canvas.getWidth() % 2);
            L.get("D.Vu").d("PRogress view " + canvas.getWidth() + " " + center);
            canvas.drawLine(center, 0, center, canvas.getHeight(), progressPaint);
        }
        // The line is drawn before super.onDraw, so the image is painted over it.
        super.onDraw(canvas);
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }
}
