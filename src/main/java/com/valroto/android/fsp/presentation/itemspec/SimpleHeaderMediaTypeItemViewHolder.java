/*
 * Shows a header whose text is the String wrapped in an FspMedia, in a row whose root view is the
 * TextView.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.view.View;
import android.widget.TextView;

import com.valroto.android.fsp.presentation.model.FspMedia;
import com.garderio.media.widget.util.ListingViewHolder;

public class SimpleHeaderMediaTypeItemViewHolder extends ListingViewHolder<FspMedia<String>> {

    private TextView tvHeader;

    public SimpleHeaderMediaTypeItemViewHolder(View itemView) {
        super(itemView);

        // The cast requires the inflated layout's root to be a TextView.
        this.tvHeader = (TextView) itemView;
    }

    @Override
    public void bind(FspMedia<String> item, int position, boolean playing) {
        tvHeader.setText(item.getWrappedData());
    }
}
