package com.valroto.android.fsp.presentation.view;

import android.view.View;

/**
 * Holds an item view and updates it when {@link #bind(Object)} is called.
 */
public abstract class ViewHolder<D> {
    /**
     * Set once in the constructor; bind updates this same view for each data item.
     */
    protected View itemView;

    protected ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public abstract void bind(D data);
}
