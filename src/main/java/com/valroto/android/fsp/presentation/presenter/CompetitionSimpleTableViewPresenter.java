/*
 * Shows a tabbed set of simple tables, one tab per Feed. onViewInit builds the tab strip from
 * feedList in list order, so a tab's index is also the index of its Feed. onTabSelected converts
 * the Feed at that index into category-to-media data, using a converter set to the subpage type
 * given at construction.
 */
package com.valroto.android.fsp.presentation.presenter;

import android.view.View;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.converter.SimpleTableSubpageConverter;
import com.valroto.android.fsp.presentation.itemspec.TabItemSpec;
import com.valroto.android.fsp.presentation.model.Feed;
import com.valroto.android.fsp.presentation.view.listing.TabListingView;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.ItemSpec;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompetitionSimpleTableViewPresenter extends com.garderio.media.common.presentation.presenter.BaseViewPresenter<TabListingView> implements TabListingViewPresenter{

    private List<Feed> feedList;
    private SimpleTableSubpageConverter simpleTableConverter;

    public CompetitionSimpleTableViewPresenter(List<Feed> feedList, String subpageType) {
        this.feedList = feedList;

        simpleTableConverter = new SimpleTableSubpageConverter();
        simpleTableConverter.setSubType(subpageType);
    }

    @Override
    public void onTabSelected(int tabIndex) {
        // Out-of-range indexes, a null list and null entries are ignored, leaving the view as it
        // was.
        if(feedList == null || tabIndex < 0 || tabIndex >= feedList.size()){
            return;
        }

        Feed feedEntity = feedList.get(tabIndex);
        if(feedEntity == null){
            return;
        }

        // The converter's output is cast through a raw Map to the type the view expects.
        Map<Category, List<Media>> data = (Map) simpleTableConverter.transform(feedEntity);

        view.displayMediaList(data);
    }

    @Override
    public void onViewInit() {
        if(feedList == null){
            return;
        }

        // Each tab is a pair of feed id and feed name; a null feedList means no tabs are
        // populated.
        List<Map.Entry<Long, String>> tabs = new ArrayList<>();
        for(Feed feed : feedList){
            tabs.add(new AbstractMap.SimpleEntry<>(feed.getId(), feed.getName()));
        }

        view.populateTabs(tabs);
    }

    /**
     * Binds tab items to the sub-tab layout with the label in its tv_tab text view, and passes
     * clicks to the given listener.
     */
    @Override
    public ItemSpec createTabItemSpec(View.OnClickListener itemViewClickListener) {
        return new TabItemSpec(itemViewClickListener, R.layout.competition_details_sub_tab_view, R.id.tv_tab);
    }
}
