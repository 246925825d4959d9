/*
 * Builds one ViewPager page per subpage of the current section, choosing the kind of listing from
 * the code returned by SectionDetailsListingViewPresenter.getSubpageType. For most kinds,
 * instantiateItem creates a presenter matching the section's runtime class (Competition or Show).
 * It links that presenter and a new FspListingViewImpl in both directions, installs a generator
 * built from item specs, and then asks the presenter to load its tab into that view. Simple tables
 * instead inflate a TabListingViewImpl driven by its own CompetitionSimpleTableViewPresenter. The
 * adapter also remembers the page the pager marks as primary and the last fixture presenter, which
 * onDestroy releases.
 */
package com.valroto.android.fsp.presentation.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.ads.DFPAdUtils;
import com.valroto.android.fsp.presentation.generator.SectionDetailsListingGenerator;
import com.valroto.android.fsp.presentation.itemspec.ArticleListingItemSpec;
import com.valroto.android.fsp.presentation.itemspec.CategoryHeaderWithAdItemSpec;
import com.valroto.android.fsp.presentation.itemspec.DefaultCategoryItemSpec;
import com.valroto.android.fsp.presentation.itemspec.F1CalendarItemSpec;
import com.valroto.android.fsp.presentation.itemspec.FixtureItemSpec;
import com.valroto.android.fsp.presentation.itemspec.FootballStandingHeaderItemSpec;
import com.valroto.android.fsp.presentation.itemspec.FootballStandingTeamItemSpec;
import com.valroto.android.fsp.presentation.itemspec.FspPhoneListingAdItemSpec;
import com.valroto.android.fsp.presentation.itemspec.GroupSimpleTableItemSpec;
import com.valroto.android.fsp.presentation.itemspec.PinnedBannerItemSpec;
import com.valroto.android.fsp.presentation.itemspec.RugbyStandingTeamItemSpec;
import com.valroto.android.fsp.presentation.itemspec.SingleSimpleTableItemSpec;
import com.valroto.android.fsp.presentation.itemspec.TennisDrawItemSpec;
import com.valroto.android.fsp.presentation.model.Advertisement;
import com.valroto.android.fsp.presentation.model.Competition;
import com.valroto.android.fsp.presentation.model.CountryInfo;
import com.valroto.android.fsp.presentation.model.Section;
import com.valroto.android.fsp.presentation.model.Show;
import com.valroto.android.fsp.presentation.presenter.CompetitionDetailsListingViewPresenter;
import com.valroto.android.fsp.presentation.presenter.CompetitionSimpleTableViewPresenter;
import com.valroto.android.fsp.presentation.presenter.SectionDetailsListingViewPresenter;
import com.valroto.android.fsp.presentation.presenter.ShowDetailsListingViewPresenter;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.listing.FspListingView;
import com.valroto.android.fsp.presentation.view.listing.FspListingViewImpl;
import com.valroto.android.fsp.presentation.view.listing.TabListingViewImpl;
import com.garderio.media.listingwidget.view.template.ItemSpec;

import java.util.List;

public class SectionDetailsPagerAdapter extends PagerAdapter {

    /**
     * Source of every subpage list the adapter reads for count, titles, page creation and id
     * lookup; it can be replaced through setSection.
     */
    private Section section;

    /**
     * Read once at construction and handed to the spec and generator factories, so a layout change
     * after creation is not picked up here.
     */
    private boolean isTablet;

    private String accessToken;

    private CountryInfo country;

    /**
     * Set by setPrimaryItem and cleared in destroyItem when that same view is removed, so the
     * getter never hands out a page already taken off the pager.
     */
    private FspListingView primaryListingView;

    /**
     * Holds only the presenter of the most recently created fixture page (codes 3 or 5); each new
     * fixture page overwrites it, and onDestroy releases just this one.
     */
    private SectionDetailsListingViewPresenter f1CompetitionPresenter;

    public SectionDetailsPagerAdapter(Section section, String accessToken, CountryInfo country) {
        this.section = section;
        this.accessToken = accessToken;
        this.country = country;
        isTablet = UiUtils.isTablet();
    }

