/*
 * Presenter for the main screen that loads startup data, resolves deep links into navigation, and
 * holds back paid playback until the user has logged in. At startup it requests the side-menu
 * pages, the settings, the alert subscriptions, the notifications and the mpx token, then hands
 * the results to MainView, to preferences through P, and to AlertCacheDataStore. A deep link comes
 * either from a Branch session or from the intent URI. forwardPage picks the first usable link and
 * routes it by its "source" parameter, sometimes through an asynchronous feed or details load.
 * Media or live TV that needs login is parked in PendingMediaInfo, shown the login view with a
 * request code, and replayed from onLoginResult. Every asynchronous callback is wrapped as
 * detachable and collected in one of two lists, which onDestroy detaches together.
 */
package com.valroto.android.fsp.presentation.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.analytics.EventParamsBuilder;
import com.valroto.android.fsp.analytics.FspAnalyticsFactory;
import com.valroto.android.fsp.data.configuration.FspFeedApiConfig;
import com.valroto.android.fsp.data.converter.FspMediaJsonConverter;
import com.valroto.android.fsp.data.datastore.AlertCacheDataStore;
import com.valroto.android.fsp.data.model.FeedEntity;
import com.valroto.android.fsp.data.model.MpxDataAuthEntity;
import com.valroto.android.fsp.data.model.MpxFeedEntity;
import com.valroto.android.fsp.data.model.NmsFeedEntity;
import com.valroto.android.fsp.data.model.PageEntity;
import com.valroto.android.fsp.data.model.SettingsEntity;
import com.valroto.android.fsp.domain.interactor.AlertUsecase;
import com.valroto.android.fsp.domain.interactor.FspBaseMediaListingUsecaseImpl;
import com.valroto.android.fsp.domain.interactor.FspDataCallback;
import com.valroto.android.fsp.domain.interactor.FspDetachableDataCallback;
import com.valroto.android.fsp.domain.interactor.FspDetachableMediaCallback;
import com.valroto.android.fsp.domain.interactor.FspUsecase;
import com.valroto.android.fsp.domain.interactor.FspUsecaseFactory;
import com.valroto.android.fsp.domain.model.AlertTopicModel;
import com.valroto.android.fsp.domain.model.CompetitionModel;
import com.valroto.android.fsp.domain.model.NotificationWrapperModel;
import com.valroto.android.fsp.domain.model.ShowModel;
import com.valroto.android.fsp.domain.util.FspDataCallbackList;
import com.valroto.android.fsp.domain.util.FspMediaCallbackList;
import com.valroto.android.fsp.manager.AppLanguageManager;
import com.valroto.android.fsp.presentation.event.OnAlertTopicSubscribingChanged;
import com.valroto.android.fsp.presentation.event.OnFixtureItemClicked;
import com.valroto.android.fsp.presentation.event.OnLiveProgressUpdatedEvent;
import com.valroto.android.fsp.presentation.mapper.AlertTopicModelMapper;
import com.valroto.android.fsp.presentation.mapper.CompetitionModelMapper;
import com.valroto.android.fsp.presentation.mapper.FspBaseMediaModelMapper;
import com.valroto.android.fsp.presentation.mapper.FspCategoryModelMapper;
import com.valroto.android.fsp.presentation.mapper.NotificationModelMapper;
import com.valroto.android.fsp.presentation.mapper.SettingsModelMapper;
import com.valroto.android.fsp.presentation.mapper.ShowModelMapper;
import com.valroto.android.fsp.presentation.model.AlertTopic;
import com.valroto.android.fsp.presentation.model.Competition;
import com.valroto.android.fsp.presentation.model.DeepLink;
import com.valroto.android.fsp.presentation.model.FootballFixture;
import com.valroto.android.fsp.presentation.model.FspBaseMedia;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.Notification;
import com.valroto.android.fsp.presentation.model.NotificationWrapper;
import com.valroto.android.fsp.presentation.model.Show;
import com.valroto.android.fsp.presentation.util.MiscUtils;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.util.L;
import com.valroto.android.fsp.util.P;
import com.google.gson.Gson;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;
import com.garderio.media.common.presentation.presenter.BaseViewPresenter;
import com.garderio.media.domain.interactors.MediaListingUseCase;
import com.garderio.media.domain.models.MediaModel;

