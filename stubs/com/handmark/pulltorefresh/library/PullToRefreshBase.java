/*
 * Stand-in for the PullToRefresh library's PullToRefreshBase (com.handmark.pulltorefresh.library),
 * with the members the app's subclasses and fragments use. It is a vertical LinearLayout: a header
 * holding a spinner, then a FrameLayout wrapper (getRefreshableViewWrapper) around the view that
 * the subclass's createRefreshableView makes (getRefreshableView).
 * A pull: a downward drag that starts while isReadyForPullStart() answers true opens the header as
 * the finger moves; released past REFRESH_HEIGHT_DP it starts refreshing, otherwise it closes.
 * Refreshing (also started by setRefreshing() when not refreshing already) keeps the header open
 * with its spinner and calls the listener: OnRefreshListener.onRefresh, or
 * OnRefreshListener2.onPullDownToRefresh (the pull comes from the start, PULL_FROM_START).
 * onRefreshComplete() ends it and closes the header.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which end of the refreshable view a pull may start from. */
    public enum Mode {
        /**
         * The only mode here, while the library also has DISABLED, PULL_FROM_END, BOTH and
         * MANUAL_REFRESH_ONLY.
         */
        PULL_FROM_START
    }

    /** The direction the refreshable view scrolls in, and so the direction of a pull. */
    public enum Orientation {
        /**
         * The only orientation here, while the library also has HORIZONTAL.
         */
        VERTICAL
    }

    /** The look of the loading header; this stand-in draws one spinner for every style. */
    public enum AnimationStyle {
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int REFRESH_HEIGHT_DP = 64;
    private static final float FRICTION = 2f;

    private Mode mode = Mode.PULL_FROM_START;
    private AnimationStyle animationStyle;

    private T refreshableView;
    private FrameLayout refreshableViewWrapper;
    private FrameLayout header;
    private ProgressBar headerSpinner;
    private int refreshHeight;
    private int touchSlop;

    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    private boolean refreshing;
    private boolean beingDragged;
    private float initialX;
    private float initialY;
    private int pullHeight;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attrs are only passed on to createRefreshableView, while the library also reads its
        // own XML attributes, such as the mode, from them.
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        this.mode = mode;
        this.animationStyle = animStyle;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        refreshHeight = (int) (REFRESH_HEIGHT_DP * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        header = new FrameLayout(context);
        // Only a spinner is shown, while the library's header also shows pull and release labels
        // and an image that turns as the pull goes on.
        headerSpinner = new ProgressBar(context);
        headerSpinner.setIndeterminate(true);
        headerSpinner.setVisibility(INVISIBLE);
        int spinnerSize = refreshHeight / 2;
        header.addView(headerSpinner, new FrameLayout.LayoutParams(spinnerSize, spinnerSize, Gravity.CENTER));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        refreshableViewWrapper = new FrameLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper.addView(refreshableView,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final void setRefreshing() {
        if (!refreshing) {
            startRefreshing();
        }
    }

    public final void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            headerSpinner.setVisibility(INVISIBLE);
            setHeaderHeight(0);
        }
    }

    private void startRefreshing() {
        refreshing = true;
        headerSpinner.setVisibility(VISIBLE);
        // The header jumps straight to its height here, while the library scrolls it there with an
        // animation.
        setHeaderHeight(refreshHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null && mode == Mode.PULL_FROM_START) {
            // onPullUpToRefresh is never called, because no pull from the end exists here.
            onRefreshListener2.onPullDownToRefresh(this);
        }
    }

    private void setHeaderHeight(int height) {
        pullHeight = height;
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
    }

    private boolean isReadyForPull() {
        return !refreshing && mode == Mode.PULL_FROM_START && isReadyForPullStart();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = ev.getX();
                initialY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && startsPull(ev) && isReadyForPull()) {
                    beingDragged = true;
                }
                break;
            default:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    private boolean startsPull(MotionEvent ev) {
        float dy = ev.getY() - initialY;
        return dy > touchSlop && dy > Math.abs(ev.getX() - initialX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!isReadyForPull()) {
                    return false;
                }
                initialX = ev.getX();
                initialY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && startsPull(ev) && isReadyForPull()) {
                    beingDragged = true;
                }
                if (beingDragged) {
                    setHeaderHeight((int) (Math.max(0, ev.getY() - initialY) / FRICTION));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullHeight >= refreshHeight) {
                        startRefreshing();
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
