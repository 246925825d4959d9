/*
 * Draws a semicircle of radial bars with an optional center icon, and lets the user drag
 * vertically to set a value from 0 to 1 that lights bars from the bottom up. Attributes and
 * setters fill the configuration fields, onSizeChanged turns them into bar endpoints and an icon
 * position, setValuePercent marks how many bars are active, and onDraw paints them. The stored
 * value is shared by touch handling, layout and callers, and is applied again whenever the bars
 * are rebuilt.
 */
package com.garderio.media.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.garderio.media.common.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HalfWheelControl extends View {
    public enum SIDE_SUPPORT {LEFT, RIGHT}

    private final int MINIMUN_NUMBER_OF_BAR = 3;
    private final int DEFAULT_NUMBER_OF_BAR = 13;
    /**
     * Instance field initializers run after the View constructor, so getResources is usable here.
     * The 7 dp and 20 dp sizes are converted to pixels for the current display.
     */
    private final int DEFAULT_BAR_WIDTH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
    private final int DEFAULT_BAR_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
    private final int DEFAULT_ACTIVE_COLOR = 0xFF00FF00;
    private final int DEFAULT_INACTIVE_COLOR = 0xFF888888;
    private final SIDE_SUPPORT DEFAULT_SIDE_SUPPORT = SIDE_SUPPORT.RIGHT;

    private int mNumberOfBar = DEFAULT_NUMBER_OF_BAR;
    private int mBarWidth = DEFAULT_BAR_WIDTH;
    private int mBarHeight = DEFAULT_BAR_HEIGHT;
    private SIDE_SUPPORT mSideSupport;
    private int mActiveColor = DEFAULT_ACTIVE_COLOR;
    private int mInactiveColor = DEFAULT_INACTIVE_COLOR;

    private Paint mPaint;
    private Icon mIcon = new Icon();
    /**
     * After calculateBarsCoordinates this runs from the bottom bar to the top one, which is the
     * order setValuePercent activates them in.
     */
    private ArrayList<Bar> mBars = new ArrayList<Bar>();

    /**
     * Held within 0..1 by setValuePercent, and kept so the value survives rebuilding the bars.
     */
    private float mValuePercent;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, and touch events change the value
     * only while it is true.
     */
    private boolean isAdjusting = false;
    private ValueAdjustedListener mValueAdjustedListener;

    public interface ValueAdjustedListener {
        void onValueAdjusted(float percent);
    }

    public HalfWheelControl(Context context) {
        this(context, null);
    }

    public HalfWheelControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfWheelControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set before attributes are read so that a null AttributeSet still leaves a side chosen.
        mSideSupport = DEFAULT_SIDE_SUPPORT;
        initFromAttrs(context, attrs);
        // The paint is created after attributes so its stroke width uses the attribute bar width.
        // setBarWidth depends on this paint already existing.
        initPaint();
    }

    private void initFromAttrs(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HalfWheelControl);

        // Goes through setNumberOfBar so that counts below three are raised to three.
        setNumberOfBar(ta.getInteger(R.styleable.HalfWheelControl_numberOfBar, DEFAULT_NUMBER_OF_BAR));
        mBarWidth = ta.getDimensionPixelSize(R.styleable.HalfWheelControl_barItemWidth, DEFAULT_BAR_WIDTH);
        mBarHeight = ta.getDimensionPixelSize(R.styleable.HalfWheelControl_barItemHeight, DEFAULT_BAR_HEIGHT);

        int supportOrdinal = ta.getInteger(R.styleable.HalfWheelControl_sideSupport, -1);

        // Ordinal 1 maps to RIGHT and 2 maps to LEFT. A missing attribute reads as -1 and, like
        // any other value, falls back to RIGHT.
        switch (supportOrdinal) {
            case 1:
                mSideSupport = SIDE_SUPPORT.RIGHT;
                break;
            case 2:
                mSideSupport = SIDE_SUPPORT.LEFT;
                break;
            default:
                mSideSupport = DEFAULT_SIDE_SUPPORT;
                break;
        }
        mActiveColor = ta.getColor(R.styleable.HalfWheelControl_activeColor, DEFAULT_ACTIVE_COLOR);
        mInactiveColor = ta.getColor(R.styleable.HalfWheelControl_inactiveColor, DEFAULT_INACTIVE_COLOR);

        int icon = ta.getResourceId(R.styleable.HalfWheelControl_centerIcon, -1);
        if (icon != -1) {
            Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), icon);
            mIcon.setIconBitmap(iconBitmap);
        }
        // A missing attribute gives -1, which makes Icon use the bitmap's own size.
        mIcon.setWidth(ta.getDimensionPixelSize(R.styleable.HalfWheelControl_iconWidth, -1));
        mIcon.setHeight(ta.getDimensionPixelSize(R.styleable.HalfWheelControl_iconHeight, -1));
        ta.recycle();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // STROKE with round caps turns each drawLine into a rounded segment as thick as the bar
        // width.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mBarWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bars and the icon are placed from the measured size. Changes made through
        // setNumberOfBar, setBarHeight, setBarWidth or setSideSupport therefore reach the bar
        // geometry only at the next size change.
        calculateBarsCoordinates(mNumberOfBar);
        calculateIconCoordinates();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int measuredHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int minSize = Math.min(measuredWidth, measuredHeight);
        // Forces a square content area using the smaller content side, e.g. 300x200 content with
        // no padding measures as 200x200.
        setMeasuredDimension(getPaddingLeft() + minSize + getPaddingRight(), minSize + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The icon is drawn first, so bars paint over it where they overlap.
        if (mIcon != null) {
            mIcon.drawSelf(canvas);
        }
        for (Bar bar : mBars) {
            bar.drawSelf(canvas, mPaint, mActiveColor, mInactiveColor);
        }
    }

    private void calculateBarsCoordinates(int numOfBar) {
        mBars = new ArrayList<Bar>();
        // The outer radius is half the content width less half a bar width, which keeps the round
        // cap inside the area. For example, content 200, bar width 7 and bar height 20 give radii
        // 97 and 77.
        int startRadius = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2 - mBarWidth / 2;
        int endRadius = startRadius - mBarHeight;

        // Clamps the inner radius so that tall bars on a small view still end at least one pixel
        // from the center.
        if (endRadius < 1) endRadius = 1;

        List<Float> angles = calculateAngleList(numOfBar);

        int coorX, coorY, offsetX, isLeft;
        if (mSideSupport == SIDE_SUPPORT.RIGHT) {
            // For RIGHT the center sits at the left edge, and cosines from -90 to 90 degrees are
            // never negative, so the bars fan out to the right.
            coorX = getPaddingLeft() + mBarWidth / 2;
            isLeft = 1;
            offsetX = 0;
        } else {
            // mirror the x coordinates around the right edge
            coorX = getMeasuredWidth() - getPaddingRight() - mBarWidth / 2;
            isLeft = -1;
            // With isLeft = -1 each x becomes offsetX minus the unmirrored x. For example, width
            // 200, no padding, bar width 7 and radius 97 at angle 0 give 393 - (97 + 197) = 99.
            offsetX = (getMeasuredWidth() - getPaddingRight()) * 2 - mBarWidth;
        }
        coorY = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2;

        for (int i = 0; i < angles.size(); i++) {
            // An angle of -90 points up (negative y) and +90 points down, so before the reversal
            // the list runs from top to bottom.
            double angleAsRadian = angles.get(i) * Math.PI / 180;
            Bar bar = new Bar();
            bar.setStartPoint(new Point(
                    (int) (startRadius * Math.cos(angleAsRadian) + coorX) * isLeft + offsetX,
                    (int) (startRadius * Math.sin(angleAsRadian) + coorY)));
            bar.setEndPoint(new Point(
                    (int) (endRadius * Math.cos(angleAsRadian) + coorX) * isLeft + offsetX,
                    (int) (endRadius * Math.sin(angleAsRadian) + coorY)));
            mBars.add(bar);
        }
        // The reversal puts the bottom bar first so that setValuePercent fills upward.
        Collections.reverse(mBars);
        // Applies the stored value to the new bars without calling the listener.
        setValuePercent(mValuePercent, false);
    }

    private List<Float> calculateAngleList(int numOfBar) {
        List<Float> angleList = new ArrayList<Float>();
        // Spreads the bars evenly over 180 degrees with both ends included. The count is at least
        // three, so the divisor is at least two; for example, 13 bars step 15 degrees from -90 to
        // 90.
        float angleDiff = (float) 180 / (numOfBar - 1);
        for (int i = 0; i < numOfBar; i++) {
            float angle = -90 + angleDiff * i;
            angleList.add(angle);
        }
        return angleList;
    }

    private void calculateIconCoordinates() {
        int coorX;
        if (mSideSupport == SIDE_SUPPORT.RIGHT) {
            coorX = getPaddingLeft();
        } else {
            // For LEFT the icon is aligned to the inner right edge, mirroring the RIGHT placement
            // at the left padding.
            coorX = getMeasuredWidth() - getPaddingRight() - mIcon.getWidth();
        }
        int coorY = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2 - mIcon.getHeight() / 2;
        mIcon.setCoordinates(new Point(coorX, coorY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // The view's width is used as the vertical track length. With width 200, y = 50 gives (200
        // - 50) / 200 = 0.75, and touches outside the range are clamped by setValuePercent.
        int bottom = getWidth();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isAdjusting = true;
                break;
            case MotionEvent.ACTION_UP:
                // Falls through to ACTION_CANCEL so that an up event also ends the drag after
                // reporting a click.
                performClick();
            case MotionEvent.ACTION_CANCEL:
                isAdjusting = false;
                break;
        }
        // ACTION_DOWN and each later move update the value. Returning true on the down event is
        // what keeps the rest of the gesture coming to this view.
        if (isAdjusting) {
            float y = event.getY();
            setValuePercent((bottom - y) / bottom, true);
            return true;
        } else {
            return false;
        }
    }

    public void setNumberOfBar(int num) {
        // Clamps to at least three so that calculateAngleList divides by two or more. The bars are
        // not rebuilt here.
        mNumberOfBar = (num < MINIMUN_NUMBER_OF_BAR) ? MINIMUN_NUMBER_OF_BAR : num;
    }

    public void setBarWidth(int width) {
        mBarWidth = width;
        // The stroke thickness changes at once, but the bar radii use the new width only at the
        // next size change.
        mPaint.setStrokeWidth(width);
    }

    public void setBarHeight(int height) {
        mBarHeight = height;
    }

    public void setSideSupport(SIDE_SUPPORT side) {
        if (side != null) {
            mSideSupport = side;
        }
    }

    public void setActiveColor(int color) {
        mActiveColor = color;
        invalidate();
    }

    public void setInactiveColor(int color) {
        mInactiveColor = color;
        invalidate();
    }

    public void setIconResource(int resId) {
        // Only positive ids are decoded; any other id keeps the current bitmap.
        if (resId > 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            mIcon.setIconBitmap(bitmap);
            calculateIconCoordinates();
            invalidate();
        }
    }

    public void setIconWidth(int width) {
        mIcon.setWidth(width);
        calculateIconCoordinates();
        invalidate();
    }

    public void setIconHeight(int height) {
        mIcon.setHeight(height);
        calculateIconCoordinates();
        invalidate();
    }

    public void setValueAdjustedListener(ValueAdjustedListener listener) {
        mValueAdjustedListener = listener;
    }

    /**
     * The listener is told before the bars are updated, and only when triggerEvent is true. Touch
     * passes true and rebuilding the bars passes false.
     */
    public void setValuePercent(float percent, boolean triggerEvent) {
        if (percent < 0) percent = 0;
        if (percent > 1) percent = 1;
        mValuePercent = percent;
        if (mValueAdjustedListener != null && triggerEvent) {
            mValueAdjustedListener.onValueAdjusted(mValuePercent);
        }
        // Rounds to the nearest bar count, e.g. 13 bars at 0.5 give 7 and at 0.3 give 4. That many
        // bars, counted from the bottom, become active.
        int numOfActiveBar = (int) (mBars.size() * percent + 0.5f);
        for (int i = 0; i < mBars.size(); i++) {
            if (i < numOfActiveBar) {
                mBars.get(i).setActive(true);
            } else {
                mBars.get(i).setActive(false);
            }
        }
        invalidate();
    }

    /**
     * Holds the center bitmap and where it goes. A width or height of -1 means the bitmap's own
     * size is used, and stays -1 when there is no bitmap.
     */
    static class Icon {
        private Bitmap iconBitmap = null;
        private Point coordinates = new Point(0, 0);
        private int width = -1;
        private int height = -1;

        public void setIconBitmap(Bitmap iconBitmap) {
            this.iconBitmap = iconBitmap;
        }

        public void setCoordinates(Point coordinates) {
            this.coordinates = coordinates;
        }

        public int getWidth() {
            if (width > -1) return width;
            if (iconBitmap != null) return iconBitmap.getWidth();
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            if (height > -1) return height;
            if (iconBitmap != null) return iconBitmap.getHeight();
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void drawSelf(Canvas canvas) {
            if (iconBitmap != null) {
                Rect dst = new Rect(coordinates.x, coordinates.y,
                    coordinates.x + getWidth(), coordinates.y + getHeight());
                // A null source rect draws the whole bitmap scaled into the destination box.
                canvas.drawBitmap(iconBitmap, null, dst, null);
            }
        }
    }

    /**
     * One radial stroke with endpoints in view pixels and an active flag that picks its color.
     */
    static class Bar {
        private boolean active = false;
        private Point startPoint;
        private Point endPoint;

        public void setStartPoint(Point startPoint) {
            this.startPoint = startPoint;
        }

        public void setEndPoint(Point endPoint) {
            this.endPoint = endPoint;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public void drawSelf(Canvas canvas, Paint paint, int activeColor, int inactiveColor) {
            // The shared paint's color is set again for each bar before it is drawn.
            paint.setColor(active ? activeColor : inactiveColor);
            canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
        }
    }
}
