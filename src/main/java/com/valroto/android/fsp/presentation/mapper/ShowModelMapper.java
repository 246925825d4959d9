/*
 * Builds a Show for tablet or phone from a ShowModel: scalar fields and the device's interstitial
 * tag are copied, subpages are mapped by CompetitionModelMapper.SubpageModelMapper and then
 * filtered, and images go through SectionImageModelMapper. If no subpage remains after filtering,
 * makeEpisodeSubpage adds one episode subpage whose custom section points at the show's own feed
 * URL.
 */
package com.valroto.android.fsp.presentation.mapper;

import android.content.res.Resources;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.domain.model.ShowModel;
import com.valroto.android.fsp.presentation.model.Feed;
import com.valroto.android.fsp.presentation.model.Section;
import com.valroto.android.fsp.presentation.model.Show;
import com.garderio.media.common.presentation.mapper.ModelMapper;

import java.util.Arrays;
import java.util.List;

public class ShowModelMapper extends ModelMapper<ShowModel, Show> {

    private boolean isTablet;
    private Resources resources;

    public ShowModelMapper(boolean isTablet, Resources resources) {
        this.isTablet = isTablet;
        this.resources = resources;
    }

    @Override
    public Show doTransform(ShowModel model) {
        Show show = new Show();
        show.setId(model.getId());
        show.setFeedUrl(model.getFeedUrl());
        show.setName(model.getName());
        show.setStartTime(model.getStartTime());

        //Tablet/Mobile interstitial ad tags
        show.setInterstitialSportAdTag(isTablet ?
                model.getTabletAndroidInterstitialSportAdTag() :
                model.getMobileAndroidInterstitialSportAdTag());

        show.setSportName(model.getSportName());

        CompetitionModelMapper.SubpageModelMapper subpageModelMapper = new CompetitionModelMapper.SubpageModelMapper(isTablet, resources);
        List<Section.SubPage> subPages = subpageModelMapper.transform(model.getSubpages());
        // Filtering runs before the fallback, so a show whose only subpages are unsupported still
        // receives the episode subpage.
        show.setSubpages(CompetitionModelMapper.
                filterUnsupportedSubPages(subPages));

        makeEpisodeSubpage(show);

        SectionImageModelMapper sectionImageModelMapper = new SectionImageModelMapper();
        show.setImages(sectionImageModelMapper.transform(model.getImages()));

        return show;
    }

    // Falls back to a single episode subpage built from the show's feed when no subpages are left
    private void makeEpisodeSubpage(Show show) {
        // Both a null and an empty subpage list lead to the fallback; any non-empty list is kept
        // as is.
        if (show == null || (show.getSubpages() != null && !show.getSubpages().isEmpty()))
            return;

        Section.SubPage subPage = new Section.SubPage();
        // This is the only place this mapper reads from resources, so a mapper built with null
        // Resources fails here when the fallback is needed.
        subPage.setName(resources.getString(R.string.show_details_episode_subpage_title));

        Section section = new Section();
        section.setType("Custom MPX Feed");
        Feed feed = new Feed();
        feed.setUrl(show.getFeedUrl());
        feed.setType("MPX");
        // Arrays.asList returns fixed-size lists, so adding to these feeds, sections or subpages
        // later throws UnsupportedOperationException.
        section.setFeeds(Arrays.asList(feed));

        subPage.setSections(Arrays.asList(section));
        show.setSubpages(Arrays.asList(subPage));
    }
}
