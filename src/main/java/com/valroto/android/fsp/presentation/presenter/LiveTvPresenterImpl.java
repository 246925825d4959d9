/*
 * Presenter for the live TV page: it loads the channel feed, fetches each channel's programme
 * guide (EPG) in sequence, and marks every channel in the listing with the programme airing now.
 * It picks a channel to play when asked, then arms a handler timer per channel that fires when the
 * current programme ends, refreshing the listing and re-arming itself. The channel list, the
 * channel-to-EPG map and the playing channel are shared by all these steps, and analytics sessions
 * follow the playing channel's programme. The vertical listing view must be set before
 * loadLiveTvFeed, since displayChannelData uses it without a null check, and onPause/onResume stop
 * and re-arm the timers.
 */
package com.valroto.android.fsp.presentation.presenter;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.analytics.LiveTvLogger;
import com.valroto.android.fsp.analytics.VideoPlayerTimeLogger;
import com.valroto.android.fsp.data.configuration.FspFeedApiConfig;
import com.valroto.android.fsp.data.converter.FspMediaJsonConverter;
import com.valroto.android.fsp.data.model.EpgEntity;
import com.valroto.android.fsp.data.model.FeedEntity;
import com.valroto.android.fsp.data.model.MpxFeedEntity;
import com.valroto.android.fsp.domain.interactor.FspBaseMediaListingUsecaseImpl;
import com.valroto.android.fsp.domain.interactor.FspDataCallback;
import com.valroto.android.fsp.domain.interactor.FspDetachableDataCallback;
import com.valroto.android.fsp.domain.interactor.FspDetachableMediaCallback;
import com.valroto.android.fsp.domain.interactor.FspUsecase;
import com.valroto.android.fsp.domain.interactor.FspUsecaseFactory;
import com.valroto.android.fsp.domain.util.FspDataCallbackList;
import com.valroto.android.fsp.domain.util.FspMediaCallbackList;
import com.valroto.android.fsp.manager.AppLanguageManager;
import com.valroto.android.fsp.presentation.event.LiveTvChannelItemClicked;
import com.valroto.android.fsp.presentation.event.TitleBarItemViewClicked;
import com.valroto.android.fsp.presentation.mapper.EpgModelMapper;
import com.valroto.android.fsp.presentation.mapper.FspBaseMediaModelMapper;
import com.valroto.android.fsp.presentation.mapper.FspCategoryModelMapper;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.presentation.view.LiveTvView;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.customviews.FspTitleBar;
import com.valroto.android.fsp.presentation.view.listing.FspListingView;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.domain.interactors.MediaListingUseCase;
import com.garderio.media.domain.models.MediaModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Live TV child page for {@link MainView}
 * Displays two channel listings and the selected channel live stream
 */

public class LiveTvPresenterImpl extends BaseChildViewPresenter<LiveTvView, MainView> implements LiveTvPresenter {

    /**
     * Bundle key under which a timer message carries the channel whose programme ends.
     */
    private static final String MSG_DATA_CHANNEL = "MSG_DATA_CHANNEL";
    /**
     * The single message code on programSwitchHandler; removeAllTimers clears every pending
     * programme-end timer by it.
     */
    private static final int MSG_PROGRAMME = 0;

    /**
     * Feed loaded again on each loadLiveTvFeed call.
     */
    private final MpxFeedEntity liveTvFeed;

    /**
     * Built lazily on the first fetchChannelListing unless setMediaListingUseCase injected one,
     * and reused after that.
     */
    private FspBaseMediaListingUsecaseImpl mediaListingUseCase;
    private FspUsecase fspUsecase;

    private Resources resources;
    /**
     * Title matched case-insensitively when picking the first channel to play; setChannelToPlay
     * sets it to null, so later loads open the first channel without a not-found toast.
     */
    private String forwardingChannelName;
    private LiveTvLogger liveTvLogger;

    private AppLanguageManager appLanguageManager = FspApp.getInstance().getAppLanguageManager();

    private FspListingView vertChannelListing;
    private FspListingView horzChannelListing;
    /**
     * Holds one category key mapped to the displayed channel list; findFirstChannelToPlay and
     * updateCurrentProgramme read only its first entry.
     */
    private Map<Category, List<Media>> channelListingData = new HashMap<>();

