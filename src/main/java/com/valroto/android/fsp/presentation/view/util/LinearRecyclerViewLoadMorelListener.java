/*
 * Scroll listener that calls the subclass's onTrigger once a RecyclerView, laid out by the given
 * LinearLayoutManager, has scrolled near its end.
 */
package com.valroto.android.fsp.presentation.view.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valroto.android.fsp.util.L;

public abstract class LinearRecyclerViewLoadMorelListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;
    private int offsetToTrigger;

    public LinearRecyclerViewLoadMorelListener(LinearLayoutManager layoutManager, int offsetToTrigger) {
        this.layoutManager = layoutManager;
        this.offsetToTrigger = offsetToTrigger;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = recyclerView.getChildCount();
        // Fires when the items left past the visible window fit within offsetToTrigger; with 50
        // items, 10 visible and offset 5, this holds once the first visible position reaches 35,
        // and it fires again on every scroll callback after that.
        if (layoutManager.getItemCount() - visibleItemCount <= layoutManager.findFirstVisibleItemPosition() + offsetToTrigger) {
            L.get("khoi").d("onTrigger");
            onTrigger();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    public abstract void onTrigger();
}
