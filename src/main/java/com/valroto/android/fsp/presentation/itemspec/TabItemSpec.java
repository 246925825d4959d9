/*
 * Renders tabs in a listing. Each item is a String shown in the text view whose id is given to the
 * constructor, and every tab shares one click listener supplied by the caller.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.ListingViewHolder;

/**
 * Implementation of {@link com.garderio.media.listingwidget.view.template.ItemSpec} for rendering a tab.
 *
 */
public class TabItemSpec implements ItemSpec {
    private View.OnClickListener onTabClicked;
    private int layoutResId;
    private int textViewId;

    public TabItemSpec(View.OnClickListener onTabClicked, int layoutResId, int textViewId) {
        this.onTabClicked = onTabClicked;
        this.layoutResId = layoutResId;
        this.textViewId = textViewId;
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(layoutResId, parent, false);
    }

    @Override
    public ListingViewHolder createViewHolder(View itemView) {
        return new TabItemViewHolder(itemView, textViewId, onTabClicked);
    }

    private static class TabItemViewHolder extends ListingViewHolder<String> {
        private final TextView tvTab;
        private final View.OnClickListener onTabClicked;

        public TabItemViewHolder(View itemView, int text_view, final View.OnClickListener onTabClicked) {
            super(itemView);
            this.tvTab = (TextView) itemView.findViewById(text_view);
            this.onTabClicked = onTabClicked;
        }

        @Override
        public void bind(String item, int position, boolean playing) {
            tvTab.setText(item);
            // The listener goes on the text view rather than the whole item, so it receives the
            // clicked TextView as its argument; the same instance serves every tab.
            tvTab.setOnClickListener(onTabClicked);
            // The listing's playing flag drives the selected state, so the tab it marks as current
            // is drawn selected and the others are drawn unselected on rebind.
            tvTab.setSelected(playing);
        }
    }
}
