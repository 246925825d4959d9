/*
 * Maps a domain CompetitionModel to a presentation Competition and prunes its sub pages.
 * doTransform copies the scalar fields and picks the interstitial ad tag by device type. It maps
 * sub pages through SubpageModelMapper, which in turn maps their sections, and then passes the
 * result to filterUnsupportedSubPages. That filter drops sub pages holding a section of
 * unsupported type, and for a sub page made of a single Simple Table section it marks all of that
 * section's content non-clickable. The isTablet flag and Resources given to the constructor are
 * handed down to the sub page and section mappers.
 */
package com.valroto.android.fsp.presentation.mapper;

import android.content.res.Resources;

import com.valroto.android.fsp.data.util.DataUtils;
import com.valroto.android.fsp.domain.model.CompetitionModel;
import com.valroto.android.fsp.domain.model.SectionModel;
import com.valroto.android.fsp.presentation.model.Competition;
import com.valroto.android.fsp.presentation.model.Feed;
import com.valroto.android.fsp.presentation.model.Section;
import com.garderio.media.common.presentation.mapper.ModelMapper;

import java.util.ArrayList;
import java.util.List;

public class CompetitionModelMapper extends ModelMapper<CompetitionModel, Competition> {
    private boolean isTablet;
    private Resources resources;

    public CompetitionModelMapper(boolean isTablet, Resources resources) {
        this.isTablet = isTablet;
        this.resources = resources;
    }

    /**
     * Keeps only the sub pages whose non-null sections all have a supported section type.
     * Sub pages without any non-null section are removed.
     */
    public static List<Section.SubPage> filterUnsupportedSubPages(List<Section.SubPage> subPages) {
        // A null list stays null rather than becoming empty.
        if (subPages == null) {
            return null;
        }

        List<Section.SubPage> filteredSubPages = new ArrayList<>();

        for (Section.SubPage subPage : subPages) {
            if (subPage == null || subPage.getSections() == null) {
                continue;
            }

            boolean isSupported = false;

            for (Section section : subPage.getSections()) {
                if (section == null) {
                    continue;
                }

                // The flag is reset for each section and the loop stops at the first unsupported
                // one, so it ends true only if every non-null section matched. Example: sections
                // [null, X, Y] with X supported and Y not end false, and the sub page is dropped.
                // A sub page whose sections are all null, or that has none, never sets the flag
                // and is dropped too.
                isSupported = false;

                // check if supported
                for (String type : DataUtils.SUPPORTED_SECTION_TYPES) {
                    if (type.equals(section.getType())) {
                        isSupported = true;
                        break;
                    }
                }

                if (!isSupported) {
                    break;
                }

                // Remove click-able info when:
                // There is only 1 item in sub-page (ie.subPage.getSections().size() == 1)
                // Section type = Simple Table
                if ("Simple Table".equals(section.getType()) && subPage.getSections().size() == 1) {
                    // This runs during the scan, so the clickable flags are changed in place on
                    // the Section objects that the kept sub page holds.
                    disableContentClickable(section);
                }
            }

            if (isSupported) {
                filteredSubPages.add(subPage);
            }
        }

        return filteredSubPages;
    }

    /**
     * Sets clickable to false on every content of every feed in the section, skipping null feeds
     * and feeds whose contents are null; a null section or a null feed list does nothing.
     */
    public static void disableContentClickable(Section section) {
        if (section == null || section.getFeeds() == null) {
            return;
        }

        for (Feed feed : section.getFeeds()) {
            if (feed != null && feed.getContents() != null) {
                for (Feed.Content content : feed.getContents()) {
                    content.setClickable(false);
                }
            }
        }
    }

    @Override
    public Competition doTransform(CompetitionModel _competitionModel) {
        Competition competition = new Competition();

        competition.setId(_competitionModel.getId());
        competition.setName(_competitionModel.getName());
        competition.setEventName(_competitionModel.getEventName());
        competition.setDates(_competitionModel.getDates());
        competition.setFriendlyId(_competitionModel.getFriendlyId());
        competition.setCompetitionId(_competitionModel.getCompetitionId());
        competition.setSeasonId(_competitionModel.getSeasonId());
        competition.setSportName(_competitionModel.getSportName());
        competition.setInterstitialSportAdTag(isTablet? _competitionModel.getTabletAndroidInterstitialSportAdTag() :
                _competitionModel.getMobileAndroidInterstitialSportAdTag());

        // The filter checks presentation Section type strings, so it has to run after the sub
        // pages are mapped.
        competition.setSubpages(filterUnsupportedSubPages(new SubpageModelMapper(isTablet, resources).transform(_competitionModel.getSubpages())));
        competition.setImages(new SectionImageModelMapper().transform(_competitionModel.getImages()));

        return competition;
    }


    public static class SubpageModelMapper extends ModelMapper<SectionModel.SubPageModel, Section.SubPage> {
        private boolean isTablet;
        private Resources resources;

        public SubpageModelMapper(boolean isTablet, Resources resources) {
            this.isTablet = isTablet;
            this.resources = resources;
        }

        @Override
        protected Section.SubPage doTransform(SectionModel.SubPageModel _subPageModel) {
            Section.SubPage subPage = new Section.SubPage();
            subPage.setId(_subPageModel.getId());
            subPage.setName(_subPageModel.getName());
            subPage.setSections(new SectionModelMapper(isTablet, resources).transform(_subPageModel.getSections()));
            // Only the mobile anchor ad tag is copied, whatever isTablet is; isTablet and
            // resources are used here solely to build the section mapper.
            subPage.setMobileAnchorAdTag(_subPageModel.getMobileAndroidAnchorAdTag());

            return subPage;
        }
    }
}
