/*
 * Drives a page whose listing view has main tabs, one per subpage of the held Section, plus sub
 * tabs for simple-table subpages. A main-tab click classifies the subpage by the type string of
 * its first section. It then detaches the child presenter and callbacks left by the previous tab,
 * stops the stats poll and clears the sub tabs. Finally it hands the subpage to a lazily built
 * converter and, for fixture, calendar and draw tabs, to a new child presenter that loads feeds
 * into the same view. Subclasses fetch subscription state and finish through
 * onSectionSubscriptionLoaded.
 */
package com.valroto.android.fsp.presentation.presenter;

import android.os.Handler;
import android.os.Message;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.api.ServiceFactory;
import com.valroto.android.fsp.data.configuration.FspFeedApiConfig;
import com.valroto.android.fsp.data.converter.FspMediaJsonConverter;
import com.valroto.android.fsp.data.datastore.FspCloudDataStore;
import com.valroto.android.fsp.data.model.FeedEntity;
import com.valroto.android.fsp.domain.interactor.AlertUsecase;
import com.valroto.android.fsp.domain.interactor.FspBaseMediaListingUsecaseImpl;
import com.valroto.android.fsp.domain.interactor.FspUsecaseFactory;
import com.valroto.android.fsp.domain.interactor.FspUsecaseImpl;
import com.valroto.android.fsp.domain.util.FspDataCallbackList;
import com.valroto.android.fsp.presentation.converter.FootballFixturesSubpageConverter;
import com.valroto.android.fsp.presentation.converter.MotoSportsCalendarConverter;
import com.valroto.android.fsp.presentation.converter.SectionDetailsFeedSubpageConverter;
import com.valroto.android.fsp.presentation.converter.SimpleTableSubpageConverter;
import com.valroto.android.fsp.presentation.converter.StandingsSubpageConverter;
import com.valroto.android.fsp.presentation.converter.TennisDrawSubpageConverter;
import com.valroto.android.fsp.presentation.itemspec.FspMediaItemSpec;
import com.valroto.android.fsp.presentation.model.Competition;
import com.valroto.android.fsp.presentation.model.CountryInfo;
import com.valroto.android.fsp.presentation.model.Feed;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.Section;
import com.valroto.android.fsp.presentation.model.SectionSubscription;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.presentation.view.SectionDetailsListingView;
import com.valroto.android.fsp.presentation.view.listing.FspListingView;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.ListingView;
import com.garderio.media.listingwidget.view.template.ItemSpec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Helper presenter for pages which have a listing view with tabbed subpages (main tabs and sub tabs).
 */
