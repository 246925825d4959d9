/*
 * Draws a circular countdown: a filled background disc with a progress ring whose sweep follows
 * circlePercent. The ring is drawn into an offscreen bitmap sized in onSizeChanged. Each onDraw
 * clears that bitmap, draws a pie wedge, erases the wedge's centre with a CLEAR-mode circle so
 * only a ring remains, then composites the bitmap over the background disc. setCirclePercent
 * stores the fraction and triggers a redraw.
 */
package com.valroto.android.fsp.presentation.view.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.util.UiUtils;

public class CountdownView extends View {

    /**
     * Sizes in dp, turned into pixels once in initViews.
     */
    private static int DEF_STROKE_WIDTH_DP = 2;
    private static int DEF_PADDING_DP = 6;

    /**
     * Fraction of a full turn: 0.25 sweeps 90 degrees and 1 sweeps the whole ring.
     */
    private float circlePercent;
    private Bitmap bmProgressCircle;
    private int strokeWidthPx;
    private int paddingPx;
    private Paint progressPaint;
    private Paint backgroundPaint;
    private Paint erasePaint;

    /**
     * Canvas that draws into bmProgressCircle, replaced whenever the size changes.
     */
    private Canvas cvProgressCircle;
    private RectF progressArcRect;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here, so they get the same setup as this
     * constructor.
     */
    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        circlePercent = 0;
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        circlePercent = 0;
        initViews();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The offscreen bitmap must match the view's size, so it is rebuilt on each size change.
        updateProgressCircleBounds(w, h);
        invalidate();
    }

    private void updateProgressCircleBounds(int w, int h) {
        bmProgressCircle = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmProgressCircle.eraseColor(Color.TRANSPARENT);
        cvProgressCircle = new Canvas(bmProgressCircle);
    }

    private void initViews() {
        strokeWidthPx = (int) UiUtils.dpToPx(DEF_STROKE_WIDTH_DP, getContext());
        paddingPx = (int) UiUtils.dpToPx(DEF_PADDING_DP, getContext());

        progressPaint = new Paint();
        progressPaint.setColor(getResources().getColor(R.color.video_player_details_count_down_progress));
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidthPx);

        erasePaint = new Paint();
        erasePaint.setAntiAlias(true);
        erasePaint.setColor(Color.TRANSPARENT);
        // CLEAR writes transparent pixels over whatever lies below. That is why the ring is drawn
        // into its own bitmap: on the view's canvas it would also wipe out the background disc.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(getResources().getColor(R.color.video_player_details_coming_next_background));

        progressArcRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bitmap is null until the first onSizeChanged, so nothing is drawn before the view is
        // sized.
        if (bmProgressCircle != null) {
            bmProgressCircle.eraseColor(Color.TRANSPARENT);
            progressArcRect.set(paddingPx, paddingPx, bmProgressCircle.getWidth() - paddingPx, bmProgressCircle.getHeight() - paddingPx);
            // Draws a pie wedge from 12 o'clock, clockwise. The bitmap is cleared at the start of
            // each frame, so only the current fraction is shown.
            cvProgressCircle.drawArc(progressArcRect, -90, circlePercent * 360, true, progressPaint);

            // Inner radius = half the smaller side - stroke - padding. The wedge's radius is half
            // the side minus padding, so on a square view the ring is strokeWidthPx thick. For
            // example, 100x100 with stroke 4 and padding 12 gives a wedge radius of 38 and a hole
            // of 34.
            cvProgressCircle.drawCircle(bmProgressCircle.getWidth() / 2,
                    bmProgressCircle.getHeight() / 2,
                    Math.min(bmProgressCircle.getWidth() / 2, bmProgressCircle.getHeight() / 2) - strokeWidthPx - paddingPx, erasePaint);

            // The background disc uses the full half-size, so it reaches paddingPx beyond the
            // ring.
            canvas.drawCircle(bmProgressCircle.getWidth() / 2,
                    bmProgressCircle.getHeight() / 2,
                    Math.min(bmProgressCircle.getWidth() / 2, bmProgressCircle.getHeight() / 2),
                    backgroundPaint);

            canvas.drawBitmap(bmProgressCircle, 0, 0, null);
        }
    }

    /**
     * The value is not clamped, so callers pass a fraction in the 0 to 1 range.
     */
    public void setCirclePercent(float percent) {
        this.circlePercent = percent;
        invalidate();
    }
}
