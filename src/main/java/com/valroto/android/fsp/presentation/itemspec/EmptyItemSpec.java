/*
 * Placeholder item spec built on the app's own ItemSpec and ViewHolder types. It inflates a layout
 * only if one was given, and its holder binds nothing.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.presentation.view.ItemSpec;
import com.valroto.android.fsp.presentation.view.ViewHolder;

public class EmptyItemSpec implements ItemSpec {
    private int layoutResId;

    public EmptyItemSpec(int layoutResId) {
        this.layoutResId = layoutResId;
    }


    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        // A layout id of 0 returns null instead of inflating, so callers then receive no view.
        return layoutResId == 0 ? null : inflater.inflate(layoutResId, parent, false);
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new EmptyViewHolder(itemView);
    }

    public static class EmptyViewHolder extends ViewHolder{
        protected EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Object data) {

        }
    }
}