public abstract class SectionDetailsListingViewPresenter extends FspListingViewPresenterBaseImpl implements
        LifecyclePresenter {

    /**
     * What-code of every poll message; cancelF9CheckingTask removes pending messages by this
     * value, so the initial post and each re-post must use it.
     */
    private static final int MSG_F9_CHECKING = 1;

    /**
     * Child presenters for the selected fixture, draw or calendar tab. detachOldCallbacks detaches
     * and nulls all three before each new main tab is handled, so at most one is live at a time.
     */
    private F1CalendarListingViewPresenter f1CalendarListingViewPresenter;
    private CompetitionFootballFixtureListingViewPresenter fixtureListingPresenter;
    private TennisDrawListingViewPresenter tennisDrawsPresenter;

    /**
     * Converters are created on first use and then reused across tab switches, so per-tab settings
     * such as standing type, stats flag or sub type are reset before every transform.
     */
    private MotoSportsCalendarConverter calendarConverter;
    /**
     * Taken from FspApp once at construction; supplies the feeds service for the data stores built
     * by the fixture and draw tabs.
     */
    private final ServiceFactory serviceFactory;

    /**
     * Protected so subclasses can query subscription state in loadSectionSubscription.
     */
    protected AlertUsecase alertUsecase;

    /* Statics and constants */
    public static final long PERIOD_F9_CHECKING = 2 * 60 * 1000; //2 minutes = 120'000 milliseconds

    /**
     * Codes returned by getSubpageType. SUBPAGE_TYPE_INVALID (0) covers a subpage without sections
     * or an out-of-range tab position, and onMainTabClicked ignores it.
     */
    public static final int SUBPAGE_TYPE_INVALID = 0;
    public static final int SUBPAGE_TYPE_FEED = 1;
    public static final int SUBPAGE_TYPE_SIMPLE_TABLE = 2;
    public static final int SUBPAGE_TYPE_OPTA_F1 = 3;
    public static final int SUBPAGE_TYPE_OPTA_F3 = 4;
    public static final int SUBPAGE_TYPE_OPTA_RU1 = 5;
    public static final int SUBPAGE_TYPE_OPTA_RU2 = 6;
    public static final int SUBPAGE_TYPE_F1_CALENDAR = 7;
    public static final int SUBPAGE_TYPE_TENNIS_DRAW = 8;

    /**
     * Unlike the others, tennisDrawsConverter is already built by the constructor.
     */
    private FootballFixturesSubpageConverter fixturesConverter;
    private SimpleTableSubpageConverter simpleTableConverter;
    private SectionDetailsFeedSubpageConverter feedSubpageConverter;
    private StandingsSubpageConverter optaStandingConverter;
    private TennisDrawSubpageConverter tennisDrawsConverter;

    /**
     * Subclasses register their asynchronous callbacks here so onDestroy can detach all of them in
     * one call.
     */
    protected FspDataCallbackList listDataCallbacks = new FspDataCallbackList();

    /**
     * Source of the main tabs. The fixture and standings converters cast it to Competition, so
     * those tab types need a Competition instance.
     */
    protected Section section;
    /**
     * Built on the first startF9CheckingTask call and kept afterwards. Handler(Callback) binds to
     * the calling thread's Looper, so every poll runs on that thread.
     */
    private Handler handlerF9Checking;

    /**
     * The base is built without a media listing use case; selectMediaFeedTab assigns the inherited
     * mediaListingUseCase when a feed tab is chosen.
     */
    public SectionDetailsListingViewPresenter(Section section, AlertUsecase alertUsecase) {
        super(null);
        this.section = section;
        this.alertUsecase = alertUsecase;
        this.tennisDrawsConverter = new TennisDrawSubpageConverter(section);

        this.serviceFactory = FspApp.getServiceFactory();
    }

    @Override
    public void setView(ListingView view) {
        // The view must be an FspListingView. getSectionDetailsListingView and onMainTabClicked
        // further cast it to SectionDetailsListingView.
        this.view = (FspListingView) view;
    }

    /**
     * Implementations fetch subscription state asynchronously and then call
     * onSectionSubscriptionLoaded, passing the same forwardSubPageId through.
     */
    public abstract void loadSectionSubscription(String forwardSubPageId);

    @Override
    public void onDestroy() {
        // Drops any pending poll message first, then detaches every callback registered in
        // listDataCallbacks.
        cancelF9CheckingTask();
        listDataCallbacks.detach();
    }

    /**
     * Only the first section's type string decides the result; later sections are ignored. The
     * literal-first equals calls make a null type fall through to SUBPAGE_TYPE_FEED, as any
     * unmatched string does. A null or empty list gives SUBPAGE_TYPE_INVALID. Example: a first
     * section typed "Simple Table" returns 2.
     */
    public static int getSubpageType(Section.SubPage subPage) {
        List<Section> sectionList = subPage.getSections();
        if (sectionList != null && sectionList.size() > 0) {
            Section section = sectionList.get(0);
            String sectionType = section.getType();
            if ("Simple Table".equals(sectionType)) {
                return SUBPAGE_TYPE_SIMPLE_TABLE;
            }
            if ("Opta Fixtures Feed (F1)".equals(sectionType)) {
                return SUBPAGE_TYPE_OPTA_F1;
            }
            if ("Opta Standings Feed (F3)".equals(sectionType)) {
                return SUBPAGE_TYPE_OPTA_F3;
            }
            if ("Opta Fixtures Feed (RU1)".equals(sectionType)) {
                return SUBPAGE_TYPE_OPTA_RU1;
            }
            if ("Opta Standings Feed (RU2)".equals(sectionType)) {
                return SUBPAGE_TYPE_OPTA_RU2;
            }
            if ("F1 Calendar Feed".equals(sectionType)) {
                return SUBPAGE_TYPE_F1_CALENDAR;
            }
            if ("Opta Draws Feed (AU Open)".equals(sectionType)) {
                return SUBPAGE_TYPE_TENNIS_DRAW;
            }

            return SUBPAGE_TYPE_FEED;
        }
        return SUBPAGE_TYPE_INVALID;
    }

    /**
     * Same layout as createClipItemSpec; the two differ only in the FspMediaItemSpec factory
     * called and the 256 passed where clips pass 0.
     */
    public static ItemSpec createMediaItemSpec(String topLabel, CountryInfo countryInfo, boolean isDarkTheme) {
        return FspMediaItemSpec.createMediaItemSpec(R.layout.competition_details_media_listing_item_view, 256, null, topLabel, countryInfo, isDarkTheme);
    }

    public static ItemSpec createClipItemSpec(String topLabel, CountryInfo countryInfo, boolean isDarkTheme) {
        return FspMediaItemSpec.createClipItemSpec(R.layout.competition_details_media_listing_item_view, 0, null, topLabel, countryInfo, isDarkTheme);
    }

    /**
     * position indexes section.getSubpages(), the same list getSubpageType(int) bounds-checks.
     */
    public void onMainTabClicked(int position) {
        int subpageType = getSubpageType(position);
        // Invalid or out-of-range positions return here, before getSubpages().get(position) could
        // throw.
        if (subpageType == SUBPAGE_TYPE_INVALID) {
            return;
        }

        final Section.SubPage subPage = section.getSubpages().get(position);
        SectionDetailsListingView sectionDetailsListingView = (SectionDetailsListingView) view;

        // Order matters. The old child presenter is detached so its loads stop writing into the
        // shared view, the poll is stopped, and sub tabs from a simple-table tab are cleared
        // before the new tab may populate its own.
        detachOldCallbacks();
        cancelF9CheckingTask();
        sectionDetailsListingView.populateSubTabs(null);
        if (subpageType == SUBPAGE_TYPE_FEED) {
            selectMediaFeedTab(subPage, sectionDetailsListingView);
        } else if (subpageType == SUBPAGE_TYPE_SIMPLE_TABLE) {
            selectSimpleTableTab(subPage.getSections(), sectionDetailsListingView);
        } else if (subpageType == SUBPAGE_TYPE_OPTA_F1 || subpageType == SUBPAGE_TYPE_OPTA_RU1) {
            selectOptaFootballFixtureTab(subPage, sectionDetailsListingView, subpageType);
        } else if (subpageType == SUBPAGE_TYPE_OPTA_F3) {
            selectOptaStandingTab(subPage.getSections(), sectionDetailsListingView, "FEED_TYPE_OPTA_F3");
        } else if (subpageType == SUBPAGE_TYPE_OPTA_RU2) {
            selectOptaStandingTab(subPage.getSections(), sectionDetailsListingView, "FEED_TYPE_OPTA_RU2");
        } else if (subpageType == SUBPAGE_TYPE_F1_CALENDAR) {
            selectF1CalendarTab(subPage, sectionDetailsListingView);
        } else if (subpageType == SUBPAGE_TYPE_TENNIS_DRAW) {
            selectTennisDrawsTab(subPage, sectionDetailsListingView);
        }
    }

    /**
     * Transforms the subpage into a category-to-media map and returns without touching the view
     * when that is null or empty. Otherwise it shows only the map's first key with a null list as
     * a placeholder. It then builds a data store and use case, plus a listing use case over the
     * subpage's MPX reference feeds, and starts a TennisDrawListingViewPresenter that fills the
     * view asynchronously.
     */
    public void selectTennisDrawsTab(Section.SubPage subPage, FspListingView listingView) {
        if (tennisDrawsConverter == null) {
            tennisDrawsConverter = new TennisDrawSubpageConverter(section);
        }

        Map<Category, List<Media>> mediaRefList = tennisDrawsConverter.transform(subPage);
        if (mediaRefList == null || mediaRefList.isEmpty()) {
            return;
        }

        // "First" is whatever the converter's map iterates first; the other categories are handed
        // to the child presenter, not displayed here.
        Category category = mediaRefList.keySet().iterator().next();
        Map<Category, List<Media>> initialList = new HashMap<>();
        initialList.put(category, null);
        listingView.displayMediaList(initialList);

        FspCloudDataStore dataStore = new FspCloudDataStore.Builder()
                .setOptaFeedsService(serviceFactory.getOptaFeedsService())
                .build();
        // Each call creates a new cached thread pool and AndroidMainThreadExecutor for the use
        // case.
        FspUsecaseImpl usecase = new FspUsecaseImpl(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(), dataStore);

        // Only the MPX reference feeds are configured here, unlike selectMediaFeedTab, which uses
        // extractFeedUrlMap.
        Map<String, List<FeedEntity>> feedList = subPage.extractMpxReferenceFeeds();
        FspFeedApiConfig feedApiConfig = new FspFeedApiConfig(feedList, new FspMediaJsonConverter(), false);

        FspBaseMediaListingUsecaseImpl mediaListingUseCase = new FspUsecaseFactory(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(), feedApiConfig).getMediaListingUseCase();
        // Stored in the field so the next main-tab switch can detach it.
        tennisDrawsPresenter = new TennisDrawListingViewPresenter(mediaListingUseCase, mediaRefList, usecase);
        tennisDrawsPresenter.setView(listingView);

        tennisDrawsPresenter.loadFixtureMediaFeed();
    }

    /**
     * Adds the three child presenters to the base detach. Nulling each one makes a repeated call
     * skip it and lets the next tab selection start fresh.
     */
    @Override
    public void detachOldCallbacks() {
        super.detachOldCallbacks();
        if (fixtureListingPresenter != null) {
            fixtureListingPresenter.detach();
            fixtureListingPresenter = null;
        }
        if (tennisDrawsPresenter != null) {
            tennisDrawsPresenter.detach();
            tennisDrawsPresenter =null;
        }
        if (f1CalendarListingViewPresenter != null) {
            f1CalendarListingViewPresenter.detach();
            f1CalendarListingViewPresenter = null;
        }
    }

    /**
     * Reads only sectionList.get(0), so the list must be non-empty; onMainTabClicked guarantees
     * this because an empty list is classified invalid. The shared converter gets the standing
     * type before each transform, since F3 and RU2 tabs both use it. The result is shown directly,
     * with no asynchronous load.
     */
    public void selectOptaStandingTab(List<Section> sectionList, FspListingView listingView, String standingType) {
        if (optaStandingConverter == null) {
            optaStandingConverter = new StandingsSubpageConverter((Competition) section);
        }
        optaStandingConverter.setStandingType(standingType);
        Map<Category,List<Media>> stateList = optaStandingConverter.transform(sectionList.get(0));

        listingView.displayMediaList(stateList);
    }

    public void selectOptaFootballFixtureTab(Section.SubPage subPage, FspListingView listingView, int subpageType) {
        if (fixturesConverter == null) {
            fixturesConverter = new FootballFixturesSubpageConverter((Competition) section);
        }
        // True only for SUBPAGE_TYPE_OPTA_F1; RU1 fixtures are transformed without stats.
        fixturesConverter.setHasStats(subpageType == SUBPAGE_TYPE_OPTA_F1);

        Map<Category, List<Media>> mediaRefList = fixturesConverter.transform(subPage);
        if (mediaRefList == null || mediaRefList.isEmpty()) {
            return;
        }

        // Kept for startF9CheckingTask, which derives the stats feed URL from these sections.
        List<Section> sectionList = subPage.getSections();
        Category category = mediaRefList.keySet().iterator().next();
        Map<Category, List<Media>> initialList = new HashMap<>();
        initialList.put(category, null);
        listingView.displayMediaList(initialList);

        FspCloudDataStore dataStore = new FspCloudDataStore.Builder()
                .setOptaFeedsService(serviceFactory.getOptaFeedsService())
                .build();
        FspUsecaseImpl usecase = new FspUsecaseImpl(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(), dataStore);

        Map<String, List<FeedEntity>> feedList = subPage.extractMpxReferenceFeeds();
        FspFeedApiConfig feedApiConfig = new FspFeedApiConfig(feedList, new FspMediaJsonConverter(), false);

        FspBaseMediaListingUsecaseImpl mediaListingUseCase = new FspUsecaseFactory(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(), feedApiConfig).getMediaListingUseCase();
        // Must be assigned before startF9CheckingTask, because each poll message calls
        // loadMatchStatsFeed on this field.
        fixtureListingPresenter =new CompetitionFootballFixtureListingViewPresenter(mediaListingUseCase, mediaRefList, usecase);
        fixtureListingPresenter.setView(listingView);

        fixtureListingPresenter.loadFixtureMediaFeed();

        /* Start the stats checker, which runs every two minutes */
        if (subpageType == SUBPAGE_TYPE_OPTA_F1) {
            startF9CheckingTask(sectionList);
        }
    }

    /**
     * Derives the stats URL from the sections, cancels any pending poll, creates the handler on
     * first use and posts the first message with zero delay. Each handled message loads stats for
     * the URL in msg.obj and re-posts itself after PERIOD_F9_CHECKING (120000 ms). Loads therefore
     * run at 0, 2, 4, ... minutes until cancelF9CheckingTask removes the pending message.
     */
    public void startF9CheckingTask(List<Section> sectionList) {
        final String f9FeedUrl = PresentationUtils.getF9FeedUrl(sectionList);
        // Cancelling before posting keeps a single chain; without it, a second call would start a
        // second chain polling in parallel.
        cancelF9CheckingTask();
        if (handlerF9Checking == null) {
            handlerF9Checking = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    fixtureListingPresenter.loadMatchStatsFeed((String) msg.obj);
                    // The re-post carries the same URL object forward, so the URL is fixed for the
                    // life of the chain.
                    handlerF9Checking.sendMessageDelayed(Message.obtain(handlerF9Checking, MSG_F9_CHECKING, msg.obj), PERIOD_F9_CHECKING);
                    // Returning false lets the Handler also run its own handleMessage after this
                    // callback.
                    return false;
                }
            });
        }
        handlerF9Checking.sendMessageDelayed(Message.obtain(handlerF9Checking, MSG_F9_CHECKING, f9FeedUrl), 0);
    }

    public void cancelF9CheckingTask() {
        // Does nothing before the first poll has been started.
        if (handlerF9Checking == null) {
            return;
        }
        handlerF9Checking.removeMessages(MSG_F9_CHECKING);
    }

    /**
     * Displays no media. It only fills sub tabs with the first section's feeds, and a table
     * appears once onSubTabClicked picks one. With no sections it returns, leaving the sub tabs
     * cleared by onMainTabClicked.
     */
    public void selectSimpleTableTab(List<Section> sectionList, SectionDetailsListingView sectionDetailsListingView) {
        if (sectionList == null || sectionList.isEmpty()) {
            return;
        }
        Section firstSection = sectionList.get(0);
        List<Feed> sectionFeedList = firstSection.getFeeds();
        sectionDetailsListingView.populateSubTabs(sectionFeedList);
    }

    /**
     * Shows the converter's map at once, replaces the inherited mediaListingUseCase with one over
     * the subpage's full feed URL map, and requests media for every category. Each category key
     * must be an FspCategory, or the cast in the loop throws.
     */
    public void selectMediaFeedTab(Section.SubPage subpage, FspListingView listingView) {
        if (feedSubpageConverter == null) {
            feedSubpageConverter = new SectionDetailsFeedSubpageConverter(section);
        }

        Map<Category, List<Media>> mediaRefList = feedSubpageConverter.transform(subpage);

        listingView.displayMediaList(mediaRefList);

        Map<String, List<FeedEntity>> feedEntityMap = subpage.extractFeedUrlMap();
        FspFeedApiConfig fspFeedApiConfig = new FspFeedApiConfig(feedEntityMap, new FspMediaJsonConverter(), false);

        mediaListingUseCase = new FspUsecaseFactory(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(), fspFeedApiConfig).getMediaListingUseCase();

        // Receives the number of feed-map keys, which can differ from the number of categories
        // looped over below.
        setUpFeedLoading(feedEntityMap.size());
        for (Category category : mediaRefList.keySet()) {
            getAllMedias((FspCategory) category);
        }
    }

    /**
     * A null or empty transform result is still passed to displayMediaList, clearing the list,
     * whereas the fixture and draw tabs return without touching the view. Otherwise the first
     * category is shown as a placeholder while an F1CalendarListingViewPresenter loads the rounds.
     */
    public void selectF1CalendarTab(Section.SubPage subPage, FspListingView listingView) {

        if (calendarConverter == null) {
            calendarConverter = new MotoSportsCalendarConverter(section);
        }

        Map<Category, List<Media>> mediaRefList = calendarConverter.transform(subPage);
        if (mediaRefList == null || mediaRefList.isEmpty()) {
            listingView.displayMediaList(mediaRefList);
            return;
        }

        /* Only the subpage's MPX reference feeds are used */
        Map<String, List<FeedEntity>> feedList = subPage.extractMpxReferenceFeeds();

        Map<Category, List<Media>> initialList = new HashMap<>();
        initialList.put(mediaRefList.keySet().iterator().next(), null);
        listingView.displayMediaList(initialList);

        FspFeedApiConfig feedApiConfig = new FspFeedApiConfig(feedList, new FspMediaJsonConverter(), false);
        FspBaseMediaListingUsecaseImpl mediaListingUseCase = new FspUsecaseFactory(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(), feedApiConfig).getMediaListingUseCase();
        F1CalendarListingViewPresenter presenter = new F1CalendarListingViewPresenter(mediaListingUseCase, mediaRefList);
        presenter.setView(listingView);

        presenter.loadF1RoundMediaFeed();
        // Stored only after loading has started; detachOldCallbacks uses it on the next tab
        // switch.
        f1CalendarListingViewPresenter = presenter;
    }

    /**
     * childPosition indexes the first section's feed list of the main tab at position, the same
     * list selectSimpleTableTab passed to populateSubTabs. The shared converter's sub type is
     * reset before each transform.
     */
    public void onSubTabClicked(int position, int childPosition) {

        if (simpleTableConverter == null) {
            simpleTableConverter = new SimpleTableSubpageConverter();
        }

        Section.SubPage subpage = section.getSubpages().get(position);

        Section mainTabSection = subpage.getSections().get(0);
        Feed feed = mainTabSection.getFeeds().get(childPosition);

        simpleTableConverter.setSubType(mainTabSection.getSubType());
        Map<Category, List<Media>> mediaRefList = simpleTableConverter.transform(feed);

        view.displayMediaList(mediaRefList);
    }

    /**
     * get the main tab type.
     */
    private int getSubpageType(int position) {
        List<Section.SubPage> subpages = section.getSubpages();
        // Returns 0, equal to SUBPAGE_TYPE_INVALID, for positions outside the subpage list.
        if (position < 0 || position >= subpages.size()) {
            return 0;
        }
        return getSubpageType(subpages.get(position));
    }

    /**
     * Subclasses call this once subscription state is known. The jump happens only after the
     * section and subscription are displayed.
     */
    protected void onSectionSubscriptionLoaded(SectionSubscription sectionSubscription, String forwardSubPageId) {
        getSectionDetailsListingView().displaySection(section);
        getSectionDetailsListingView().displaySubscription(sectionSubscription);

        tryJumpToSubPage(forwardSubPageId);
    }

    /**
     * The view must implement SectionDetailsListingView, or this cast throws.
     */
    protected SectionDetailsListingView getSectionDetailsListingView() {
        return (SectionDetailsListingView) view;
    }

    /**
     * Forwarding to the subpage specified at the page's initializing stage.
     *
     * @param forwardSubPageId id of the subpage to jump to, or null
     */
    protected void tryJumpToSubPage(String forwardSubPageId) {

        if (forwardSubPageId == null) {
            // no forward to a subpage is set
            return;
        }

        getSectionDetailsListingView().jumpTo(forwardSubPageId, false);
    }

}
