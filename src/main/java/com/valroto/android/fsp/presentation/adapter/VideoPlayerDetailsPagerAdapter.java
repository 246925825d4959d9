/*
 * Builds the fragments and titles for a video player's detail tabs once, in the constructor. Each
 * tab is added only when its input is non-null, always in this order: markers, team stats, player
 * stats, related videos, details. Positions therefore shift with the inputs; if only media is
 * non-null, the details tab is position 0 and the count is 1. Titles for related videos and
 * details pass through AppLanguageManager.getText, while the others use the resource string
 * directly.
 */
package com.valroto.android.fsp.presentation.adapter;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.manager.AppLanguageManager;
import com.valroto.android.fsp.presentation.fragment.MarkerListFragment;
import com.valroto.android.fsp.presentation.fragment.MatchSingleStatsFragment;
import com.valroto.android.fsp.presentation.fragment.RelatedVideosFragment;
import com.valroto.android.fsp.presentation.fragment.VideoDetailsFragment;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.ProgramMarker;
import com.garderio.media.common.presentation.model.Media;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerDetailsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept in step with titleList by addFragment, so the same index gives a fragment and its
     * title.
     */
    private List<Fragment> fragmentList;

    private List<String> titleList;

    public VideoPlayerDetailsPagerAdapter(FragmentManager fragmentManager,
                                          FspMedia media,
                                          ProgramMarker marker, String teamStatsUrl, String playerStatsUrl, Resources resources,
                                          boolean isLive, int listingWidth, ArrayList<Media> relatedVideos) {
        super(fragmentManager);
        AppLanguageManager appLanguageManager = FspApp.getInstance().getAppLanguageManager();
        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
        if (marker != null) {
            // The marker list also receives the media, which may be null here because media is
            // checked only for the details tab.
            MarkerListFragment fragment = MarkerListFragment.instantiate(marker, media, 2);
            addFragment(fragment, resources.getString(R.string.interactive_player_marker_list_title));
        }
        if (teamStatsUrl != null) {
            addFragment(MatchSingleStatsFragment.instantiate(teamStatsUrl, isLive),
                        resources.getString(R.string.interactive_player_team_stats));
        }
        if (playerStatsUrl != null) {
            addFragment(MatchSingleStatsFragment.instantiate(playerStatsUrl, isLive),
                        resources.getString(R.string.interactive_player_player_stats));
        }
        if (relatedVideos != null) {
            addFragment(RelatedVideosFragment.instantiate(2, media, relatedVideos),
                        appLanguageManager.getText(resources.getString(R.string.lockey_detail_related_videos)));
        }

        if (media != null) {
            addFragment(VideoDetailsFragment.instantiate(2,
                            resources.getDimensionPixelSize(R.dimen.fsp_vertical_list_item_padd),
                            listingWidth,
                            media),
                        appLanguageManager.getText(resources.getString(R.string.lockey_detail_details)));
        }
    }

    /**
     * The only place either list grows, which keeps the two lists the same length.
     */
    private void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Adds nothing to the base behaviour.
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance created in the constructor; FragmentPagerAdapter asks for it only
        // when its FragmentManager holds no fragment for that position yet.
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are upper-cased with the default locale.
        return titleList.get(position).toUpperCase();
    }

    @Override
    public int getCount() {
        // Zero when every optional input was null, leaving the pager empty.
        return fragmentList.size();
    }
}
