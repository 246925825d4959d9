/*
 * Pages a team's details in a ViewPager. Page 0 shows the team's properties, page 1 shows its
 * squad, and page 2 appears only when the team's video list is non-empty. The page count is fixed
 * in the constructor. The pager drives instantiateItem and destroyItem, and setPrimaryItem keeps
 * the current page's RecyclerView so callers can reach it through getPrimaryRecyclerView.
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
import com.valroto.android.fsp.presentation.view.FootballTeamSquadView;
import com.valroto.android.fsp.presentation.view.listing.FspListingViewImpl;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.ItemSpec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FootballTeamStatsPagerAdapter extends PagerAdapter {

    private Resources resources;
    private OptaTeamEntity optaTeam;
    private RecyclerView primaryRecyclerView;
    private ItemSpec videoItemSpec;
    private List<Media> medias;
    /**
     * Number of pages, computed once, so a video list that is filled later does not add the videos
     * tab.
     */
    private int nPage;

    public FootballTeamStatsPagerAdapter(Resources resources, OptaTeamEntity optaTeam, List<Media> medias, ItemSpec videoItemSpec) {
        this.optaTeam = optaTeam;
        this.resources = resources;
        this.medias = medias;
        this.videoItemSpec = videoItemSpec;

        // For example, null or empty media gives 2 pages (stats and squads), and any videos give 3
        // pages.
        this.nPage = (medias != null && !medias.isEmpty()) ? 3 : 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;

        switch (position) {
            case 0:
                FootballStatsPropertiesView propertiesView = new FootballStatsPropertiesView(container.getContext());
                propertiesView.bind(optaTeam.getProperties());
                view = propertiesView;
                break;

            case 1:
                FootballTeamSquadView squadView = new FootballTeamSquadView(container.getContext());
                // The squad view is bound with the whole team entity, not only its properties.
                squadView.bind(optaTeam);
                view = squadView;
                break;

            case 2:
                FspListingViewImpl listingView = new FspListingViewImpl(container.getContext());
                // The generator is installed before the list is displayed so items are built with
                // the video item spec.
                listingView.setGenerator(new FspVerticalListingGenerator(videoItemSpec, R.layout.fsp_horz_list_loading_item_view));

                // The listing expects a category-to-list map, so the videos go under a single
                // placeholder category with id "0".
                Category cat = new FspCategory("0", "", "");
                Map<Category, List<Media>> data = new HashMap<>();
                data.put(cat, medias);

                listingView.displayMediaList(data);
                view = listingView;
                break;

            default:
                // Out-of-range positions produce no page and add nothing to the container.
                return null;
        }
        // The view is both added to the container and returned as the page key, matching the
        // identity test in isViewFromObject.
        container.addView(view);
        return view;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return nPage;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles line up with the page order in instantiateItem.
        switch (position) {
            case 0:
                return resources.getString(R.string.football_team_stats_tab_stats);

            case 1:
                return resources.getString(R.string.football_team_stats_tab_squads);

            case 2:
                return resources.getString(R.string.football_team_stats_tab_videos);
        }

        // Other positions fall through to the base PagerAdapter, which gives no title.
        return super.getPageTitle(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // For the videos page the listing's main RecyclerView is recorded, and any other page
        // object is stored as a RecyclerView itself.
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
