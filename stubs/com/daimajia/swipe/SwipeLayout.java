/*
 * Stand-in for the AndroidSwipeLayout library's SwipeLayout (com.daimajia.swipe), with what the
 * alert items use. A FrameLayout whose last child is the surface and whose first child is the
 * bottom view, laid out by FrameLayout rules (give it android:layout_gravity="end" so the surface
 * uncovers it). ShowMode.LayDown keeps the bottom view in place while the surface slides over it.
 * A leftward horizontal drag moves the surface; released past half the bottom view's width it
 * opens (open()), otherwise it closes (close()). A tap on the surface of an open layout closes it.
 * The bottom view is hidden while fully covered.
 */
package com.daimajia.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    /**
     * Only LayDown exists in this stub; the library's ShowMode also has PullOut.
     */
    public enum ShowMode {
        LayDown
    }

    private static final int ANIMATION_MS = 200;

    private final int touchSlop;
    private ShowMode showMode = ShowMode.LayDown;
    private boolean opened;
    private float offset;
    private ValueAnimator animator;

    private boolean dragging;
    private float downX;
    private float downY;
    private float downOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The mode is stored but never read, so the surface always slides over a bottom view that
     * stays in place; the library lays the views out by the mode that is set.
     */
    public void setShowMode(ShowMode mode) {
        showMode = mode;
    }

    public void open() {
        slideTo(true);
    }

    public void close() {
        slideTo(false);
    }

    private View getSurfaceView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View getBottomView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getWidth();
    }

    private void slideTo(boolean open) {
        opened = open;
        if (animator != null) {
            animator.cancel();
        }
        float target = open ? -getDragDistance() : 0;
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void applyOffset(float newOffset) {
        offset = newOffset;
        View surface = getSurfaceView();
        if (surface != null) {
            surface.setTranslationX(offset);
        }
        View bottom = getBottomView();
        if (bottom != null) {
            bottom.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!dragging && (animator == null || !animator.isRunning())) {
            applyOffset(opened ? -getDragDistance() : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset;
                dragging = false;
                // An open layout takes a touch on its surface, to close it.
                return opened && downX < getWidth() + offset;
            case MotionEvent.ACTION_MOVE:
                if (startsDrag(ev)) {
                    beginDrag();
                }
                return dragging;
            default:
                return false;
        }
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
    }

    private void beginDrag() {
        dragging = true;
        if (animator != null) {
            animator.cancel();
        }
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void cancelPress(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset;
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(ev)) {
                    beginDrag();
                    cancelPress(ev);
                }
                if (dragging) {
                    float newOffset = downOffset + ev.getX() - downX;
                    // The offset is clamped between minus the bottom view's width and zero, so
                    // only a leftward drag that uncovers a bottom view at the right edge works;
                    // the library can also drag from the left, top and bottom edges through its
                    // drag edge setting.
                    applyOffset(Math.max(-getDragDistance(), Math.min(0, newOffset)));
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    slideTo(offset < -getDragDistance() / 2f);
                    return true;
                }
                if (opened) {
                    cancelPress(ev);
                    close();
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    slideTo(opened);
                    return true;
                }
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }
}
