package com.valroto.android.fsp.presentation.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.ItemSpec;

import java.util.List;

/**
 * Shows one carousel page per media item, building and binding each page through the given item
 * spec. The list is replaced with setData.
 */
public class HomeCarouselPagerAdapter extends PagerAdapter {

    private List<Media> data;
    private LayoutInflater inflater;
    private ItemSpec<Media> itemSpec;

    public HomeCarouselPagerAdapter(Context context, ItemSpec itemSpec) {
        this.itemSpec = itemSpec;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager can be attached before any data arrives.
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page gets a fresh view and view holder from the item spec, with no reuse between
        // pages.
        View v = itemSpec.createItemView(inflater, container);

        Media media = data.get(position);
        // The item is bound with its position and false as the third argument.
        itemSpec.createViewHolder(v).bind(media, position, false);

        container.addView(v);

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Only the reference is replaced, and the adapter does not notify the pager itself.
     */
    public void setData(List<Media> data) {
        this.data = data;
    }
}
