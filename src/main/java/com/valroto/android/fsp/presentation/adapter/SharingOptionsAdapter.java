/*
 * Shows sharing choices as a RecyclerView of single TextView rows with a leading icon. All rows
 * share one click listener, and each row's TextView carries its adapter position as a tag, so the
 * listener can look up which OptionItem was tapped and read its sharing type.
 */
package com.valroto.android.fsp.presentation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valroto.android.fsp.R;

import java.util.List;

public class SharingOptionsAdapter extends RecyclerView.Adapter<SharingOptionsAdapter.ViewHolder> {

    private List<OptionItem> options;

    private View.OnClickListener onItemClicked;

    public SharingOptionsAdapter(List<OptionItem> options, View.OnClickListener onClickListener) {
        this.options = options;
        this.onItemClicked = onClickListener;
    }

    /**
     * Replaces the list without notifying; the caller must call notifyDataSetChanged for rows to
     * refresh.
     */
    public void setOptions(List<OptionItem> options) {
        this.options = options;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.sharing_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag is the bound position, refreshed on every bind, so a recycled view always
        // reports the row it currently shows.
        holder.tvOption.setTag(position);
        holder.tvOption.setText(options.get(position).itemName);
        // The icon goes on the left; zeros leave the other three sides empty.
        holder.tvOption.setCompoundDrawablesWithIntrinsicBounds(options.get(position).iconRes, 0, 0, 0);
        holder.tvOption.setOnClickListener(onItemClicked);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return options != null ? options.size() :0;
    }

    /**
     * The adapter reads icon and name directly as the enclosing class; only the sharing type is
     * exposed to other code.
     */
    public static class OptionItem {
        private int iconRes;
        private String itemName;
        private int sharingType;

        public OptionItem(int iconRes, String itemName, int sharingType) {
            this.iconRes = iconRes;
            this.itemName = itemName;
            this.sharingType = sharingType;
        }

        public int getSharingType() {
            return sharingType;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOption;

        public ViewHolder(View view) {
            super(view);
            // The cast requires the root of the sharing_item layout to be a TextView.
            tvOption = (TextView) view;
        }
    }
}