    /**
     * Programme airing when paused, compared by reference in onResume to detect a change.
     */
    private EpgEntity.EpgItemEntity savedLastProgramme;
    /**
     * Compared by reference in the logging methods, so events are logged only for this exact
     * instance.
     */
    private FspMedia playingChannel;

    private EpgModelMapper epgModelMapper;
    private FspBaseMediaModelMapper mediaModelMapper;
    private FspCategoryModelMapper categoryModelMapper;

    /**
     * Detachable callback wrappers; onDestroy detaches the data callbacks.
     */
    private FspDataCallbackList listDataCallbacks = new FspDataCallbackList();
    private FspMediaCallbackList listMediaCallbacks = new FspMediaCallbackList();


    /** Whether plays the first channel to load */
    private boolean isPlayOnChannelsLoaded;

    /**
     * Set in onDestroy so timer messages that are still queued do nothing.
     */
    private boolean hasDestroyed;


    /**
     * Holds only channels whose EPG loaded without error; its keys decide which channels get
     * programme-end timers, and lookups depend on FspMedia equality.
     */
    private Map<FspMedia, EpgEntity> mapChannelToEPGs = new HashMap<>();


    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the presenter,
     * so timer callbacks run there.
     */
    private Handler programSwitchHandler = new Handler() {

        public void handleMessage(Message msg) {

            if (hasDestroyed)
                return;

            if (msg.what == MSG_PROGRAMME) {
                FspMedia channel = (FspMedia) msg.getData().getSerializable(MSG_DATA_CHANNEL);
                // Stops the old programme's session before the current programme is recomputed;
                // both log calls act only when this channel is the playing one.
                logEventsOnProgramEnd(channel);

                // Recomputes the channel's programme, redraws the listing, then arms the timer for
                // the next programme end, so the handler keeps itself going.
                updateCurrentProgramme(channel);
                displayChannelData();
                setTimerForProgrammeEnd(channel);

                logEventsOnProgramStart(channel);
                logProgramChangedEvent(channel);
            }
        }
    };

    private VideoPlayerTimeLogger videoPlayerTimeLogger;









    /**
     * Mappers are built here, while the media listing use case stays null until first needed.
     */
    public LiveTvPresenterImpl(FspUsecase fspUsecase, Resources resources, String forwardingChannelName, MpxFeedEntity liveTvFeed,
                               LiveTvLogger liveTvLogger, VideoPlayerTimeLogger videoPlayerTimeLogger) {
        this.fspUsecase = fspUsecase;
        this.resources = resources;
        this.forwardingChannelName = forwardingChannelName;
        this.liveTvLogger = liveTvLogger;
        this.videoPlayerTimeLogger = videoPlayerTimeLogger;

        epgModelMapper = new EpgModelMapper();
        mediaModelMapper = new FspBaseMediaModelMapper();
        categoryModelMapper = new FspCategoryModelMapper();

        this.liveTvFeed = liveTvFeed;
    }


    ////////// Analytics Events //////////

    /**
     * Log since the channel changed the programme
     *
     * @param channel whose programme just ends
     */
    private void logProgramChangedEvent(FspMedia channel) {
        // Timer messages for channels that are not playing log nothing.
        if (channel != playingChannel)
            return;

        // The guide is null when no programme is airing and is passed to the logger as is.
        FspMedia guide = createAnalyticsMedia(channel);
        liveTvLogger.logProgrammeChanged(guide);
    }

    /**
     * Log video start for current playing channel's "guide" (programme)
     */
    public void logEventsOnProgramStart() {
        if (playingChannel == null)
            return;
        logEventsOnProgramStart(playingChannel);
    }

    /**
     * Log video start for any source
     */
    private void logEventsOnProgramStart(FspMedia source) {

        if (source != playingChannel)
            return;

        // Starts a time-tracking session for the programme now airing, not for the channel itself.
        FspMedia guide = createAnalyticsMedia(playingChannel);
        videoPlayerTimeLogger.startSession(guide);
    }

    /**
     * Log video stop for current playing channel's "guide" (programme)
     */
    public void logEventsOnProgramEnd() {
        if (playingChannel == null)
            return;
        logEventsOnProgramEnd(playingChannel);
    }

    private void logEventsOnProgramEnd(FspMedia source) {
        if (source != playingChannel)
            return;
        // Ends the session opened by logEventsOnProgramStart or by an earlier channel change.
        videoPlayerTimeLogger.stopSession();
    }


    ////////// View: ChannelListingView //////////


