/*
 * Builds one page per category in the data map, each page a listing view that shows that
 * category's media list. Page positions follow the map's iteration order, so findCategoryPosition,
 * getDataEntryAt and getPageTitle stay consistent only while that order holds, for example with a
 * LinkedHashMap. Each page is tagged with its category. A category marked through addDirtyCategory
 * makes getItemPosition drop its page once, so the pager rebuilds it on the next data-set change.
 */
package com.valroto.android.fsp.presentation.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.ads.DFPAdUtils;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.view.listing.FspListingView;
import com.valroto.android.fsp.presentation.view.listing.FspListingViewImpl;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.MediaDefinitionGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Pager adapter for app/category level
 */
public class PagerListingPagerAdapter extends PagerAdapter {

    private Map<Category, List<Media>> data;
    private Map<Category, MediaDefinitionGenerator> generatorMap;
    private FspListingView primaryItemView;

    // Keep track of categories whose pages need to be refreshed.
    private Set<Category> dirtyCats;

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();

        FspListingViewImpl listingView = new FspListingViewImpl(context);

        // Finds the category by walking the map in iteration order to this position.
        Map.Entry<Category, List<Media>> dataAt = getDataEntryAt(position);
        FspCategory category = (FspCategory) dataAt.getKey();

        // A single-entry map, so this page shows only its own category's list.
        Map<Category, List<Media>> data = new HashMap<>();
        data.put(category, dataAt.getValue());
        listingView.displayMediaList(data);
        // The generator is looked up per category and is null for categories missing from the
        // generator map.
        listingView.setGenerator(generatorMap.get(category));

        // The category tag lets getItemPosition tell which category a page belongs to.
        listingView.setTag(category);
        container.addView(listingView);
        // Adds the category's own section anchor ad to the bottom of the page.
        DFPAdUtils.addBottomAnchorAd(listingView, category.getSectionAnchorAd());
        return listingView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The page object is kept so getPrimaryItemView can return the visible listing.
        primaryItemView = (FspListingView) object;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return (view == o);
    }

    public int findCategoryPosition(String categoryId) {
        // Returns -1 when there is no data or no category has this id, and null categories are
        // skipped.
        if (data == null) return -1;
        int i = 0;
        for (Category category : data.keySet()) {
            if ((category != null) && (category.getId().equals(categoryId))) {
                return i;
            }
            i++;
        }
        return -1;
    }

    public Map.Entry<Category, List<Media>> getDataEntryAt(int position) {
        if (data != null && position >= 0 && position < data.size()) {
            Set<Map.Entry<Category, List<Media>>> set = data.entrySet();
            Iterator<Map.Entry<Category, List<Media>>> iterator = set.iterator();
            Map.Entry<Category, List<Media>> dataAt = null;
            // The loop calls next() position + 1 times, so position 2 takes three steps and yields
            // the third entry.
            for (int i = 0; i <= position; i++) {
                dataAt = iterator.next();
            }
            return dataAt;
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Map.Entry<Category, List<Media>> dataAt = getDataEntryAt(position);
        // Uses the category name in upper case as the tab title.
        return dataAt.getKey().getName().toUpperCase();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

        // Clears the reference so getPrimaryItemView never returns a page that has been removed.
        if (object == primaryItemView) {
            primaryItemView = null;
        }
    }

    public Map<Category, List<Media>> getData() {
        return data;
    }

    public void setData(Map<Category, List<Media>> data) {
        this.data = data;
    }

    /**
     * Merges new media into the existing map. If there is no map yet, the given map itself is
     * adopted. Otherwise each category's list is extended in place, and unseen categories get a
     * new ArrayList. For example, {A:[m1]} appended with {A:[m2], B:null} becomes {A:[m1, m2],
     * B:[]}. Because existing lists are extended in place, lists passed to setData must be
     * modifiable.
     */
    public void appendData(Map<Category, List<Media>> data) {
        if (this.data == null) {
            this.data = data;
        } else {
            for(Category category : data.keySet()) {
                List<Media> oldMedias = this.data.get(category);
                if (oldMedias == null) {
                    oldMedias = new ArrayList<>();
                    this.data.put(category, oldMedias);
                }

                List<Media> newMedias = data.get(category);
                if (newMedias != null) {
                    oldMedias.addAll(newMedias);
                }
            }
        }
    }

    public void setGeneratorMap(Map<Category, MediaDefinitionGenerator> generatorMap) {
        this.generatorMap = generatorMap;
    }

    /**
     * The set is created on first use.
     */
    public void addDirtyCategory(Category cat) {
        if (dirtyCats == null) {
            dirtyCats = new HashSet<>();
        }

        dirtyCats.add(cat);
    }

    /**
     * A dirty category's page gets POSITION_NONE only once, because the mark is removed as it is
     * reported. Pages whose category is unmarked, or that have no tag, stay where they are. This
     * check runs when the pager handles a data-set change.
     */
    @Override
    public int getItemPosition(Object object) {
        View view = (View) object;
        if (view != null) {
            Category cat = (Category) view.getTag();
            if (cat != null && dirtyCats != null && dirtyCats.contains(cat)) {
                dirtyCats.remove(cat);
                return POSITION_NONE;
            }
        }
        return POSITION_UNCHANGED;
    }

    public FspListingView getPrimaryItemView() {
        return primaryItemView;
    }
}
