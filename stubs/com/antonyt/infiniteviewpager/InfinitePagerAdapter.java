/*
 * Stand-in for the InfiniteViewPager library's InfinitePagerAdapter (com.antonyt.infiniteviewpager):
 * wraps a PagerAdapter so that its pages repeat in a loop. It offers LOOPS copies of the wrapped
 * adapter's pages; pager position p shows the wrapped adapter's page p modulo its count (its
 * item, title and primary item). Data set changes of the wrapped adapter are passed on.
 */
package com.antonyt.infiniteviewpager;

import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class InfinitePagerAdapter extends PagerAdapter {

    /**
     * How many times the wrapped pages repeat. InfiniteViewPager starts in the middle copy, so a
     * user can swipe far either way; kept small enough that a page's scroll offset fits an int.
     */
    static final int LOOPS = 1000;

    private final PagerAdapter adapter;

    public InfinitePagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    int getRealCount() {
        return adapter.getCount();
    }

    private int toRealPosition(int position) {
        return position % getRealCount();
    }

    /**
     * The page count here is the wrapped adapter's count times LOOPS, so an empty wrapped adapter
     * gives no pages; the library's InfinitePagerAdapter always reports Integer.MAX_VALUE pages,
     * whatever the wrapped count.
     */
    @Override
    public int getCount() {
        return getRealCount() * LOOPS;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return adapter.instantiateItem(container, toRealPosition(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        adapter.destroyItem(container, toRealPosition(position), object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        adapter.setPrimaryItem(container, toRealPosition(position), object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // A page keeps its looped position unless the wrapped adapter drops it.
        int position = adapter.getItemPosition(object);
        return position == POSITION_NONE ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return adapter.getPageTitle(toRealPosition(position));
    }
}