import de.greenrobot.event.EventBus;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class MainViewPresenterImpl extends BaseViewPresenter<MainView> implements MainViewPresenter{

    private Context context;
    private FspUsecase fspUsecase;
    private AlertUsecase alertUsecase;

    private Resources resources;
    private AppLanguageManager appLanguageManager;
    private FspCategoryModelMapper categoryModelMapper;
    private ShowModelMapper showModelMapper;
    private CompetitionModelMapper competitionModelMapper;
    private FspBaseMediaModelMapper mediaModelMapper;
    private AlertTopicModelMapper alertTopicModelMapper;
    private NotificationModelMapper notificationModelMapper;
    private SettingsModelMapper settingsModelMapper;
    /**
     * Guards onForwardingPage against re-entry. It becomes true on the first call and only
     * setIsHandlingPageForward puts it back to false.
     */
    private boolean isHandlingPageForward = false;
    /**
     * Synthetic category created for each forwarded media feed. Its id is both the key of the
     * one-feed config and the category passed to getAllMedias.
     */
    private FspCategory categoryForwardingFeed;

    /**
     * Every data callback created in this class is added here, so onDestroy can detach all of them
     * in one call.
     */
    private FspDataCallbackList listDataCallbacks = new FspDataCallbackList();
    /**
     * Holds the media callback from loadForwardingMediaFeed for the same detach in onDestroy.
     */
    private FspMediaCallbackList listMediaCallbacks = new FspMediaCallbackList();
    private FspBaseMediaListingUsecaseImpl listingUsecase;
    /**
     * Created only in initLiveProgressAlarm. clearLiveProgressAlarm therefore needs
     * initLiveProgressAlarm to have run first.
     */
    private Handler liveProgressHandler;

    /**
     * A single instance that is reused for every playback request. Each setPendingInfo call
     * overwrites the previous request, so only the most recent one can be replayed after login.
     */
    private PendingMediaInfo pendingMediaInfo;
    private List<PageEntity> allPages;

    /**
     * Read once in the constructor. It selects the tablet or mobile layout in the show and
     * competition mappers, and the tablet or mobile ad unit ids in saveAllSettings.
     */
    private final boolean isTablet;
    private static final int MSG_UPDATE_LIVE_PROGRESS = 1;
    private static final int MSG_CANCEL_LIVE_PROGRESS = 2;
    /**
     * The interval between live-progress ticks, in seconds. It is multiplied by 1000L before use,
     * giving 60000 ms.
     */
    private static final int PERIOD_UPDATE_LIVE_PROGRESS_IN_SEC = 60;

    public MainViewPresenterImpl(FspUsecase fspUsecase, AlertUsecase alertUsecase, Context context, Resources resources) {
        this.fspUsecase = fspUsecase;
        this.alertUsecase = alertUsecase;
        this.context = context;
        this.resources = resources;
        isTablet = UiUtils.isTablet();
        // Reads the language manager from the FspApp singleton, so the application instance must
        // already exist when this presenter is constructed.
        appLanguageManager = FspApp.getInstance().getAppLanguageManager();
        alertTopicModelMapper = new AlertTopicModelMapper();
        mediaModelMapper = new FspBaseMediaModelMapper();
        pendingMediaInfo = new PendingMediaInfo();
        settingsModelMapper = new SettingsModelMapper();
        showModelMapper = new ShowModelMapper(isTablet, resources);
        notificationModelMapper = new NotificationModelMapper();
        competitionModelMapper = new CompetitionModelMapper(isTablet, resources);
        categoryModelMapper = new FspCategoryModelMapper();
    }

    /**
     * Load list of sports that appear in the side menu
     */
    @Override public void loadPageList() {
        // If the request fails, allPages keeps its old value and the menu is not refreshed. The
        // splash hide attempt still runs, so a failed load still counts as finished.
        FspDetachableDataCallback<List<PageEntity>> pageListCallback = listDataCallbacks.add(
                new FspDetachableDataCallback<>(new FspDataCallback<List<PageEntity>>() {
            @Override public void onDataLoaded(List<PageEntity> data, Exception e) {
                if (e == null) {
                    allPages = data;
                    view.showSideMenuSportItems(allPages);
                }
                L.get().d("[SPLASH]load page list");
                view.tryHideSplashViewOnTaskFinished();
            }
        }));

        // The platform value from PresentationUtils lets the page list be requested for the
        // current API platform.
        fspUsecase.getPageList(pageListCallback, PresentationUtils.getApiPlatformValue());
    }


    @Override public void setMainView(MainView view) {
        this.setView(view);
    }

    @Override public void onSignInClicked() {
        // An empty token means no user is signed in, so this opens the login view with request
        // code 3. Otherwise the click is treated as sign-out.
        if (TextUtils.isEmpty(P.getAccessToken())) {
            view.showLoginView(3);
        } else {
            P.setAccessToken(null);
            // The logout event is sent after the token is cleared but before the user info is
            // cleared. The event's loginInfo therefore still carries the user who is leaving.
            FspApp.getFspAnalytics().sendEvent(
                    FspAnalyticsFactory.getTitleBarText(view.getTitleBar()),
                    "Authentication", "Logout", null, new EventParamsBuilder()
                            .loginInfo(P.getLoggedInUserInfo())
                            .build());
            P.setLoggedInUserInfo(null);
            view.updateUserProfileMenu();
            //After sign out, go home
            view.clearPageBackStack();
            view.showFeatured();
        }
    }

    /**
     * Starts three independent requests: subscribed topics, notifications and subscribed shows.
     * Each one reports to tryHideSplashViewOnTaskFinished on its own, whether it succeeds or
     * fails, and their results can arrive in any order.
     */
    @Override public void refreshSubscribedTopicsAndShows() {
        //refresh topics
        FspDetachableDataCallback<List<AlertTopicModel>> topicCallback = listDataCallbacks.add(
                new FspDetachableDataCallback<>(new FspDataCallback<List<AlertTopicModel>>() {
            @Override
            public void onDataLoaded(List<AlertTopicModel> data, Exception e) {
                if (e == null) {
                    List<AlertTopic> listTopic
                            = alertTopicModelMapper.transform(data);
                    // Replaces the whole cached topic set with the server list. If the request
                    // fails, the cache is left as it was.
                    cacheAlertTopics(listTopic);
                }
                // Posted even when the request failed, so listeners re-read the cache either way.
                // The event carries null rather than a specific topic.
                EventBus.getDefault().post(new OnAlertTopicSubscribingChanged(null));
                L.get().d("[SPLASH]get subsribed topics");
                view.tryHideSplashViewOnTaskFinished();
            }
        }));

        alertUsecase.getSubscribedTopics(topicCallback);
        //get notification list
        FspDetachableDataCallback<NotificationWrapperModel> notifyCallBack = listDataCallbacks.add(
                new FspDetachableDataCallback<>(new FspDataCallback<NotificationWrapperModel>() {
                    @Override public void onDataLoaded(NotificationWrapperModel data, Exception e) {
                        if (e == null) {
                            NotificationWrapper notificationWrapper
                                    = notificationModelMapper.transform(data);
                            cacheNotifications(notificationWrapper.getNotifications());
                        }
                        EventBus.getDefault().post(new OnAlertTopicSubscribingChanged(null));
                        L.get().d("[SPLASH]get notifications");
                        view.tryHideSplashViewOnTaskFinished();
                    }
                }));
        // Requests notifications starting from index 0. The cache is then rebuilt from this batch
        // only.
        alertUsecase.getNotifications(0, notifyCallBack);

        FspDetachableDataCallback<List<Integer>> showCallback = listDataCallbacks.add(
                new FspDetachableDataCallback<>(new FspDataCallback<List<Integer>>() {
                    @Override
                    public void onDataLoaded(List<Integer> data, Exception e) {
                        if (e == null) {
                            // On failure the cached show subscriptions stay unchanged. No event is
                            // posted here, unlike the topics and notifications callbacks.
                            cacheSubscribedShows(data);
                        }
                        L.get().d("[SPLASH]get subsribed shows");
                        view.tryHideSplashViewOnTaskFinished();
                    }
                }));

        alertUsecase.getSubscribedShows(showCallback);
    }

    /**
     * Wraps a single feed entry as a one-category listing, loads it, and plays its first media
     * item. time is the start position as a string and is parsed later by onShowMediaPlaylist.
     * deepLink is only used for notification analytics and must be non-null when
     * isOpenedFromNotification is true.
     */
    public void loadForwardingMediaFeed(@NonNull FeedEntity feedItemEntity, @Nullable final String time, @Nullable final PageEntity sideMenuItemData, final boolean isOpenedFromNotification, @Nullable final Uri deepLink) {
        // The category title is the localized "featured" text, looked up through the language
        // manager from a resource key.
        String categoryName = appLanguageManager.getText(resources.getString(R.string.lockey_detail_featured));
        categoryForwardingFeed = new FspCategory(categoryName, "Home_Type");
        Map<String, List<FeedEntity>> data = new HashMap<>();
        data.put(categoryForwardingFeed.getId(), Arrays.asList(feedItemEntity));
        FspFeedApiConfig config = new FspFeedApiConfig(data, new FspMediaJsonConverter(), false);


        // A new cached thread pool and use case are built on every call. listingUsecase is
        // replaced each time, so it always refers to the most recent forward.
        ExecutorService bkgExecutor = Executors.newCachedThreadPool();
        AndroidMainThreadExecutor mainThreadExecutor = new AndroidMainThreadExecutor();
        FspUsecaseFactory factory = new FspUsecaseFactory(bkgExecutor, mainThreadExecutor, config);
        listingUsecase = factory.getMediaListingUseCase();


        FspDetachableMediaCallback<MediaModel> callback = new FspDetachableMediaCallback<>(
                new MediaListingUseCase.MediaCallback<MediaModel>() {
                    @Override
                    public void onMediaListingLoaded(List<MediaModel> mediaList, Exception exception) {
                        FspBaseMedia mediaToPlay = null;
                        // An error or an empty list shows the "content not found" toast.
                        // mediaToPlay then stays null and is logged as null below.
                        if (exception != null || mediaList.isEmpty()) {
                            showDeepLinkingError();
                        } else {
                            // Only the first item of the result is played. The cast assumes the
                            // mapper returns an FspBaseMedia for this feed.
                            mediaToPlay = (FspBaseMedia) mediaModelMapper.transform(mediaList.get(0));
                            // Goes through onShowMediaPlaylist so the login check applies. A paid
                            // item opened by a guest leads to the login prompt instead of
                            // playback.
                            onShowMediaPlaylist(mediaToPlay, time, sideMenuItemData);
                        }
                        if (isOpenedFromNotification) {
                            logAppOpenedFromNotificationEvent(mediaToPlay, deepLink);
                        }

                        // Always hides the forwarding spinner, whichever branch ran, because
                        // forwardPage returned without hiding it for the article and video
                        // sources.
                        view.hidePageForwardWaitingView();
                    }
                });

        listingUsecase.getAllMedias(categoryModelMapper.reverseTransform(categoryForwardingFeed), categoryForwardingFeed, listMediaCallbacks.add(callback));
    }

    /**
     * Sends the "Notification/Launch" event on the "HOME" screen with the full deep link as its
     * label. Media details are attached only when a media item was resolved.
     */
    private void logAppOpenedFromNotificationEvent(@Nullable FspBaseMedia mediaToPlay, @NonNull Uri deepLink) {
        EventParamsBuilder paramsBuilder = new EventParamsBuilder();
        if (mediaToPlay != null) {
            paramsBuilder.media(mediaToPlay);
        }
        FspApp.getFspAnalytics().sendEvent("HOME", "Notification", "Launch", deepLink.toString(), paramsBuilder.build());
    }

    /**
     * Returns true when nothing is pending. With the ternary precedence the final expression reads
     * ((media is paid or absent) && no token) ? false : true. A channel request has no media, so a
     * guest is always refused live TV. A guest is also refused a non-free media item. A free media
     * item, or any request from a signed-in user, is allowed.
     */
    private boolean isAuthenticatedToPlay(PendingMediaInfo pendingMediaInfo) {
        if (pendingMediaInfo == null || !pendingMediaInfo.isPending) {
            return true;
        }

        return (pendingMediaInfo.getMedia() != null ? !pendingMediaInfo.getMedia().isFree() : true)
                && TextUtils.isEmpty(P.getAccessToken()) ? false : true;
    }

    @Override public void onShowLiveTv(String channelName, PageEntity sideMenuItemData) {
        // Stores the channel with no media and a time of 0. If login is required, onLoginResult(1,
        // OK) can then replay the request from this state.
        pendingMediaInfo.setPendingInfo(channelName, null, 0, sideMenuItemData);
        if (isAuthenticatedToPlay(pendingMediaInfo)) {
            view.showLiveTv(pendingMediaInfo.getChannelName(), sideMenuItemData);
        } else {
            // Request code 1 is returned to onLoginResult, where it reopens live TV for the
            // pending channel.
            view.showLoginView(1);
        }
    }

    /**
     * Request codes: 1 play live TV, 2 play media, 3 sign in
     */
    @Override public void onLoginResult(int requestCode, int resultCode) {
        // Each code matches the one passed to showLoginView: 1 from onShowLiveTv, 2 from
        // onShowMediaPlaylist, 3 from onSignInClicked. A cancelled login or an unknown code does
        // nothing, and the pending info is left in place.
        switch (requestCode) {
            case 1:
            case 2:
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    view.updateUserProfileMenu();
                    if (requestCode == 3) {
                        view.clearPageBackStack();
                        view.showFeatured();
                    } else if (requestCode == 1) {
                        // The pending data is read again here rather than passed in, so whatever
                        // was stored last is what resumes after login.
                        view.showLiveTv(
                                pendingMediaInfo.getChannelName(), pendingMediaInfo.sideMenuItemData);
                    } else if (requestCode == 2) {
                        // These fields are read directly and not through getMedia, so the
                        // isPending flag is not checked on this path.
                        view.showMediaPlaylist(
                                pendingMediaInfo.mediaToPlay, pendingMediaInfo.videoTime, pendingMediaInfo.sideMenuItemData);
                    }
                }
                break;
        }
    }

    @Override public void onShowMediaPlaylist(FspBaseMedia mediaToPlay, String durationStr, PageEntity sideMenuItemData) {
        // A null or non-numeric string, such as null when forwarding an article, makes valueOf
        // throw. duration then stays 0. For example, "90" gives 90, and "abc" gives 0 with a
        // printed stack trace.
        int duration = 0;
        try {
            duration = Integer.valueOf(durationStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pendingMediaInfo.setPendingInfo(null, mediaToPlay, duration, sideMenuItemData);
        if (isAuthenticatedToPlay(pendingMediaInfo)) {
            view.showMediaPlaylist(pendingMediaInfo.mediaToPlay, pendingMediaInfo.videoTime, pendingMediaInfo.sideMenuItemData);
        } else {
            // Request code 2 makes onLoginResult replay this media with the stored time and side
            // menu data.
            view.showLoginView(2);
            // Records a "Login Prompt" authentication event with the current login info and the
            // media that triggered it.
            String titleBar = FspAnalyticsFactory.getTitleBarText(view.getTitleBar());
            EventParamsBuilder paramsBuilder = new EventParamsBuilder()
                    .loginInfo(P.getLoggedInUserInfo())
                    .media(mediaToPlay);
            FspApp.getFspAnalytics().sendEvent(titleBar, "Authentication",
                    "Login Prompt", null, paramsBuilder.build());
        }
    }

    @Override
    public void onForwardingPage(final Activity activity) {
        if (isHandlingPageForward) {
            return;
        }

        isHandlingPageForward = true;
        // Read before the Branch session starts, so the intent URI is used both as Branch's input
        // and as the fallback link.
        final Uri originUri = activity.getIntent().getData();

        //The following code will get Branch data to string, check for deeplinking, change to Uri to use last
        Branch branch = Branch.getInstance();
        // Intents opened from a notification carry this category. That decides whether the forward
        // is logged as a notification launch.
        final boolean isFromNotification
                = activity.getIntent().hasCategory("com.valroto.android.fsp.CATEGORY_NOTIFICATION_INTENT");
        branch.initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject deepLinkJSON, BranchError error) {
                Uri deepLink = null;
                if (error == null && deepLinkJSON != null) {
                    // Parses the Branch payload with Gson into DeepLink, which builds the Uri to
                    // forward. If there is an error or no payload, deepLink stays null.
                    DeepLink model = new Gson().fromJson(deepLinkJSON.toString(), DeepLink.class);
                    L.get("branch").d("BranchSDK: " + deepLinkJSON.toString());
                    deepLink = model.generateUri();
                }

                // The Branch-derived link comes first, so it wins over the raw intent URI whenever
                // it has a "source" parameter. Example: Branch returns nothing → {null, originUri}
                // → the loop skips index 0 and handles the intent URI.
                Uri[] deepLinks = {deepLink, originUri};
                forwardPage(deepLinks, isFromNotification);
            }
        }, originUri, activity);
    }

    @Override
    public void forwardPage(Uri[] deepLinks, PageEntity sideMenuItemData) {
        forwardPage(deepLinks, sideMenuItemData, false);
    }

    @Override
    public void forwardPage(Uri[] deepLinks, boolean isFromNotification) {
        forwardPage(deepLinks, null, isFromNotification);
    }

    /**
     * Navigate to a page that deeplink intends to open
     */
    @Override public void forwardPage(Uri[] deepLinks, @Nullable PageEntity sideMenuItemData, boolean isFromNotification) {
        // A null or empty array ends forwarding at once and hides the spinner.
        if (deepLinks == null || deepLinks.length == 0) {
            view.hidePageForwardWaitingView();
            return;
        }

        // The first deeplink that has a source is handled
        for (int i = 0; i < deepLinks.length; i++) {
            Uri deepLink = deepLinks[i];
            if (deepLink == null) {
                // The spinner is hidden only when the last link is reached without a usable
                // source. An earlier null just passes on to the next candidate.
                if (i == deepLinks.length - 1) {
                    view.hidePageForwardWaitingView();
                }
                continue;
            }

            Set<String> queryParam = deepLink.getQueryParameterNames();
            // A link with no query parameters cannot carry a source and is skipped in the same way
            // as a null link.
            if (queryParam == null || queryParam.size() == 0) {
                if (i == deepLinks.length - 1) {
                    view.hidePageForwardWaitingView();
                }
                continue;
            }

            String source = deepLink.getQueryParameter("source");
            if (source != null) {
                // The NMS endpoint comes from the settings saved by saveAllSettings. The article
                // id is appended as the "id" query, and the spinner is hidden later in the feed
                // callback.
                if ("article".equals(source)) {
                    String articleID = deepLink.getQueryParameter("id");

                    String nmsEndPoint = P.getSettingValue("PREF_SETTING_NMS_ENDPOINT");

                    String feedArticleDetailUrl = nmsEndPoint + "?id=" + articleID;

                    FeedEntity feedEntity = new NmsFeedEntity();
                    feedEntity.setUrl(feedArticleDetailUrl);
                    loadForwardingMediaFeed(feedEntity, null, sideMenuItemData, isFromNotification, deepLink);
                } else if ("sports".equals(source)) {
                    String sportPageId = deepLink.getQueryParameter("id");
                    String sportSubPageId = deepLink.getQueryParameter("sub_id");
                    // The PageEntity is created before the id is parsed. forwardSportPage
                    // therefore always gets a non-null page here, even when "id" is missing or not
                    // a number.
                    try {
                        if (sideMenuItemData == null) {
                            sideMenuItemData = new PageEntity();
                        }
                        sideMenuItemData.setId(Integer.valueOf(sportPageId));
                    } catch (Exception e) {
                        // an invalid id leaves the page id unchanged
                    }
                    forwardSportPage(sportSubPageId, sideMenuItemData);
                    view.hidePageForwardWaitingView();
                } else if ("video".equals(source)) {
                    // Builds a cjson feed request from the "feed" path segment and the GUID in
                    // "id". The optional "time" value is passed through as the playback start.
                    String feedUrl = "http://feed.theplatform.com/" + deepLink.getQueryParameter(
                            "feed") + "?form=cjson&byGUID=" + deepLink.getQueryParameter("id");
                    String time = deepLink.getQueryParameter("time");
                    //Build the feed information
                    FeedEntity feed = new MpxFeedEntity();
                    feed.setUrl(feedUrl);
                    loadForwardingMediaFeed(feed, time, sideMenuItemData, isFromNotification, deepLink);
                } else if ("channel".equals(source)) {
                    String channelName = deepLink.getQueryParameter("name");
                    // Dashes become spaces and the text then goes to
                    // MiscUtils.capitalizeFirstLetters. For example, "sports-one" becomes "sports
                    // one" before capitalization. A missing name stays null.
                    String targetChannelName = channelName == null ? null
                            : MiscUtils.capitalizeFirstLetters(channelName.replace('-', ' '));
                    onShowLiveTv(targetChannelName, sideMenuItemData);
                    view.hidePageForwardWaitingView();
                } else if ("shows".equals(source)) {
                    String showID = deepLink.getQueryParameter("id");
                    String showSubPageId = deepLink.getQueryParameter("sub_id");
                    // With no show id, the page falls back to the full show list. With an id,
                    // details are loaded, and the spinner stays up until that callback runs.
                    if (TextUtils.isEmpty(showID)) {
                        showAllShowsPage(sideMenuItemData);
                        view.hidePageForwardWaitingView();
                    } else {
                        loadForwardingShowDetails(showID, showSubPageId, sideMenuItemData);
                    }
                } else if ("competitions".equals(source)) {
                    String competitionID = deepLink.getQueryParameter("id");
                    String competitionSubPageId = deepLink.getQueryParameter("sub_id");
                    // Uses the same rule as shows: an empty id opens the competition list, and a
                    // non-empty id loads the details asynchronously.
                    if (TextUtils.isEmpty(competitionID)) {
                        showAllCompetitionsPage(sideMenuItemData);
                        view.hidePageForwardWaitingView();
                    } else {
                        loadForwardingCompetitionDetails(competitionID, competitionSubPageId, sideMenuItemData);
                    }
                } else if ("featured".equals(source)) {
                    String featuredSubPageId = deepLink.getQueryParameter("sub_id");
                    view.forwardFeaturedSubpage(featuredSubPageId);
                    view.hidePageForwardWaitingView();
                } else if ("notifications".equals(source)) {
                    // The spinner is hidden before the alerts screen opens. The other branches
                    // hide it after navigating.
                    view.hidePageForwardWaitingView();
                    view.showMyAlerts(sideMenuItemData);
                } else if ("web".equals(source)) {
                    String webUrl = deepLink.getQueryParameter("url");
                    view.showWebPage(webUrl, null, sideMenuItemData);
                    view.hidePageForwardWaitingView();
                } else {
                    // An unrecognized source hides the spinner and shows the "content not found"
                    // toast. It is still logged as a notification launch when it came from one.
                    view.hidePageForwardWaitingView();
                    showDeepLinkingError();
                }
                if (isFromNotification
                        && !"article".equals(source)
                        && !"video".equals(source)) {
                    // all deeplinking from notification will be logged as notification right in here, except those forwarding to Article/Video
                    // article and video will be logged via loadForwardingMediaFeed
                    logAppOpenedFromNotificationEvent(null, deepLink);
                }
                // Only the first link with a non-null source is handled. Later entries in the
                // array are ignored, even if this one led to an error.
                return;
            }
            // Covers a last link that has query parameters but no "source", so the spinner is not
            // left showing.
            if (i == deepLinks.length - 1) {
                view.hidePageForwardWaitingView();
            }
        }
    }

    private void showAllCompetitionsPage(PageEntity sideMenuItemData) {
        // Opens the section list with type "competitions". It uses the resource title together
        // with the localized menu label.
        view.showSectionList(resources.getString(R.string.fsp_title_competition_listing),
                appLanguageManager.getText(resources.getString(R.string.lockey_menu_events)),
                "competitions", sideMenuItemData);
    }

    private void showAllShowsPage(PageEntity sideMenuItemData) {
        view.showSectionList(resources.getString(R.string.fsp_title_show_listing),
                appLanguageManager.getText(resources.getString(R.string.lockey_menu_shows)),
                "shows", sideMenuItemData);
    }

    /**
     * Shared error feedback for forwarding failures. It shows the localized "content not found"
     * message as a toast.
     */
    private void showDeepLinkingError() {
        String errorMsg = appLanguageManager.getText(resources.getString(R.string.lockey_message_content_not_found));
        view.showToastMessage(errorMsg);
    }

    private void forwardSportPage(String sportSubPageId, PageEntity pageEntity) {
        // When called from forwardPage the entity is always present, so the error branch only
        // matters for other callers.
        if (pageEntity != null) {
            view.showSportPage(pageEntity, sportSubPageId);
        } else {
            showDeepLinkingError();
        }
    }

    /**
     * Loads one competition by id and opens its details on the given sub-page. If the load fails
     * it shows the error and falls back to the full competition list without side menu data.
     */
    private void loadForwardingCompetitionDetails(final String competitionID, final String competitionSubPageId, final PageEntity sideMenuItemData) {
        FspDetachableDataCallback<CompetitionModel> callback = listDataCallbacks.add(
                new FspDetachableDataCallback<>(new FspDataCallback<CompetitionModel>() {
            @Override public void onDataLoaded(CompetitionModel competitionModel, Exception e) {
                if (e == null) {
                    Competition competition = competitionModelMapper.transform(competitionModel);
                    // The booleans passed to showSectionDetails are the same for competitions and
                    // shows.
                    view.showSectionDetails(competition, competitionSubPageId, true, false, sideMenuItemData);
                } else {
                    showDeepLinkingError();
                    showAllCompetitionsPage(null);
                }
                view.hidePageForwardWaitingView();
            }
        }));
        fspUsecase.getCompetitionDetails(competitionID, callback);
    }

    /**
     * Does the same as loadForwardingCompetitionDetails, but for shows. A failure falls back to
     * the full show list.
     */
    private void loadForwardingShowDetails(final String showID, final String showSubPageId, final PageEntity sideMenuItemData) {
        FspDetachableDataCallback<ShowModel> callback = listDataCallbacks.add(
                new FspDetachableDataCallback<>(new FspDataCallback<ShowModel>() {
                    @Override
                    public void onDataLoaded(ShowModel showModel, Exception e) {
                        if (e == null) {
                            final Show show = showModelMapper.transform(showModel);
                            view.showSectionDetails(show, showSubPageId, true, false, sideMenuItemData);
                        } else {
                            showDeepLinkingError();
                            showAllShowsPage(null);
                        }
                        view.hidePageForwardWaitingView();
                    }
                }));
        fspUsecase.getShowDetails(showID, callback);
    }

    /**
     * Display StatCenter for football fixture
     */
    @Override public void onShowFootballStats(FootballFixture footballFixture) {
        view.showFootballMatchStats(footballFixture);
    }

    /**
     * Loads the remote settings and stores them first, then applies the sunset and force-update
     * checks. Only a non-null result is handled, and in that case the splash hide is attempted.
     */
    @Override public void fetchAllSettings() {
        FspDetachableDataCallback<SettingsEntity> callback = listDataCallbacks.add(
                new FspDetachableDataCallback<>(new FspDataCallback<SettingsEntity>() {
                    @Override public void onDataLoaded(SettingsEntity settingsEntity, Exception e) {
                        if (settingsEntity != null) {
                            // Settings are saved before any check runs, so code triggered by the
                            // dialogs or the live-TV menu check already sees the new preference
                            // values.
                            SettingsEntity entity = settingsModelMapper.transform(settingsEntity);
                            saveAllSettings(entity);
                            // A sunset block takes precedence: when it is set, the sunset alert is
                            // not shown at all.
                            if (entity.isSunsetBlock()) {
                                view.showSunsetBlockMessage();
                            } else if (entity.isSunsetAlert()) {
                                view.showSunsetAlertMessage();
                            }

                            //Force update
                            checkToShowForceUpdateDialog(entity.getMinSupportedVersionAndroid());
                            view.checkToHideLiveTvSideMenuItem();
                            view.tryHideSplashViewOnTaskFinished();
                        }
                    }
                }));
        fspUsecase.getAllSettings(callback);
    }

    /**
     * Copies the loaded settings into a key/value map and writes them all in one
     * P.setBatchSettingValues call. Values that the server sends URL-encoded are passed through
     * Uri.decode. The ad unit ids are picked by isTablet.
     */
    private void saveAllSettings(SettingsEntity loadedSettings) {
        Map<String, String> allSettings = new HashMap<>();
        allSettings.put("PREF_SETTING_MIN_VERSION", loadedSettings.getMinSupportedVersionAndroid());
        allSettings.put("PREF_SETTING_HELP", Uri.decode(loadedSettings.getHelpRegion()));
        allSettings.put("PREF_SETTING_FEEDBACK", Uri.decode(loadedSettings.getFeedbackRegion()));
        allSettings.put("PREF_SETTING_UEFA_PLAYER_URL", loadedSettings.getUefaVideoplayer());
        allSettings.put("PREF_SETTING_PLAYSTORE_LINK", loadedSettings.getAndroidLink());
        allSettings.put("PREF_SETTING_MEDIA_BOTTOM_ANCHOR_AD", loadedSettings.getAdUnitMediaBottomAnchor());
        allSettings.put("PREF_SETTING_FB_COMMENT_BASE_URL", loadedSettings.getFbCommentUrl());
        allSettings.put("PREF_SETTING_NMS_ENDPOINT", loadedSettings.getNmsEndpoint());
        allSettings.put("PREF_SETTING_MPX_MASTER_FEED", loadedSettings.getMpxMasterFeed());
        allSettings.put("PREF_SETTING_TV_LISTING", Uri.decode(loadedSettings.getTvListing()));
        allSettings.put("PREF_SETTING_LANGUAGE_TRANSLATION", Uri.decode(loadedSettings.getIso639Translation()));
        allSettings.put("PREF_SETTING_RELATED_VIDEO_PARAMS", loadedSettings.getRelatedVideoQueryParams());
        allSettings.put("PREF_SETTING_LIVE_TV", Uri.decode(loadedSettings.getLiveTvRegion()));

        String splashAdId = isTablet ? loadedSettings.getAdUnitSplashAndroidTablet()
                : loadedSettings.getAdUnitSplashAndroidMobile();
        allSettings.put("PREF_SETTING_SPLASH_AD_ID", splashAdId);

        String midArticleAdKey = isTablet ? loadedSettings.getAdUnitMidArticleTablet()
                : loadedSettings.getAdUnitMidArticleMobile();
        allSettings.put("PREF_SETTING_ARTICLE_MID_CONTENT_AD", midArticleAdKey);
        String botArticleAdKey = isTablet ? loadedSettings.getAdUnitBotArticleTablet()
                : loadedSettings.getAdUnitBotArticleMobile();
        allSettings.put("PREF_SETTING_ARTICLE_BOT_CONTENT_AD", botArticleAdKey);
        allSettings.put("PREF_SETTING_PREROLL_AD", loadedSettings.getAdPreroll());

        // interactiveUrl gets "http://" when it has no http(s) scheme and ":80" when it doesn't end with it
        String interactiveUrl = loadedSettings.getInteractiveSocketBaseUrl();
        boolean hasPrefixValid = interactiveUrl.startsWith("http://") || interactiveUrl.startsWith("https://");
        boolean hasSuffixValid = interactiveUrl.endsWith(":80");
        allSettings.put("PREF_SETTING_INTERACTIVE_SOCKET_URL", (hasPrefixValid ? "" : "http://") + interactiveUrl + (hasSuffixValid ? "" : ":80"));

        P.setBatchSettingValues(allSettings);
    }

    @Override public void initLiveProgressAlarm() {
        // Handler(Callback) binds to the looper of the calling thread, so ticks are delivered on
        // the thread that called this method.
        liveProgressHandler = new Handler(new Handler.Callback() {
            @Override public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_UPDATE_LIVE_PROGRESS:
                        // Each tick posts the event and schedules the next one 60 s later, which
                        // keeps the cycle running until clearLiveProgressAlarm removes the pending
                        // message.
                        EventBus.getDefault().post(new OnLiveProgressUpdatedEvent());
                        liveProgressHandler.sendEmptyMessageDelayed(MSG_UPDATE_LIVE_PROGRESS, PERIOD_UPDATE_LIVE_PROGRESS_IN_SEC * 1000L);
                        return true;
                }
                return false;
            }
        });
        // The first event fires one full period after the call, not at once.
        liveProgressHandler.sendEmptyMessageDelayed(MSG_UPDATE_LIVE_PROGRESS, PERIOD_UPDATE_LIVE_PROGRESS_IN_SEC * 1000L);
    }

    @Override public void clearLiveProgressAlarm() {
        // Removing the queued message ends the self-rescheduling cycle. Calling
        // initLiveProgressAlarm again starts a new handler and a new cycle.
        liveProgressHandler.removeMessages(MSG_UPDATE_LIVE_PROGRESS);
    }

    @Override
    public void updateRegion() {
        alertUsecase.updateRegion(null);
    }

    /**
     * Lets the view re-enable onForwardingPage, which otherwise runs only once per presenter.
     */
    @Override public void setIsHandlingPageForward(boolean isForwarding) {
        this.isHandlingPageForward = isForwarding;
    }

    @Override public void fetchMpxDataAuthToken() {
        FspDetachableDataCallback<MpxDataAuthEntity> callback = listDataCallbacks.add(
                new FspDetachableDataCallback<>(new FspDataCallback<MpxDataAuthEntity>() {
                    @Override public void onDataLoaded(MpxDataAuthEntity entity, Exception e) {
                        if (e == null) {
                            Map<String, String> allSettings = new HashMap<>();
                            // Stored through the same batch setter as the settings, as a
                            // single-entry map.
                            allSettings.put("PREF_MPX_DATA_TOKEN", entity.getToken());
                            P.setBatchSettingValues(allSettings);
                        }
                        // Logs only whether a token arrived, not the token itself.
                        L.get().d("mpx auth token received=%s", entity != null && entity.getToken() != null);
                    }
                }));
        fspUsecase.getMpxDataToken(callback);
    }

    private void checkToShowForceUpdateDialog(String minimumSupportVersion) {
        final PackageManager pm = FspApp.getInstance().getPackageManager();
        String currentVersion = null;
        try {
            // If the package lookup fails, currentVersion stays null and is still passed to the
            // comparison below.
            PackageInfo packageInfo = pm.getPackageInfo(FspApp.getInstance().getPackageName(), 0);
            currentVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // A positive result means the minimum version is newer. For example, a minimum of
            // "3.2" against an installed "3.1" shows the dialog. Any exception from the
            // comparison, such as one caused by a null or malformed version, is printed and
            // swallowed, and no dialog is shown.
            if (MiscUtils.compareVersionNames(minimumSupportVersion, currentVersion) > 0) {
                // current version < minimum supported version
                view.showForceUpdateDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cacheAlertTopics(List<AlertTopic> topics) {

        // Clears all subscriptions before the null check, so a null list leaves the cache empty
        // rather than unchanged.
        AlertCacheDataStore alertCacheDataStore = new AlertCacheDataStore();
        //Clear all topics from cache
        alertCacheDataStore.unsubscribeAllTopics();

        if (topics == null) {
            return;
        }

        for (AlertTopic topic : topics) {
            // Each topic is stored with its ids, title, deep link and start time. The last
            // argument is always 0L.
            alertCacheDataStore.subscribeTopic(
                    topic.getId(),
                    topic.getUniqueId(),
                    topic.getTitle(),
                    topic.getDeepLink(),
                    topic.getStartTimeUnix(),
                    0L);
        }
    }

    /**
     * Rebuilds the notification cache from scratch. Old entries are deleted even when the new list
     * is null.
     */
    private void cacheNotifications(List<Notification> notifications) {

        AlertCacheDataStore alertCacheDataStore = new AlertCacheDataStore();
        //Clear all old data
        alertCacheDataStore.deleteAllNotifications();

        if (notifications == null) {
            return;
        }

        for (Notification notify : notifications) {
            alertCacheDataStore.saveNotification(notify.getId(), notify.getTitle(),
                    notify.getGuid(), notify.getStartTime(), notify.getEndTime());
        }
    }

    /**
     * Replaces all cached show subscriptions with the given ids. A null or empty list leaves no
     * show subscribed.
     */
    private void cacheSubscribedShows(List<Integer> showIds) {
        AlertCacheDataStore cacheDataStore = new AlertCacheDataStore();
        cacheDataStore.unsubscribeAllShow();
        if (showIds != null && !showIds.isEmpty()) {
            for (Integer id : showIds) {
                cacheDataStore.subscribedShow(id);
            }
        }
    }

    /**
     * React on user clicking on fixture item
     * A fixture with media content plays its media, a fixture without media but with stats shows the stat center,
     * If there is neither, just ignore
     */
    @Override
    public void onFixtureItemClicked(OnFixtureItemClicked onFixtureItemClickedEvent) {
        // Media content takes priority over stats. A fixture with neither does nothing.
        if (onFixtureItemClickedEvent.getFixture().isHasMediaContent()) {
            // A guest clicking a fixture that also has stats gets an alert instead of the media
            if (TextUtils.isEmpty(P.getAccessToken()) && onFixtureItemClickedEvent.getFixture().isHasStats()) {
                view.showFixtureAlert(onFixtureItemClickedEvent.getFixture(), onFixtureItemClickedEvent.getMedia());
            }
            // Otherwise just navigate to play media normally
            else {
                // The media is played through onShowMediaPlaylist, so the usual login check still
                // applies and no start time or side menu data is passed.
                onShowMediaPlaylist(onFixtureItemClickedEvent.getMedia(), null, null);
            }
        } else if (onFixtureItemClickedEvent.getFixture().isHasStats()) {
            onShowFootballStats(onFixtureItemClickedEvent.getFixture());
        }
    }

    /**
     * The object that store necessary data of a media that will be played once user logged in successfully
     */
    public static class PendingMediaInfo {
        /**
         * Set to true by every setPendingInfo call and reset only by clearPendingInfo. The getters
         * return null while it is false.
         */
        private boolean isPending;
        private String channelNameToPlay;
        private FspBaseMedia mediaToPlay;
        private int videoTime;
        private PageEntity sideMenuItemData;

        /**
         * Overwrites every field at once, so a live-TV request clears any earlier media and a
         * media request clears any earlier channel.
         */
        public void setPendingInfo(String channelName, FspBaseMedia media, int videoTime, PageEntity sideMenuItemData) {
            this.sideMenuItemData = sideMenuItemData;
            this.isPending = true;
            this.channelNameToPlay = channelName;
            this.mediaToPlay = media;
            this.videoTime = videoTime;
        }

        /**
         * Leaves sideMenuItemData untouched. Only the channel, the media, the time and the pending
         * flag are reset.
         */
        public void clearPendingInfo() {
            this.isPending = false;
            this.channelNameToPlay = null;
            this.mediaToPlay = null;
            this.videoTime = 0;
        }

        public String getChannelName() {
            return isPending ? channelNameToPlay :null;
        }

        public FspBaseMedia getMedia() {
            return isPending ? mediaToPlay : null;
        }
    }

    @Override
    public void onDestroy() {
        // Detaches every data and media callback registered by this presenter. After this call the
        // presenter must not start new loads.
        listDataCallbacks.detach();
        listMediaCallbacks.detach();
    }

}