    @Override
    public int getCount() {
        // A null section or a null subpage list gives zero pages, so the adapter can exist before
        // its data arrives.
        return section != null && section.getSubpages() != null ? section.getSubpages().size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
       // Expects a valid position and a non-null name; the name is upper-cased with the default
       // locale.
       return section.getSubpages().get(position).getName().toUpperCase();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so plain identity identifies
        // the page.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View result = null;
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        Section.SubPage subPage = section.getSubpages().get(position);
        int subType = SectionDetailsListingViewPresenter.getSubpageType(subPage);
        // A fresh presenter is made on every instantiation, so pages recreated after being
        // destroyed do not share state with earlier ones.
        SectionDetailsListingViewPresenter creator = null;
        if (section instanceof Competition) {
            creator = new CompetitionDetailsListingViewPresenter(section, null);
        } else if (section instanceof Show) {
            creator = new ShowDetailsListingViewPresenter(section, null);
        }
        // Only feed pages get a bottom anchor ad, built from the subpage's mobile anchor tag; the
        // cast holds because onCreateFeedListing returns an FspListingViewImpl.
        if (subType == 1) {
            result = onCreateFeedListing(container.getContext(), creator, subPage);
            DFPAdUtils.addBottomAnchorAd((FspListingViewImpl) result, new Advertisement(subPage.getMobileAnchorAdTag()));
        } else if (subType == 2) {
            result = onCreateSimpleTableListing(subPage, inflater, container);
        } else if (subType == 3 || subType == 5) {
            result = onCreateFootballFixtureListing(container.getContext(), creator, subPage, subType);
        } else if (subType == 4) {
            result = onCreateFootballStandingListing(container.getContext(), creator, subPage);
        } else if (subType == 6) {
            result = onCreateRugbyStandingListing(container.getContext(), creator, subPage);
        } else if (subType == 7) {
            result = onCreateF1CalendarListing(container.getContext(), creator, subPage);
        } else if (subType == 8) {
            result = onCreateTennisDrawListing(container.getContext(), creator, subPage);
        }

        // A code matching no branch leaves result null, so nothing is added to the container.
        if (result != null) {
            container.addView(result);
        }

        return result;
    }

    private ViewGroup onCreateTennisDrawListing(Context context, SectionDetailsListingViewPresenter creator, Section.SubPage subPage) {
        FspListingViewImpl view = new FspListingViewImpl(context);
        // Each builder below follows the same order: link the presenter and view both ways, set
        // the generator, then call the presenter's select...Tab method with the same view so
        // loaded items reach a fully wired listing.
        view.setBackgroundColor(context.getResources().getColor(R.color.fsp_common_grey));
        view.setPresenter(creator);
        creator.setView(view);
        view.setGenerator(SectionDetailsListingGenerator.createTennisDrawGenerator(R.layout.competition_details_fixture_header_item, new TennisDrawItemSpec()));
        creator.selectTennisDrawsTab(subPage, view);
        return view;
    }

    private FspListingViewImpl onCreateF1CalendarListing(Context context, SectionDetailsListingViewPresenter creator, Section.SubPage subPage) {
        FspListingViewImpl fspListingView = new FspListingViewImpl(context);
        fspListingView.setPresenter(creator);
        creator.setView(fspListingView);
        fspListingView.setGenerator(SectionDetailsListingGenerator.createF1CalendarGenerator(new F1CalendarItemSpec()));
        creator.selectF1CalendarTab(subPage, fspListingView);
        return fspListingView;
    }

    private FspListingViewImpl onCreateRugbyStandingListing(Context context, SectionDetailsListingViewPresenter creator, Section.SubPage subPage) {
        FspListingViewImpl fspListingView = new FspListingViewImpl(context);
        fspListingView.setPresenter(creator);
        creator.setView(fspListingView);
        fspListingView.setGenerator(SectionDetailsListingGenerator.createRugbyStandingGenerator(new RugbyStandingTeamItemSpec()));
        // Rugby and football standings share selectOptaStandingTab with the subpage's section
        // list; they differ only in generator and the feed type string passed.
        creator.selectOptaStandingTab(subPage.getSections(), fspListingView, "FEED_TYPE_OPTA_RU2");
        return fspListingView;
    }

    private FspListingViewImpl onCreateFootballStandingListing(Context context, SectionDetailsListingViewPresenter creator, Section.SubPage subPage) {
        FspListingViewImpl fspListingView = new FspListingViewImpl(context);
        fspListingView.setPresenter(creator);
        creator.setView(fspListingView);
        FootballStandingTeamItemSpec teamSpec = new FootballStandingTeamItemSpec();
        fspListingView.setGenerator(SectionDetailsListingGenerator.createFootballStandingGenerator(new FootballStandingHeaderItemSpec(), teamSpec));
        creator.selectOptaStandingTab(subPage.getSections(), fspListingView, "FEED_TYPE_OPTA_F3");
        return fspListingView;
    }

    private FspListingViewImpl onCreateFootballFixtureListing(Context context, SectionDetailsListingViewPresenter creator, Section.SubPage subPage, int subType) {
        FspListingViewImpl fspListingView = new FspListingViewImpl(context);
        fspListingView.setPresenter(creator);
        creator.setView(fspListingView);
        fspListingView.setGenerator(SectionDetailsListingGenerator.createFootballFixtureGenerator(R.layout.competition_details_fixture_header_item,
                                                                                                  new FixtureItemSpec()));
        creator.selectOptaFootballFixtureTab(subPage, fspListingView, subType);
        // Kept so onDestroy can reach this presenter later.
        f1CompetitionPresenter = creator;
        return fspListingView;
    }

