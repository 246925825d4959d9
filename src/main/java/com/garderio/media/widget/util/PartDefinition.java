/*
 * One row of the flat list: the view type that picks its holder and the data passed to that
 * holder.
 */
package com.garderio.media.widget.util;

public class PartDefinition<T> {
    protected int viewType;
    protected T data;

    public T getData() {
        return data;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public PartDefinition(T data){
        this.data = data;
    }

    public <VH extends ListingViewHolder<T>> void bindData(VH viewHolder, int position, boolean isItemSelected){
        // A null holder is skipped; otherwise the stored data goes to the holder with the position
        // and selected flag.
        if(viewHolder != null) {
            viewHolder.bind(this.data, position, isItemSelected);
        }
    }
}
