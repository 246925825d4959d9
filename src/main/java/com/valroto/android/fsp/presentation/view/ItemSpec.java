/*
 * Pairs building a row's view with building the ViewHolder that binds data of type D to it.
 */
package com.valroto.android.fsp.presentation.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ItemSpec<D> {

    public ViewHolder<D> createViewHolder(View itemView);

    public View createItemView(LayoutInflater inflater, ViewGroup parent);

}
