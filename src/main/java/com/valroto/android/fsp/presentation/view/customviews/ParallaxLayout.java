package com.valroto.android.fsp.presentation.view.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * A FrameLayout that will parallax its child via scrolling according to the user scroll and the position of this
 * layout in the screen. The child's height must be larger than the layout's height in order for the parallax to
 * happen.
 */
public class ParallaxLayout extends FrameLayout {

	/**
	 * Negative margins let the child overhang this layout by 30dp at the top and bottom. At
	 * density 2.0 each margin becomes -60px, so scrollSpaceY is 120.
	 */
	public static final int DEFAULT_BOTTOM_MARGIN_DIPS = -30;
	public static final int DEFAULT_TOP_MARGIN_DIPS = -30;

	/**
	 * Eases the scroll so it changes slowly near the top and bottom of the screen and fastest in
	 * the middle.
	 */
	private Interpolator interpolator = new AccelerateDecelerateInterpolator();

	private int scrollSpaceY;
	private int screenHeight;
	private int screenWidth;
	private ViewTreeObserver.OnScrollChangedListener onScrollChangedListener;
	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

	public ParallaxLayout(Context context) {
		super(context);
		initData();
	}

	public ParallaxLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
	}

	public ParallaxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initData();
	}

	@TargetApi(21)
	public ParallaxLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initData();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		final ViewTreeObserver vto = getViewTreeObserver();
		vto.addOnScrollChangedListener(onScrollChangedListener);
		vto.addOnGlobalLayoutListener(onGlobalLayoutListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		final ViewTreeObserver vto = getViewTreeObserver();
		vto.removeOnScrollChangedListener(onScrollChangedListener);
		// removeOnGlobalLayoutListener exists only from API 16. On older releases the layout
		// listener is not removed here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			vto.removeOnGlobalLayoutListener(onGlobalLayoutListener);
		}
	}

	private void initViews() {
		final View child = getChildAt(0);
		if (child == null) {
			throw new IllegalArgumentException("ParallaxImageLayout requires at least one child");
		}

		final LayoutParams params = (LayoutParams) child.getLayoutParams();
		// Pre calculate the range of scroll needed
		scrollSpaceY = Math.abs(params.topMargin) + Math.abs(params.bottomMargin);
		final float density = this.getResources().getDisplayMetrics().density;

		if (scrollSpaceY == 0) {
			// no margins set on the child, just use a small parallax
			params.topMargin = (int) (density * DEFAULT_TOP_MARGIN_DIPS);
			params.bottomMargin = (int) (density * DEFAULT_BOTTOM_MARGIN_DIPS);
			child.requestLayout();
		}

		// Recomputed because the defaults above may have replaced zero margins.
		scrollSpaceY = Math.abs(params.topMargin) + Math.abs(params.bottomMargin);
	}

	private void initData() {
		onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				applyParallax();
			}
		};

		onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				applyParallax();
			}
		};

		// Get the screen dimension
		final WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		final Display display = windowManager.getDefaultDisplay();
		// Screen size is read once, at construction, and is not updated afterwards.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			final Point size = new Point();
			display.getSize(size);
			screenHeight = size.y;
			screenWidth = size.x;
		} else {
			screenHeight = display.getHeight();
			screenWidth = display.getWidth();
		}
	}

	private void applyParallax() {

		// Get the location of this container
		final int[] location = new int[2];
		getLocationOnScreen(location);

		// We need the scrollable space to be != 0.
		if (scrollSpaceY != 0) {

			// position of this container relative to the screen height
			float bottomPercentage = ((float) (location[1]) / screenHeight);

			// Translate the image position according to the interpolated percentage, clamped to [-0.5, 0.5]
			float translatePercentage = 0.5F - interpolator.getInterpolation(bottomPercentage);
			// At mid-screen, 0.5 - 0.5 = 0, so the child is centred. At the top the value is 0.5,
			// giving translateY = -60 for a scrollSpaceY of 120.
			translatePercentage = Math.min(Math.max(translatePercentage, -0.5F), 0.5F);
			int translateY = -(int) (translatePercentage * scrollSpaceY);

			setMyScrollY(translateY);
		}
	}

	private void setMyScrollY(int translateY) {
		// setScrollY exists from API 14. scrollTo keeps the current X on older releases.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			setScrollY(translateY);
		} else {
			scrollTo(getScrollX(), translateY);
		}
	}

}
