/*
 * A frame layout that inflates a marker image and, when its flag is set, paints a white vertical
 * line down its middle. setSetPointMaker toggles the line. setMarkerPosition shifts only the image
 * vertically, so the line stays full height while the image moves.
 */
package com.valroto.android.fsp.presentation.view.player.interactive;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valroto.android.fsp.R;

/**
 * Marker view that can draw a white vertical line through its center
 */
public class MarkerView extends FrameLayout {

    private Paint linePaint;
    private ImageView ivMarkerImageView;
    /**
     * False by default, so no line is drawn until setSetPointMaker(true) is called. Setting it
     * does not invalidate the view, so the change appears on the next redraw.
     */
    private boolean isSetPointMaker = false;

    public MarkerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MarkerView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView();
    }

    public MarkerView(final Context context) {
        this(context, null, 0);
    }

    public MarkerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_marker, this, true);
        ivMarkerImageView = (ImageView) findViewById(R.id.iv_marker_image);

        linePaint = new Paint();
        linePaint.setColor(0xFFFFFFFF);

        // Frame layouts skip onDraw by default; without this call the line would never be painted.
        setWillNotDraw(false);
    }

    public boolean isSetPointMaker() {
        return isSetPointMaker;
    }

    public void setSetPointMaker(boolean setPointMaker) {
        isSetPointMaker = setPointMaker;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isSetPointMaker){
            // The integer division happens before the float conversion, so a canvas 101 px wide
            // gives 50.
            final float center = canvas.getWidth() / 2;
            canvas.drawLine(center, 0, center, canvas.getHeight(), linePaint);
        }
        // The line is drawn first and child views are drawn after onDraw, so the marker image
        // appears on top of the line.
        super.onDraw(canvas);
    }

    /**
     * Move the marker image vertically by the given translation
     */
    public void setMarkerPosition(final float y) {
        ivMarkerImageView.setTranslationY(y);
    }

    public ImageView getIvMarkerImageView() {
        return ivMarkerImageView;
    }
}