    private FspListingViewImpl onCreateFeedListing(Context context, SectionDetailsListingViewPresenter creator, Section.SubPage subPage) {
        FspListingViewImpl fspListingView = new FspListingViewImpl(context);
        fspListingView.setPresenter(creator);
        creator.setView(fspListingView);
        // The feed generator combines eight specs: category header, media, article, clip, phone
        // listing ad, header with ad, and pinned banner, plus the tablet flag.
        DefaultCategoryItemSpec categorySpec = new DefaultCategoryItemSpec(R.layout.competition_details_listing_header_item);
        // Media and clip specs both depend on the access token and country passed to the
        // constructor.
        ItemSpec mediaSpec = SectionDetailsListingViewPresenter.createMediaItemSpec(accessToken,
                                                                                    country, isTablet);
        FspPhoneListingAdItemSpec adSpec = new FspPhoneListingAdItemSpec(DFPAdUtils.getListingMediaAdSizes(UiUtils.isTablet()));
        CategoryHeaderWithAdItemSpec listingAdSpec = new CategoryHeaderWithAdItemSpec(DFPAdUtils.getBadgeAdSizes());
        ArticleListingItemSpec articleSpec = new ArticleListingItemSpec(R.layout.fsp_vertical_listing_article_featured_item);
        ItemSpec mediaClipSpec = SectionDetailsListingViewPresenter.createClipItemSpec(accessToken,
                country, isTablet);
        PinnedBannerItemSpec pinnedBannerSpec = new PinnedBannerItemSpec(
                R.layout.fsp_vertical_listing_media_extended_item);
        fspListingView.setGenerator(SectionDetailsListingGenerator.createFeedListingGenerator(categorySpec,
                mediaSpec, isTablet, articleSpec, mediaClipSpec, adSpec, listingAdSpec, pinnedBannerSpec));
        creator.selectMediaFeedTab(subPage, fspListingView);
        return fspListingView;
    }

    private TabListingViewImpl onCreateSimpleTableListing(Section.SubPage subPage,
                                                          LayoutInflater inflater, ViewGroup container) {
        // Uses only the first section of the subpage, so the subpage must have at least one
        // section.
        Section subSection = subPage.getSections().get(0);
        // Inflated without attaching because instantiateItem adds the view to the container
        // itself.
        TabListingViewImpl view = (TabListingViewImpl) inflater.inflate(R.layout.competition_details_simple_table_listing_view, container, false);
        view.setGenerator(SectionDetailsListingGenerator.createSimpleTableGenerator(new SingleSimpleTableItemSpec(),
                                                                                    new GroupSimpleTableItemSpec(),
                                                                                    isTablet));
        CompetitionSimpleTableViewPresenter presenter = new CompetitionSimpleTableViewPresenter(subSection.getFeeds(), subSection.getSubType());
        view.setPresenter(presenter);
        presenter.setView(view);
        // Called only after the view and presenter reference each other, so initialisation can
        // push data into the view.
        presenter.onViewInit();
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
        // The identity check clears the primary reference only when the primary page itself is
        // destroyed.
        if (view == primaryListingView) {
            primaryListingView = null;
        }
    }

    /**
     * For the screen that owns the pager to call when it goes away; it releases only the stored
     * fixture presenter.
     */
    public void onDestroy() {
        cancelF9CheckingTask();
    }

    private void cancelF9CheckingTask() {
        if (f1CompetitionPresenter != null) {
            f1CompetitionPresenter.onDestroy();
        }
    }

    /**
     * Does not notify the pager; whoever calls this must also call notifyDataSetChanged for the
     * new subpages to show.
     */
    public void setSection(Competition section) {
        this.section = section;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Every page passed in here is treated as an FspListingView, and the reference is
        // refreshed each time the pager settles on a page.
        this.primaryListingView = (FspListingView) object;
    }

    public FspListingView getPrimaryListingView() {
        return primaryListingView;
    }

    /**
     * Compares String.valueOf(id) with the given string, so an id of 42 matches "42" at its
     * position. It returns -1 when there is no section, no subpages or no match, and a null
     * argument also gives -1.
     */
    public int findSubPageById(String subPageId) {
        if (section == null) {
            return -1;
        }
        List<Section.SubPage> subPages = section.getSubpages();
        if (subPages == null || subPages.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < subPages.size(); i++) {
            if (String.valueOf(subPages.get(i).getId()).equals(subPageId)) {
                return i;
            }
        }
        return -1;
    }
}
