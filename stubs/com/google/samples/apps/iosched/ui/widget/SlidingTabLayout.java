/*
 * Stand-in for the sample widget com.google.samples.apps.iosched.ui.widget.SlidingTabLayout, with
 * the members the app calls. A HorizontalScrollView holding a strip of tabs, one per page of the
 * ViewPager given to setViewPager, titled with the adapter's page titles. A tab is a TextView made
 * here, or the layout set by setCustomTabView with its title in the given TextView. The strip
 * follows the pager's scrolling: it draws an indicator under the selected tab (its colour from
 * the TabColorizer set by setCustomTabColorizer), slides it between tabs and scrolls the selected
 * tab into view; the selected tab is also marked selected. A click on a tab selects its page.
 * setDistributeEvenly shares the width among the tabs; setTabStripDivider draws a divider between
 * tabs. An InfinitePagerAdapter is shown by the pages of the adapter it wraps: tab i stands for
 * every looped position of page i, and a click moves to the nearest one.
 */
package com.google.samples.apps.iosched.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.antonyt.infiniteviewpager.InfinitePagerAdapter;

public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private static final int TITLE_OFFSET_DP = 24;
    private static final int TAB_PADDING_DP = 16;
    private static final int TAB_TEXT_SIZE_SP = 12;
    private static final int INDICATOR_THICKNESS_DP = 3;
    private static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;

    private final int titleOffset;
    private final TabStrip tabStrip;

    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private TabColorizer tabColorizer;

    private ViewPager viewPager;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        titleOffset = (int) (TITLE_OFFSET_DP * getResources().getDisplayMetrics().density);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        tabStrip.invalidate();
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            // Tabs that already exist are given the new params here, while the sample widget
            // applies the flag only to tabs created after it is set.
            tabStrip.getChildAt(i).setLayoutParams(createTabLayoutParams());
        }
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setTabStripDivider(Drawable divider) {
        tabStrip.setDividerDrawable(divider);
        tabStrip.setShowDividers(divider != null ? LinearLayout.SHOW_DIVIDER_MIDDLE : LinearLayout.SHOW_DIVIDER_NONE);
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            // Adds a listener next to any others and removes the one it put on an earlier pager,
            // while the sample widget calls setOnPageChangeListener and so replaces the pager's
            // listener.
            viewPager.addOnPageChangeListener(pageChangeListener);
            populateTabStrip();
        }
    }

    /** The adapter whose pages the tabs stand for: the wrapped one of an InfinitePagerAdapter. */
    private PagerAdapter getTabAdapter() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof InfinitePagerAdapter) {
            return ((InfinitePagerAdapter) adapter).getAdapter();
        }
        return adapter;
    }

    private int toTabIndex(int pagerPosition) {
        int count = tabStrip.getChildCount();
        return count == 0 ? 0 : pagerPosition % count;
    }

    private int toPagerPosition(int tabIndex) {
        int current = viewPager.getCurrentItem();
        return current - toTabIndex(current) + tabIndex;
    }

    private LinearLayout.LayoutParams createTabLayoutParams() {
        if (distributeEvenly) {
            return new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        }
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
        // The text is not all caps and the tab has no selectable background, both of which the
        // sample's default tab gets.
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        int padding = (int) (TAB_PADDING_DP * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void populateTabStrip() {
        PagerAdapter adapter = getTabAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView tabTitleView;
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                // The layout must contain tabViewTextViewId here, while the sample widget falls
                // back to the inflated view itself when that view is a TextView.
                tabTitleView = (TextView) tabView.findViewById(tabViewTextViewId);
            } else {
                tabView = createDefaultTabView(getContext());
                tabTitleView = (TextView) tabView;
            }
            tabTitleView.setText(adapter.getPageTitle(i));
            final int tabIndex = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(toPagerPosition(tabIndex));
                }
            });
            tabStrip.addView(tabView, createTabLayoutParams());
        }
        selectTab(toTabIndex(viewPager.getCurrentItem()));
    }

    private void selectTab(int tabIndex) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == tabIndex);
        }
        tabStrip.setSelection(tabIndex, 0f);
        scrollToTab(tabIndex, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            scrollToTab(toTabIndex(viewPager.getCurrentItem()), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild == null) {
            return;
        }
        int targetScrollX = selectedChild.getLeft() + positionOffset;
        if (tabIndex > 0 || positionOffset > 0) {
            targetScrollX -= titleOffset;
        }
        scrollTo(targetScrollX, 0);
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabIndex = toTabIndex(position);
            View selectedTitle = tabStrip.getChildAt(tabIndex);
            if (selectedTitle == null) {
                return;
            }
            tabStrip.setSelection(tabIndex, positionOffset);
            scrollToTab(tabIndex, (int) (positionOffset * selectedTitle.getWidth()));
        }

        @Override
        public void onPageSelected(int position) {
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                selectTab(toTabIndex(position));
            } else {
                int tabIndex = toTabIndex(position);
                for (int i = 0; i < tabStrip.getChildCount(); i++) {
                    tabStrip.getChildAt(i).setSelected(i == tabIndex);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }
    };

    /** The row of tabs; draws the selection indicator under the selected tab. */
    private class TabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint();
        private final int indicatorThickness;
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            indicatorThickness = (int) (INDICATOR_THICKNESS_DP * getResources().getDisplayMetrics().density);
        }

        void setSelection(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            invalidate();
        }

        private int getIndicatorColor(int position) {
            return tabColorizer != null ? tabColorizer.getIndicatorColor(position) : DEFAULT_INDICATOR_COLOR;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View selected = getChildAt(selectedPosition);
            if (selected == null) {
                return;
            }
            int left = selected.getLeft();
            int right = selected.getRight();
            View next = getChildAt(selectedPosition + 1);
            if (selectionOffset > 0f && next != null) {
                left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
            }
            // Uses the selected tab's colour alone, while the sample blends toward the next tab's
            // colour as the offset grows and also draws a thin border along the bottom of the
            // strip.
            indicatorPaint.setColor(getIndicatorColor(selectedPosition));
            int height = getHeight();
            canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
        }
    }
}
