/*
 * Stand-in for the InfiniteViewPager library's InfiniteViewPager (com.antonyt.infiniteviewpager): a
 * ViewPager that, given an InfinitePagerAdapter, starts at the first page of the middle copy of the
 * looped pages, so it can be swiped around its pages either way. getCurrentItem() is the looped
 * position; getRealCurrentItem() is the wrapped adapter's page shown.
 */
package com.antonyt.infiniteviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof InfinitePagerAdapter) {
            int realCount = ((InfinitePagerAdapter) adapter).getRealCount();
            setCurrentItem(realCount * (InfinitePagerAdapter.LOOPS / 2), false);
        }
    }

    public int getRealCurrentItem() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof InfinitePagerAdapter) {
            int realCount = ((InfinitePagerAdapter) adapter).getRealCount();
            return realCount == 0 ? 0 : getCurrentItem() % realCount;
        }
        return getCurrentItem();
    }
}
