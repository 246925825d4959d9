/*
 * Stand-in for the SlidingMenu library's SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), with the
 * members MainActivity calls. attachToActivity(activity, SLIDING_CONTENT) moves the views of the
 * activity's content frame (android.R.id.content) into this view's "above" panel and puts this view
 * in their place. The menu set by setMenu lies behind, on the left (LEFT); showing it slides the
 * above panel right by the behind width (setBehindWidthRes, else the view's width less
 * setBehindOffsetRes). showMenu()/showContent() animate, showMenu(false) jumps. While sliding is
 * enabled, a horizontal drag that starts within the left margin (TOUCHMODE_MARGIN) pulls the menu
 * out, and a drag or tap on the content beside the open menu closes it. The behind panel fades by
 * the fade degree while it is covered and is hidden when closed; the shadow drawable is drawn
 * along the above panel's left edge.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends ViewGroup {

    /** The menu lies on the left of the content. */
    public static final int LEFT = 0;

    /** Only a drag starting within the margin at the content's left edge opens the menu. */
    public static final int TOUCHMODE_MARGIN = 0;

    /** attachToActivity moves the activity's content views (below the action bar) only. */
    public static final int SLIDING_CONTENT = 1;

    private static final int MARGIN_DP = 48;
    private static final int ANIMATION_MS = 250;

    private final FrameLayout behindView;
    private final FrameLayout aboveView;
    private final int touchSlop;
    private final int touchMargin;

    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private float fadeDegree;
    private Drawable shadowDrawable;
    private int shadowWidth;
    private int behindWidth = -1;
    private int behindOffset;
    private boolean slidingEnabled = true;

    private boolean menuShowing;
    private float offset;
    private ValueAnimator animator;

    private boolean touchCandidate;
    private boolean dragging;
    private float downX;
    private float downY;
    private float downOffset;

    public SlidingMenu(Context context) {
        super(context);
        behindView = new FrameLayout(context);
        aboveView = new FrameLayout(context);
        behindView.setVisibility(INVISIBLE);
        addView(behindView);
        addView(aboveView);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        touchMargin = (int) (MARGIN_DP * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    /**
     * The mode is stored but never read, so the menu always lies on the left in this stub;
     * SlidingMenu also places it on the right or on both sides for its RIGHT and LEFT_RIGHT modes.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The touch mode is stored but never read, so only a drag from the left margin opens the menu
     * here; SlidingMenu also takes a drag from anywhere on the content (TOUCHMODE_FULLSCREEN) or
     * none at all (TOUCHMODE_NONE).
     */
    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
        applyOffset(offset);
    }

    public void setMenu(View menu) {
        behindView.removeAllViews();
        behindView.addView(menu, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setBehindWidthRes(int resId) {
        behindWidth = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        behindWidth = -1;
        requestLayout();
    }

    public void setSlidingEnabled(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    /**
     * slideStyle is ignored: the views under android.R.id.content always move, as for
     * SLIDING_CONTENT, whereas SlidingMenu with SLIDING_WINDOW slides the window's whole content,
     * action bar included.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            aboveView.addView(child, child.getLayoutParams());
        }
        content.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        showMenu(true);
    }

    public void showMenu(boolean animate) {
        slideTo(true, animate);
    }

    public void showContent() {
        slideTo(false, true);
    }

    private void slideTo(boolean open, boolean animate) {
        menuShowing = open;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        float target = open ? getBehindWidth() : 0;
        if (!animate || getWidth() == 0) {
            applyOffset(target);
            return;
        }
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

    private int getBehindWidth() {
        int width = getWidth();
        if (behindWidth >= 0) {
            return Math.min(behindWidth, width);
        }
        return Math.max(0, width - behindOffset);
    }

    private void applyOffset(float newOffset) {
        offset = newOffset;
        aboveView.setTranslationX(offset);
        int width = getBehindWidth();
        float openFraction = width > 0 ? offset / width : 0;
        behindView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        behindView.setAlpha(1 - fadeDegree * (1 - openFraction));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int behind = behindWidth >= 0 ? Math.min(behindWidth, width) : Math.max(0, width - behindOffset);
        aboveView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        behindView.measure(MeasureSpec.makeMeasureSpec(behind, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        behindView.layout(0, 0, behindView.getMeasuredWidth(), b - t);
        aboveView.layout(0, 0, r - l, b - t);
        if (!dragging && (animator == null || !animator.isRunning())) {
            applyOffset(menuShowing ? getBehindWidth() : 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowDrawable != null && shadowWidth > 0 && offset > 0) {
            int left = (int) offset;
            shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
            shadowDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset;
                dragging = false;
                if (menuShowing) {
                    // The content beside the open menu takes no touches: a tap or drag there
                    // closes the menu.
                    touchCandidate = downX >= offset;
                    return touchCandidate;
                }
                touchCandidate = downX <= touchMargin;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (touchCandidate && startsDrag(ev)) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                touchCandidate = false;
                return false;
        }
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled || !touchCandidate) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(ev)) {
                    dragging = true;
                }
                if (dragging) {
                    if (animator != null) {
                        animator.cancel();
                        animator = null;
                    }
                    float newOffset = downOffset + ev.getX() - downX;
                    applyOffset(Math.max(0, Math.min(getBehindWidth(), newOffset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    slideTo(offset > getBehindWidth() / 2f, true);
                } else if (menuShowing) {
                    showContent();
                }
                dragging = false;
                touchCandidate = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                slideTo(menuShowing, true);
                dragging = false;
                touchCandidate = false;
                return true;
            default:
                return true;
        }
    }
}
