/*
 * Adds single selection on top of the flexible adapter: one checked position is stored and passed
 * to each part as its selected flag during binding.
 */
package com.garderio.media.widget.util;

import android.util.SparseBooleanArray;

public class FlexibleRecyclerSingleChoiceAdapter<T> extends FlexibleRecyclerAdapter<T> {
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    private boolean mIsSelectable = false;

    public FlexibleRecyclerSingleChoiceAdapter(DefinitionGenerator<T> generator) {
        super(generator);
    }

    public void setItemChecked(int position, boolean isChecked){
        // Clearing first keeps at most one entry, so checking 5 after 2 unchecks 2;
        // setItemChecked(3, false) leaves nothing checked.
        mSelectedPositions.clear();
        mSelectedPositions.put(position, isChecked);

        notifyDataSetChanged();
    }

    public boolean isItemChecked(int position){
        // Positions never stored read as false.
        return mSelectedPositions.get(position);
    }

    public void setSelectable(boolean isSelectable){
        // Only stored and returned; binding does not consult it.
        mIsSelectable = isSelectable;
    }

    public boolean isSelectable(){
        return mIsSelectable;
    }

    @Override
    public void onBindViewHolder(ListingViewHolder holder, int position) {
        boolean isItemSelected = isItemChecked(position);
        PartDefinition partDefinition = partDefinitions.get(position);
        partDefinition.bindData(holder, position, isItemSelected);
    }
}