    public void fetchChannelListing(FeedEntity feedEntity) {

        // On first use builds a feed config holding just this feed under one key, plus a use case
        // that loads on a cached thread pool and calls back on the main thread.
        if (mediaListingUseCase == null) {

            Map<String, List<FeedEntity>> channelSetup = new HashMap<>();
            feedEntity.setUrl(feedEntity.getUrl());
            channelSetup.put(String.valueOf(-3), Arrays.asList(feedEntity));

            FspFeedApiConfig apiConfig = new FspFeedApiConfig(channelSetup, new FspMediaJsonConverter(), false);
            mediaListingUseCase = new FspUsecaseFactory(
                    Executors.newCachedThreadPool(),
                    new AndroidMainThreadExecutor(), apiConfig)
                    .getMediaListingUseCase();
        }


        // A new category is built on each call and used as the key of channelListingData.
        final FspCategory category = PresentationUtils.createLiveTvFeedCategory();

        mediaListingUseCase.getAllMedias(categoryModelMapper.reverseTransform(category), listMediaCallbacks.add(

                new FspDetachableMediaCallback<MediaModel>(new MediaListingUseCase.MediaCallback<MediaModel>() {
                    @Override
                    public void onMediaListingLoaded(List<MediaModel> products, Exception e) {
                        // On success with channels, the listing is reset to an empty list under
                        // the category and shown empty, then doGetEpgItems fills it one channel at
                        // a time.
                        if (e == null) {
                            List<Media> mediaList = mediaModelMapper.transform(products);

                            if (mediaList != null && mediaList.size() > 0) {

                                // This one iterator is carried through all the asynchronous EPG
                                // callbacks.
                                Iterator<Media> channelIter = mediaList.iterator();

                                channelListingData.clear();
                                channelListingData.put(category, new ArrayList<Media>());
                                displayChannelData();

                                // Cleared so channels from an earlier load get no timers.
                                mapChannelToEPGs.clear();

                                // access EPG for each channel
                                doGetEpgItems(category, channelIter);
                            } else {
                                // Empty result or error only hides the loading state; earlier
                                // listing data stays in place.
                                view.showLoading(false);
                            }
                        } else {
                            view.showLoading(false);
                        }
                    }
                })


        ));
    }

    /**
     * Both listings get the same map, so in-place changes made by updateCurrentProgramme show in
     * each after this call.
     */
    private void displayChannelData() {
        vertChannelListing.displayMediaList(channelListingData);
        if (horzChannelListing != null)
            horzChannelListing.displayMediaList(channelListingData);
    }





    @Override
    public void onChildViewEnter() {
        // Sets the title bar for this page each time it is shown.
        FspTitleBar titleBar = mainView.getTitleBar();
        titleBar.showLocalizedTitle(R.string.lockey_menu_live_tv);
        titleBar.showLeftMenuButton();
        titleBar.hideRightItem();
    }

    @Override
    public void onChildViewExit() {
    }

