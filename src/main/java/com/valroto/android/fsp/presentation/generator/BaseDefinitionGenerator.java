/*
 * Builds list view holders from ItemSpec objects registered against integer view types. Callers
 * register specs with registerItemSpec before holders are requested, and createViewHolder looks up
 * the type and lets the spec inflate and wrap its own item view.
 */
package com.valroto.android.fsp.presentation.generator;

import android.support.v4.util.SparseArrayCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.valroto.android.fsp.presentation.itemspec.EmptyViewHolder;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.DefinitionGenerator;
import com.garderio.media.widget.util.ListingViewHolder;

public abstract class BaseDefinitionGenerator<D> implements DefinitionGenerator<D> {
    /**
     * Created from the first parent's context and reused for every later call.
     */
    private LayoutInflater inflater;
    protected SparseArrayCompat<ItemSpec> mapItemSpecByViewType = new SparseArrayCompat<>();

    public void registerItemSpec(int viewType, ItemSpec itemSpec){
        mapItemSpecByViewType.put(viewType, itemSpec);
    }

    @Override
    public ListingViewHolder createViewHolder(ViewGroup parent, int viewType) {
        if(inflater == null){
            inflater = LayoutInflater.from(parent.getContext());
        }
        ItemSpec itemSpec = mapItemSpecByViewType.get(viewType);
        // An unregistered view type yields an EmptyViewHolder holding no view, instead of failing.
        if(itemSpec == null){
            return new EmptyViewHolder(null);

        }else{
            return itemSpec.createViewHolder(itemSpec.createItemView(inflater, parent));

        }


    }
}
