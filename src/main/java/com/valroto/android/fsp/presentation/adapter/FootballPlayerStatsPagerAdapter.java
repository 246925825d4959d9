/*
 * Pages a single player's details in a ViewPager. Page 0 binds the player's properties into a
 * stats view. Page 1 exists only when the video list is non-empty and shows those videos in a
 * vertical listing. The page count is fixed in the constructor. The pager creates and removes
 * pages through instantiateItem and destroyItem, and setPrimaryItem records the current page's
 * RecyclerView for callers of getPrimaryRecyclerView.
 */
package com.valroto.android.fsp.presentation.adapter;

import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.model.OptaTeamEntity;
import com.valroto.android.fsp.presentation.generator.FspVerticalListingGenerator;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.view.FootballStatsPropertiesView;
import com.valroto.android.fsp.presentation.view.listing.FspListingViewImpl;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.ItemSpec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FootballPlayerStatsPagerAdapter extends PagerAdapter {

    private Resources resources;
    private OptaTeamEntity.OptaPlayerEntity player;

    private List<Media> playerVideoMedias;
    private ItemSpec videoItemSpec;
    private RecyclerView primaryRecyclerView;
    /**
     * Number of pages, set once in the constructor, so later changes to the video list never add
     * or drop the clips page.
     */
    private int nPage;

    public FootballPlayerStatsPagerAdapter(OptaTeamEntity.OptaPlayerEntity player, List<Media> playerVideoMedias, Resources resources, ItemSpec spec) {
        this.player              = player;
        this.resources           = resources;
        this.playerVideoMedias   = playerVideoMedias;
        this.videoItemSpec       = spec;

        // For example, a null or empty list gives 1 page (stats only), and a list of three videos
        // gives 2 pages.
        this.nPage = (playerVideoMedias != null && !playerVideoMedias.isEmpty()) ? 2 : 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        switch (position) {
            case 0:
                FootballStatsPropertiesView propertiesView = new FootballStatsPropertiesView(container.getContext());
                view = propertiesView;
                propertiesView.bind(player.getProperties());
                break;

            case 1:
                FspListingViewImpl listingView = new FspListingViewImpl(container.getContext());
                // The generator is set before displayMediaList so the listing can build its items
                // from the video item spec.
                listingView.setGenerator(new FspVerticalListingGenerator(this.videoItemSpec, R.layout.fsp_horz_list_loading_item_view));
                view = listingView;
                // The listing view takes a map from category to list, so the videos are wrapped
                // under one placeholder category with id "0".
                FspCategory cat = new FspCategory("0", "", "");
                Map<Category, List<Media>> data = new HashMap<>();
                data.put(cat, playerVideoMedias);
                listingView.displayMediaList(data);
                break;

            default:
                // Positions past the page count get no view and are not added to the container.
                return null;
        }

        // The page view is returned as the page key, which is why isViewFromObject compares by
        // identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.nPage;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Tab titles follow the same position order as instantiateItem, and unknown positions get
        // null.
        switch (position) {
            case 0: return resources.getString(R.string.football_player_stats_tab_stats);
            case 1: return resources.getString(R.string.football_player_stats_tab_clips);
            default:
                return null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // For the clips page the inner main RecyclerView is recorded, and any other page object is
        // stored as a RecyclerView directly.
        if (object instanceof FspListingViewImpl) {
            this.primaryRecyclerView = ((FspListingViewImpl) object).getMainRecyclerView();
        } else {
            this.primaryRecyclerView = (RecyclerView) object;
        }
    }

    public RecyclerView getPrimaryRecyclerView() {
        return this.primaryRecyclerView;
    }
}