    @Override
    public void setMainView(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onDestroy() {
        hasDestroyed = true;
        // Late EPG replies then reach no callback, which stops the recursive doGetEpgItems chain.
        listDataCallbacks.detach();
    }

    @Override
    public void loadLiveTvFeed(boolean isPlayOnChannelsLoaded) {
        // Read only once all EPGs have returned, in onGetProgrammeItemsFinished.
        this.isPlayOnChannelsLoaded = isPlayOnChannelsLoaded;
        view.showLoading(true);
        fetchChannelListing(liveTvFeed);
    }

    @Override
    public void onFullChannelClicked() {
        mainView.showTvListings();
    }

    @Override
    public void setVertChannelListingView(FspListingView vertChannelListingView) {
        vertChannelListing = vertChannelListingView;
    }

    @Override
    public void setHorzChannelListing(FspListingView horzChannelListing) {
        this.horzChannelListing = horzChannelListing;
    }

    /**
     * Fetches the EPG of each channel in turn, then finishes when all channels are done
     */
    private void doGetEpgItems(final Category eachCategory, final Iterator<Media> channelIter) {


        // Ends the recursion when the iterator runs out, so each EPG request starts only after the
        // previous reply; three channels make three getEpg calls in sequence and then one finish
        // call.
        if (eachCategory == null || channelIter == null || !channelIter.hasNext()) {
            onGetProgrammeItemsFinished();
        } else {

            final FspMedia eachChannel = (FspMedia) channelIter.next();
            final String channelCode = eachChannel.getChannelCode();

            // A channel without a code gets no EPG request but is still added to the listing, with
            // no programme.
            if (channelCode == null) {
                updateCurrentProgramme(eachChannel);
                doGetEpgItems(eachCategory, channelIter);
            } else {

                // The time zone from the supported country is sent with the EPG request.
                DateTimeZone aestZone = PresentationUtils.getSupportedCountry().createTimeZone();
                fspUsecase.getEpg(channelCode, listDataCallbacks.add(new FspDetachableDataCallback<EpgEntity>(new FspDataCallback<EpgEntity>() {
                    @Override
                    public void onDataLoaded(EpgEntity epgEntity, Exception e) {

                        // On error the channel stays out of the EPG map, so it gets no timer; it
                        // is still listed and the chain goes on, so one failure does not stop the
                        // load.
                        if (e == null) {

                            EpgEntity epg = epgModelMapper.transform(epgEntity);
                            mapChannelToEPGs.put(eachChannel, epg);

                        }
                        updateCurrentProgramme(eachChannel);
                        doGetEpgItems(eachCategory, channelIter);
                    }
                })), aestZone);
            }
        }
    }

    /**
     * Iterates through EPG list and sets timer for channel switching
     */
    private void onGetProgrammeItemsFinished() {

        view.showLoading(false);

        displayChannelData();

        // Clears timers from an earlier load before arming new ones, so no channel gets two
        // timers.
        removeAllTimers();

        if (isPlayOnChannelsLoaded) {
            // Chosen before the timers are set, so the play and start-logging calls see programmes
            // that are already resolved.
            Channel channel = findFirstChannelToPlay();
            if (channel != null) {
                setChannelToPlay(channel.channelMedia, channel.listingPosition);
            }
        }

        Set<FspMedia> channels = mapChannelToEPGs.keySet();
        Iterator<FspMedia> iter = channels.iterator();

        while (iter.hasNext()) {
            FspMedia channel = iter.next();
            setTimerForProgrammeEnd(channel);
        }
    }


    private void removeAllTimers() {
        programSwitchHandler.removeMessages(MSG_PROGRAMME);
    }


    /**
     * Pairs a channel with its index in the listing, as view.setChannelToPlay needs both.
     */
    private class Channel {

        private FspMedia channelMedia;
        private int listingPosition;

        private Channel(FspMedia channelMedia, int listingPosition) {
            this.channelMedia = channelMedia;
            this.listingPosition = listingPosition;
        }
    }


    /**
     * Finds the channel matching the forwarding channel name, or else the first channel
     *
     * @return The channel to show
     */
    @Nullable
    private Channel findFirstChannelToPlay() {

        if (channelListingData == null || channelListingData.isEmpty())
            return null;

        // Only the first category's list is searched.
        List<Media> listInMap = channelListingData.values().iterator().next();

        for (int x = 0; x < listInMap.size(); ++x) {
            FspMedia channel = (FspMedia) listInMap.get(x);
            // The first match wins; when nothing matches and a name was given, a not-found toast
            // is shown and the first channel is used.
            if (channel.getTitle() != null && forwardingChannelName != null && channel.getTitle().equalsIgnoreCase(forwardingChannelName)) {
                Channel localChannel = new Channel(channel, x);
                return localChannel;
            }
        }

        // forwarding channel name not exists
        if (forwardingChannelName != null)
            mainView.showToastMessage(appLanguageManager.getText(resources.getString(R.string.lockey_message_content_not_found)));

        // return first in list if forwardingChannelName not exists
        if (listInMap != null && listInMap.size() > 0) {
            // Falls back to index 0.
            Channel localChannel = new Channel((FspMedia) listInMap.get(0), 0);
            return localChannel;
        } else {
            return null;
        }
    }




    ////////// Video Player //////////



    private void setChannelToPlay(FspMedia channel, int listingPosition) {

        // When nothing was playing, both sides of the check are null, so stopSession is still
        // called.
        logEventsOnProgramEnd(playingChannel);

        playingChannel = channel;
        // Cleared so a reload does not jump back to the forwarded channel or toast again.
        forwardingChannelName = null;
        view.setChannelToPlay(playingChannel, listingPosition);

        logEventsOnProgramStart(playingChannel);

        FspMedia guide = createAnalyticsMedia(playingChannel);
        // Logged for every channel change, with a null guide if no programme is airing.
        liveTvLogger.logVideoStartOnChannelChange(guide);
    }




    /**
     * Creates an "analytics media" entity based on a channel "guide"
     */
    @Nullable
    private FspMedia createAnalyticsMedia(FspMedia channel) {

        // Returns null when the channel has no EPG or no programme airing now.
        EpgEntity.EpgItemEntity guide = getCurrentProgramme(channel);
        if (guide == null) {
            return null;
        }

        FspMedia guideData = new FspMedia();

        guideData.setIsChannel(channel.isChannel());
        guideData.setIsFree(channel.isFree());

        // The guid comes from the programme's channel code and the title from the programme name.
        guideData.setGuid(guide.getChannelCode());
        guideData.setTitle(guide.getProgramme());

        FspMedia.Category category = new FspMedia.Category();
        // Named "genre/subGenre", for example "Sport/Football"; a null part shows as "null".
        category.setName(guide.getGenre() + "/" + guide.getSubGenre());

        guideData.setCategories(Arrays.asList(category));

        return guideData;
    }

    /**
     * Trigger a switching message for the channel at end of its current programme
     */
    private void setTimerForProgrammeEnd(FspMedia channel) {

        EpgEntity.EpgItemEntity guide = getCurrentProgramme(channel);

        if (guide == null) {
            return;
        }

        // Now, in the programme time zone, so it can be compared with guide times.
        DateTime dateTimeNow = new DateTime(getProgrammeTimeZone());

        long currentMillis = dateTimeNow.getMillisOfDay();
        // End time as milliseconds from midnight of the start day; a programme starting at 23:00
        // for two hours ends at 90,000,000, past the 86,400,000 of one day.
        long durationMillis = PresentationUtils.convertDurationToMilis(guide.getStartTime()) + PresentationUtils.convertDurationToMilis(guide.getDuration());

        // handle timed programme ends until next day
        if (durationMillis > 86400000 && currentMillis + 86400000 <= durationMillis) {

            try {
                DateTime guideDate = DateTime.parse(guide.getDate(), getProgrammeDatePattern());
                LocalDate dateNow = dateTimeNow.toLocalDate();
                LocalDate guideLocalDate = guideDate.toLocalDate();

                if (Days.daysBetween(dateNow, guideLocalDate).getDays() < 0) {
                    currentMillis += 86400000;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A programme already over gives a negative delay, which Handler treats as zero, so the
        // message is handled at once.
        long remaining = durationMillis - currentMillis;
        sendProgrammeTimerMessage(channel, remaining);
    }

    /**
     * Sends a timer message on {@link #programSwitchHandler}
     *
     * @param remaining Duration to delay
     */
    private void sendProgrammeTimerMessage(FspMedia channel, long remaining) {

        Message message = new Message();
        message.what = MSG_PROGRAMME;
        Bundle data = new Bundle();
        data.putSerializable(MSG_DATA_CHANNEL, channel);
        message.setData(data);

        // The message is queued on the handler built with the presenter; removeAllTimers removes
        // it by its code.
        programSwitchHandler.sendMessageDelayed(message, remaining);
    }

    /**
     * Sets current programme to channel accordingly for displaying in view
     */
    private void updateCurrentProgramme(FspMedia channel) {

        // Only the first entry of channelListingData is updated; with no entry nothing happens,
        // not even setting the programme.
        Set<Map.Entry<Category, List<Media>>> entrys = channelListingData.entrySet();
        Iterator<Map.Entry<Category, List<Media>>> iterator = entrys.iterator();

        if (!iterator.hasNext())
            return;

        // update channel programme
        EpgEntity.EpgItemEntity guide = getCurrentProgramme(channel);
        // A null guide clears any programme kept from before.
        channel.setWrappedData(guide);

        // update view data
        List<Media> fullListing = iterator.next().getValue();
        final int size = fullListing.size();
        for (int x = 0; x < size; x++) {
            Media eachChannel = fullListing.get(x);
            // An equal entry is replaced in place; an unknown channel is added at the end, which
            // is how doGetEpgItems fills the list after it is reset to empty.
            if (eachChannel.equals(channel)) {
                fullListing.set(x, channel);
                return;
            }
        }

        // not our listing means add it to temp display list
        fullListing.add(channel);
    }

    /**
     * Compares start-time and end-time with current time to determine the current programme
     *
     * @param channel whose current programme will be returned
     * @return An {@link EpgEntity.EpgItemEntity} that is currently playing currently
     */
    @Nullable
    private EpgEntity.EpgItemEntity getCurrentProgramme(FspMedia channel) {

        // A null channel, as in onPause with nothing playing, finds nothing in the HashMap and
        // yields null.
        EpgEntity epg = mapChannelToEPGs.get(channel);
        List<EpgEntity.EpgItemEntity> programmeList = (epg == null) ? null : epg.getEpgItemList();

        if (programmeList == null || programmeList.size() == 0)
            return null;

        DateTime dateTimeNow = new DateTime(getProgrammeTimeZone());

        for (EpgEntity.EpgItemEntity eachProgramme : programmeList) {

            long durationMillis = PresentationUtils.convertDurationToMilis(eachProgramme.getDuration());
            long startMillis = PresentationUtils.convertDurationToMilis(eachProgramme.getStartTime());
            long currentMillis = dateTimeNow.getMillisOfDay();
            long endMillis = startMillis + durationMillis;

            // handle timed programme ends until next day
            if (endMillis > 86400000 && currentMillis + 86400000 <= endMillis) {

                try {
                    DateTime guideDate = DateTime.parse(eachProgramme.getDate(), getProgrammeDatePattern());
                    LocalDate dateNow = dateTimeNow.toLocalDate();
                    LocalDate guideLocalDate = guideDate.toLocalDate();

                    if (Days.daysBetween(dateNow, guideLocalDate).getDays() < 0) {
                        currentMillis += 86400000;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Both bounds are inclusive and the list is scanned in order, so when one programme
            // ends as the next starts, the earlier one in the list is returned.
            if (currentMillis >= startMillis && currentMillis <= endMillis) {
                return eachProgramme;
            }
        }

        return null;
    }

    /**
     * The programme date is of this pattern
     *
     * @return The joda-time formatter for the programme date
     */
    private DateTimeFormatter getProgrammeDatePattern() {
        // Month-day-two-digit-year dates, such as 03-15-21; a new formatter is built on each call.
        return DateTimeFormat.forPattern("MM-dd-yy");
    }

    /**
     * All programmes use the time zone of the "SG" supported country
     *
     * @return The joda-time {@link DateTimeZone} for the programmes
     */
    private DateTimeZone getProgrammeTimeZone() {
        // Both the timer and current-programme computations use this zone, so they agree with each
        // other.
        return PresentationUtils.getSupportedCountry("SG").createTimeZone();
    }












    @Override
    public void setMediaListingUseCase(FspBaseMediaListingUsecaseImpl mediaListingUseCase) {
        // Injecting one here skips the lazy creation in fetchChannelListing.
        this.mediaListingUseCase = mediaListingUseCase;
    }

    @Override
    public void onPause() {
        // Saved before the timers are removed; no programme-end timers fire while paused.
        savedLastProgramme = getCurrentProgramme(playingChannel);
        removeAllTimers();
        videoPlayerTimeLogger.pauseSession();




    }

    @Override
    public void onResume() {

        // refresh programme and channel listing view if video resumes with a different programme
        EpgEntity.EpgItemEntity latestProgramme = getCurrentProgramme(playingChannel);
        // A change while paused was missed because no timers fired, so the session is ended and
        // restarted and the change is logged here.
        if (savedLastProgramme != latestProgramme) {
            logEventsOnProgramEnd(playingChannel);
            logEventsOnProgramStart(playingChannel);
            logProgramChangedEvent(playingChannel);
        }

        videoPlayerTimeLogger.resumeSession();

        // Recomputes every channel's programme and re-arms the timers removed in onPause, then
        // redraws once.
        Set<FspMedia> channels = mapChannelToEPGs.keySet();
        Iterator<FspMedia> iter = channels.iterator();

        while (iter.hasNext()) {
            FspMedia channel = iter.next();
            updateCurrentProgramme(channel);
            setTimerForProgrammeEnd(channel);
        }
        displayChannelData();
    }


    public void onEvent(LiveTvChannelItemClicked event) {
        // Plays the clicked channel at the position the event reports.
        setChannelToPlay(event.getMedia(), event.getListingPosition());
    }

    public void onEvent(TitleBarItemViewClicked event) {
        // Item codes other than those listed are ignored.
        switch (event.getItem()) {
            case 1:
            case 3:
                view.toggleSidePanel();
                break;
            case 4:
                view.shareCurrentProgram();
                break;
        }
    }

}
