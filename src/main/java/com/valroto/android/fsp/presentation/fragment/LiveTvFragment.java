/*
 * Runs a live TV screen that puts a video player widget above or beside a pull-to-refresh channel
 * list, and adds a horizontal channel strip on tablets. onCreate builds the presenters and loggers
 * once. onCreateView attaches a newly built player widget to a root view that is inflated only on
 * the first creation and reused afterwards, then lays out the screen for the current orientation
 * or expanded state. LiveTvPresenterImpl loads the channel feed and calls back through the
 * LiveTvView methods such as setChannelToPlay and showLoading, while the player presenter reports
 * fullscreen taps to onFullscreenTouched. Phones switch layout by rotating the screen, and tablets
 * switch between collapsed and expanded layouts without rotating.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.analytics.EventParamsBuilder;
import com.valroto.android.fsp.analytics.LiveTvLogger;
import com.valroto.android.fsp.analytics.MediaPlayerLogger;
import com.valroto.android.fsp.analytics.VideoPlayerTimeLogger;
import com.valroto.android.fsp.data.api.ServiceFactory;
import com.valroto.android.fsp.data.datastore.FspCloudDataStore;
import com.valroto.android.fsp.data.model.MpxFeedEntity;
import com.valroto.android.fsp.data.model.PageEntity;
import com.valroto.android.fsp.domain.interactor.FspDrmRegisterUsecase;
import com.valroto.android.fsp.domain.interactor.FspPrepareMediaUsecase;
import com.valroto.android.fsp.domain.interactor.FspUsecaseImpl;
import com.valroto.android.fsp.manager.AppLanguageManager;
import com.valroto.android.fsp.presentation.event.OnShareButtonClicked;
import com.valroto.android.fsp.presentation.event.UpdateActivatedSideMenuItem;
import com.valroto.android.fsp.presentation.itemspec.LiveTvChannelItemSpec;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.SideMenuItem;
import com.valroto.android.fsp.presentation.presenter.LiveTvPresenterImpl;
import com.valroto.android.fsp.presentation.presenter.VideoPlayerDetailsPlayerPresenter;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.util.VideoPlayerOrientationTracker;
import com.valroto.android.fsp.presentation.view.LiveTvView;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.customviews.FspTitleBar;
import com.valroto.android.fsp.presentation.view.listing.CheckedListingView;
import com.valroto.android.fsp.presentation.view.listing.FspListingViewImpl;
import com.valroto.android.fsp.presentation.view.listing.PullRefreshCheckedListingView;
import com.valroto.android.fsp.presentation.view.player.FspMediaOptionsView;
import com.valroto.android.fsp.presentation.view.player.FspMediaSeekbarImpl;
import com.valroto.android.fsp.presentation.view.player.FspPlayerOverlayControls;
import com.valroto.android.fsp.presentation.view.player.LiveTvPlayerTopBarView;
import com.valroto.android.fsp.presentation.view.player.ima.ExoPlayerWrapperViewWithAd;
import com.valroto.android.fsp.presentation.view.player.multiaudio.MediaPlayerWidgetWithMultiAutoOptions;
import com.valroto.android.fsp.presentation.view.util.SimpleDividerItemDec;
import com.valroto.android.fsp.presentation.view.util.ViewSlidingAnimationHelper;
import com.valroto.android.fsp.util.L;
import com.valroto.android.fsp.util.P;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garderio.media.authkit.fox.models.LoggedInUserInfo;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.common.presentation.mapper.impl.MediaLinkInfoModelMapper;
import com.garderio.media.common.presentation.mapper.impl.MediaPlayingInfoMapper;
import com.garderio.media.common.presentation.mapper.impl.SubtitleLinkModelMapper;
import com.garderio.media.common.presentation.mapper.impl.VideoLinkModelMapper;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.noncategorized.SimpleMediaDefinitionGenerator;
import com.garderio.media.widget.SimplePlayerProgressManagerImpl;
import com.garderio.media.widget.listeners.OnFullscreenListener;
import com.garderio.media.widget.player.MediaPlayerWidget;
import com.garderio.media.widget.player.MediaPlayerWidgetPresenter;
import com.garderio.media.widget.player.SimplePlayerFlowControl;
import com.garderio.media.widget.player.videoview.MatchParentSizeMode;
import com.garderio.media.widget.player.videoview.WrapContentBasedOnWidthSizeMode;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Acts as the LiveTvView for LiveTvPresenterImpl, as the pull-to-refresh listener of the side
 * channel list and as the fullscreen listener of the player presenter, so all three drive their UI
 * changes through this one fragment.
 */
public class LiveTvFragment extends FspPageFragment implements LiveTvView,
        PullToRefreshBase.OnRefreshListener2, OnFullscreenListener {

    /**
     * Argument key for the channel the first feed load should start on; initData reads it once and
     * then clears it.
     */
    public static final String KEY_FW_CHANNEL_NAME = "KEY_FW_CHANNEL_NAME";
    /**
     * Passed to the player widget builder as its media controls timeout.
     */
    private static final int MEDIA_CONTROL_TIMEOUT = 5000;

    private ViewGroup layoutListingContainer;
    private CheckedListingView vertChannelListingView;
    private CheckedListingView horzChannelListingView;
    private PullRefreshCheckedListingView pullRefreshChannelListingView;
    private ViewSlidingAnimationHelper sidePanelAnimHelper;

    /**
     * Player height in the collapsed or portrait layout, in pixels; zero or less means the window
     * had not been measured when it was computed.
     */
    private int playerCollapsedHeight;
    private View sidePanelContainer;
    private View tvFullChannelVert, tvFullChannelHorz;
    private TextView tvNowPlaying;

    private LiveTvPresenterImpl liveTvPresenter;

    private MediaPlayerWidget playerWidget;
    private MediaPlayerWidgetPresenter playerPresenter;
    private MediaPlayerLogger mediaPlayerLogger;

    private FspMedia currentChannelMedia;

    /**
     * Tracks the tablet layout only: set by relayoutToExpanded and cleared by relayoutToCollapsed,
     * and read again whenever the view is created so a recreated view returns to the same layout.
     */
    private boolean isExpanded;
    private boolean isTablet;

    private LoggedInUserInfo loginInfo;

    private FspPlayerOverlayControls overlayControls;

    private VideoPlayerOrientationTracker videoPlayerOrientationTracker;
    private MainView mainView;
    /**
     * Brightness of the host screen at attach time, restored in onDestroyView in case the player
     * changed it through adjustBrightness.
     */
    private float savedBrightness;
    private AppLanguageManager appLanguageManager;
    private LiveTvPlayerTopBarView liveTvTopBar;
    /**
     * True from onCreate until the first onViewCreated; it decides whether the layout is inflated
     * and whether the feed is loaded.
     */
    private boolean isViewFirstCreated;
    /**
     * Kept across view recreations so the inflated layout, list views and listeners built by
     * initView are reused instead of being built again.
     */
    private ViewGroup rootView;
    private VideoPlayerTimeLogger videoPlayerTimeLogger;

    /**
     * Builds the fragment with its arguments: the page title from resources, the channel to start
     * on, and the page entity that postSideMenuUpdateEvent later reads to choose the side menu
     * item.
     */
    public static LiveTvFragment instantiate(Context context, String liveTvName, PageEntity pageEntity) {
        LiveTvFragment liveTvFragment = new LiveTvFragment();
        Bundle liveTvArgs = new Bundle();
        liveTvArgs.putString("KEY_PAGE_NAME", context.getString(R.string.fsp_title_live_tv));
        liveTvArgs.putString(KEY_FW_CHANNEL_NAME, liveTvName);
        liveTvArgs.putSerializable("KEY_SIDE_MENU_ITEM_DATA", pageEntity);
        liveTvFragment.setArguments(liveTvArgs);
        return liveTvFragment;
    }

    /**
     * onAttach has already run at this point, so mainView is set when initData hands it to the
     * live TV presenter.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        isViewFirstCreated = true;
    }

    /**
     * A new player widget is built on every call, while the surrounding layout is inflated only
     * the first time; the player is then inserted at the top of that layout and the screen is laid
     * out for the current orientation and expanded state.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The time logger must point at the new widget, since the widget from an earlier view is
        // replaced.
        playerWidget = initPlayerWidget();
        videoPlayerTimeLogger.setPlayerWidget(playerWidget);
        if (isViewFirstCreated)
            rootView = (ViewGroup) initView(inflater, container, savedInstanceState);
        // Removes any player widget left in the reused root view before adding the new one.
        addPlayerWidget(rootView, playerWidget, playerCollapsedHeight);
        updateMainView();

        // Called before the relayout so the presenter knows its view has entered before the layout
        // is applied.
        liveTvPresenter.onChildViewEnter();
        relayoutForOrientation();
        if (isExpanded) {
            relayoutToExpanded();
        } else {
            relayoutToCollapsed();
        }
        if (playerCollapsedHeight <= 0) {
            // The window was not measured yet when onCreate ran, so the height is taken again
            // after the first layout pass and the layout is applied once more.
            getActivity().getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    // The view may have been destroyed before this posted task runs, and the
                    // relayout below would then touch views that are gone.
                    if (getView() == null) return;
                    playerCollapsedHeight = calculatePlayerHeight();
                    relayoutForOrientation();
                    if (isExpanded) {
                        relayoutToExpanded();
                    } else {
                        relayoutToCollapsed();
                    }
                }
            });
        }
        return rootView;
    }

    /**
     * Loads the feed with true only on the first view creation; a view recreated later keeps the
     * list it already shows.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isViewFirstCreated) {
            liveTvPresenter.loadLiveTvFeed(true);
        }
        isViewFirstCreated = false;
    }

    /**
     * Phones let the sensor choose the orientation so rotating switches between the portrait and
     * fullscreen layouts, while tablets have their orientation set by UiUtils.
     */
    private void updateMainView() {
        if (!isTablet) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            UiUtils.correctScreenOrientation(getActivity());
        }
        postSideMenuUpdateEvent();
    }

    /**
     * Highlights the side menu entry for this screen: item type 1 with the channels tag when no
     * page entity was passed, otherwise item type 2 with the passed page entity.
     */
    private void postSideMenuUpdateEvent() {
        PageEntity pageEntity = (PageEntity) getArguments().getSerializable("KEY_SIDE_MENU_ITEM_DATA");

        if (pageEntity == null) {
            EventBus.getDefault().post(new UpdateActivatedSideMenuItem(new SideMenuItem(1, getString(R.string.side_menu_item_tag_channels))));
        } else {
            EventBus.getDefault().post(new UpdateActivatedSideMenuItem(new SideMenuItem(2, pageEntity)));
        }
    }

    /**
     * Pairs with onStart so the presenter is registered on the event bus and the orientation
     * tracker follows the activity only while the fragment is started.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(liveTvPresenter);

        videoPlayerOrientationTracker.setTrackingActivity(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(liveTvPresenter);

        videoPlayerOrientationTracker.setTrackingActivity(getActivity());
    }

    /**
     * Undoes changes this fragment made to the host screen: the title bar is shown again as in
     * portrait, and the brightness saved at attach is restored before the program end events are
     * logged.
     */
    @Override
    public void onDestroyView() {
        updateMainViewOnOrientation(Configuration.ORIENTATION_PORTRAIT);
        mainView.adjustBrightness(savedBrightness);
        if (!isTablet) mediaPlayerLogger.logOrientationTracking();
        liveTvPresenter.logEventsOnProgramEnd();
        super.onDestroyView();
    }

    /**
     * Hands the screen orientation back to UiUtils, since updateMainView may have let the sensor
     * control it on phones.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UiUtils.correctScreenOrientation(getActivity());

        if (liveTvPresenter != null)
            liveTvPresenter.onDestroy();
    }

    /**
     * The player presenter resumes and pauses with the fragment, so playback stops while the
     * fragment is not in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        playerPresenter.resume();

        if (liveTvPresenter != null)
            liveTvPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        playerPresenter.pause();

        if (liveTvPresenter != null)
            liveTvPresenter.onPause();
    }

    /**
     * Only a host activity that implements MainView supplies the title bar and brightness; in any
     * other host mainView stays null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainView) {
            mainView = (MainView) activity;
            savedBrightness = mainView.getBrightness();
        }

        EventBus.getDefault().post(new UpdateActivatedSideMenuItem(new SideMenuItem(1, getString(R.string.side_menu_item_tag_channels))));
    }

    /**
     * Drops the reference to the activity and turns off the orientation tracker, which
     * onConfigurationChanged turns back on.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mainView = null;
        videoPlayerOrientationTracker.disable();
    }

    /**
     * Runs when the activity handles a rotation itself: the title bar is hidden or shown, phones
     * rebuild their layout, and the orientation tracker is enabled again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateMainViewOnOrientation(newConfig.orientation);
        relayoutForOrientation();
        videoPlayerOrientationTracker.enable();
    }

    /**
     * Any orientation value other than landscape or portrait leaves the title bar as it is.
     */
    private void updateMainViewOnOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mainView.getTitleBar().setVisibility(View.GONE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mainView.getTitleBar().setVisibility(View.VISIBLE);
        }
    }

    /**
     * The player is added at child index 0, aligned to the parent top, with the given height; it
     * gets the id view_player_widget, so the findViewById on the next call finds and removes it,
     * and the side panel rule BELOW refers to it.
     */
    private void addPlayerWidget(ViewGroup videoPlayerLayout, MediaPlayerWidget playerWidget, int playerCollapsedHeight) {
        View oldPlayerView = videoPlayerLayout.findViewById(R.id.view_player_widget);
        if (oldPlayerView != null) {
            videoPlayerLayout.removeView(oldPlayerView);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerCollapsedHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoPlayerLayout.addView(playerWidget, 0, layoutParams);
    }

    /**
     * Inflates the layout once and wires the side panel, its sliding helper, the vertical channel
     * list, the now playing text and the full channel buttons; the horizontal strip is added only
     * on tablets.
     */
    private View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_live_tv, container, false);
        sidePanelContainer = view.findViewById(R.id.layout_side_panel_container);
        // While the helper is sliding towards state 1, a touch on the side panel toggles it again
        // and brings back the media controls, and the touch is consumed; in any other state the
        // touch passes through.
        sidePanelContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (sidePanelAnimHelper.getSlideToState() == 1) {
                    sidePanelAnimHelper.toggleSliding(true);
                    playerWidget.showMediaControls();
                    return true;
                }
                return false;
            }
        });
        layoutListingContainer = (ViewGroup) view.findViewById(R.id.layout_listing_container);

        // The helper moves the listing container relative to the side panel over the side panel
        // width; the last argument and the state values used elsewhere are given as they stand.
        sidePanelAnimHelper = new ViewSlidingAnimationHelper(layoutListingContainer, sidePanelContainer,
                getResources().getDimensionPixelSize(R.dimen.fsp_side_panel_width),
                1);

        createSideChannelListingView();

        tvNowPlaying = (TextView) view.findViewById(R.id.tv_now_playing);

        // Tablets start the side panel in sliding state 3 with no animation.
        if (isTablet) {
            sidePanelAnimHelper.startSliding(3, false);
        }

        tvFullChannelVert = view.findViewById(R.id.tv_full_channel);
        tvFullChannelVert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liveTvPresenter.onFullChannelClicked();
                // The label depends on the orientation: landscape logs From Overlay and portrait
                // logs From View.
                logFullTvListingEvents(UiUtils.isLandscape());
            }
        });
        initHorzChannelListing(view);

        return view;
    }

    /**
     * Builds a new pull-to-refresh channel list in the listing container; when a list already
     * exists, it is removed first and its media map and the index of its first checked item are
     * carried over, so a rotation keeps the channels and the selection without reloading.
     */
    private void createSideChannelListingView() {
        Map<Category, List<Media>> mediaMap = null;
        int checkingMediaPos = -1;

        // Keep the current media and checked item when the listing view is rebuilt
        if (pullRefreshChannelListingView != null && vertChannelListingView != null) {
            layoutListingContainer.removeView(pullRefreshChannelListingView);
            mediaMap = vertChannelListingView.getAllMedia();

            FspListingViewImpl.FspFlexibleAdapter fspFlexibleAdapter = vertChannelListingView.getFlexibleAdapter();

            // Only the first checked item is kept; if none is checked, the position stays -1 and
            // the media map stays null on the first build.
            int itemTotalCount = fspFlexibleAdapter.getItemCount();
            for (int i = 0; i < itemTotalCount; i++) {
                if (fspFlexibleAdapter.isItemChecked(i)) {
                    checkingMediaPos = i;
                    break;
                }
            }
        }
        // Inflated without attaching so it can be inserted at index 0 of the container, below the
        // other children.
        pullRefreshChannelListingView = (PullRefreshCheckedListingView) LayoutInflater.from(getContext()).inflate(R.layout.live_tv_side_channel_listing_view, layoutListingContainer, false);
        layoutListingContainer.addView(pullRefreshChannelListingView, 0);
        pullRefreshChannelListingView.setOnRefreshListener(this);

        vertChannelListingView = (CheckedListingView) pullRefreshChannelListingView.getRefreshableView();
        LiveTvChannelItemSpec channelItemSpec = new LiveTvChannelItemSpec(R.layout.live_tv_channel_item, vertChannelListingView);
        SimpleMediaDefinitionGenerator liveTvGenerator = new SimpleMediaDefinitionGenerator<>(channelItemSpec);
        FspListingViewImpl.FspFlexibleAdapter fspFlexibleAdapter = new FspListingViewImpl.FspFlexibleAdapter(liveTvGenerator);
        // The checked position is set before the adapter is attached and the media are displayed,
        // so the new list shows the same selection as the old one.
        fspFlexibleAdapter.setItemChecked(checkingMediaPos, true);
        vertChannelListingView.setFlexibleAdapter(fspFlexibleAdapter);
        vertChannelListingView.displayMediaList(mediaMap);
        // The presenter gets the new list instance each time it is rebuilt, so its updates reach
        // the list on screen.
        liveTvPresenter.setVertChannelListingView(vertChannelListingView);
    }

    /**
     * Tablets only: fills the horizontal channel strip that sits under the player in the collapsed
     * layout, using its own item layout and a divider between items.
     */
    private void initHorzChannelListing(ViewGroup rootView) {
        if (!isTablet) return;
        horzChannelListingView = (CheckedListingView) rootView.findViewById(R.id.view_horz_listing);
        horzChannelListingView.getMainRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        LiveTvChannelItemSpec channelItemSpec = new LiveTvChannelItemSpec(R.layout.live_tv_channel_horz_list_item, horzChannelListingView);
        horzChannelListingView.setGenerator(new SimpleMediaDefinitionGenerator<>(channelItemSpec));

        horzChannelListingView.getMainRecyclerView().addItemDecoration(
                new SimpleDividerItemDec(getResources().getDrawable(R.drawable.fsp_horizontal_list_simple_divider), 0, 0)
        );

        tvFullChannelHorz = rootView.findViewById(R.id.tv_full_channel_horz);
        tvFullChannelHorz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liveTvPresenter.onFullChannelClicked();
                // The strip is shown only in the tablet collapsed layout, so its clicks are always
                // logged with the From View label.
                logFullTvListingEvents(false);
            }
        });

        liveTvPresenter.setHorzChannelListing(horzChannelListingView);
    }

    /**
     * The label tells which full channel button was clicked, and the event carries the login info
     * and the media ID of the channel that is playing.
     */
    private void logFullTvListingEvents(boolean isFromOverlay) {
        String label = isFromOverlay ? "From Overlay" : "From View";
        FspApp.getFspAnalytics().sendEvent(screenName, "Channels", "Full TV Listings", label,
                new EventParamsBuilder()
                        .loginInfo(loginInfo)
                        .media(currentChannelMedia, Arrays.asList("Media ID"))
                        .build());
    }

    /**
     * Phones size the player from the window width and the video ratio; for example, with a ratio
     * of 1.5 a window 1080 pixels wide gives 720. Tablets give the player whatever content height
     * is left over.
     */
    private int calculatePlayerHeight() {
        if (!isTablet) {
            View rootView = getActivity().getWindow().getDecorView();
            int screenWidth = rootView.getWidth();
            return (int) (screenWidth / PresentationUtils.initVideoRatio);
        } else {
            int horzChannelListingHeight = getResources().getDimensionPixelSize(R.dimen.live_tv_channel_horz_listing_height);
            int horzChannelListingMargin = getResources().getDimensionPixelSize(R.dimen.live_tv_channel_horz_listing_mar);
            int liveTvFullFixedHeight = getResources().getDimensionPixelSize(R.dimen.live_tv_full_listing_textview_height);

            View rootView = getActivity().findViewById(android.R.id.content);
            int contentViewHeight = rootView.getHeight();

            // For example, a content height of 1600 minus a 200 strip, two 16 margins, a 112
            // action bar and a 48 text row gives 1600 - 200 - 32 - 112 - 48 = 1208.
            return contentViewHeight
                    - horzChannelListingHeight
                    - horzChannelListingMargin * 2
                    - UiUtils.getAndroidDimen(getActivity(), android.R.attr.actionBarSize, 0)
                    - liveTvFullFixedHeight;
        }
    }

    /**
     * Runs once per fragment instance from onCreate; it builds the player presenter, the loggers,
     * the data store, the live TV use case and the presenter, all of which later lifecycle calls
     * rely on.
     */
    private void initData() {
        appLanguageManager = FspApp.getInstance().getAppLanguageManager();
        isTablet = UiUtils.isTablet();
        // Computed once per fragment, or once more after the first layout pass if the window was
        // not measured yet; rotation relayouts reuse this value and do not measure again.
        playerCollapsedHeight = calculatePlayerHeight();

        isExpanded = false;
        loginInfo = P.getLoggedInUserInfo();

        videoPlayerOrientationTracker = new VideoPlayerOrientationTracker(getActivity());

        // The logger session starts here, so it covers the whole fragment lifetime, not each view.
        mediaPlayerLogger = new MediaPlayerLogger(null, getResources().getConfiguration().orientation, loginInfo);
        mediaPlayerLogger.startSession();

        videoPlayerTimeLogger = new VideoPlayerTimeLogger(getContext(), loginInfo);

        MediaPlayingInfoMapper mediaPlayingInfoMapper = new MediaPlayingInfoMapper(
                new MediaLinkInfoModelMapper(
                        new VideoLinkModelMapper(), new SubtitleLinkModelMapper()
                )
        );

        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        MediaImageLoader imageLoader = MediaImageLoaderFactory.getImageLoader(getActivity());
        // The player presenter gets its own thread pools for media preparation and DRM
        // registration, posts results through the main thread executor, and receives this fragment
        // as its view callback.
        playerPresenter = new VideoPlayerDetailsPlayerPresenter(
                new FspPrepareMediaUsecase(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor()),
                new SimplePlayerFlowControl(true),
                imageLoader, audioManager, mediaPlayingInfoMapper,
                new FspDrmRegisterUsecase(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor()),
                mediaPlayerLogger, this, videoPlayerTimeLogger
        );

        ServiceFactory mapServiceFactory = FspApp.getServiceFactory();
        // The lowercased edition code selects which region setting gives the live TV feed URL.
        String regionCode = P.getSelectedEdition().getCode().toLowerCase();
        FspCloudDataStore fspCloudDataStore = new FspCloudDataStore.Builder()
                .setLiveTvService(mapServiceFactory.getLiveTvService())
                .setOptaTeamsService(mapServiceFactory.getOptaTeamsService())
                .build();

        FspUsecaseImpl liveTvUsecase = new FspUsecaseImpl(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(),
                fspCloudDataStore);

        Bundle liveTvArgs = getArguments();
        String channelName = liveTvArgs.getString(KEY_FW_CHANNEL_NAME);

        MpxFeedEntity liveTvMpxFeedEntity = new MpxFeedEntity();
        liveTvMpxFeedEntity.setUrl(P.getRegionSettingEntry("PREF_SETTING_LIVE_TV", regionCode));

        final LiveTvLogger liveTvLogger = new LiveTvLogger(screenName, loginInfo);
        liveTvPresenter = new LiveTvPresenterImpl(liveTvUsecase, getResources(),
                channelName, liveTvMpxFeedEntity, liveTvLogger, videoPlayerTimeLogger);
        // mainView comes from onAttach and may be null if the host activity does not implement
        // MainView.
        liveTvPresenter.setMainView(mainView);
        liveTvPresenter.setView(this);

        // The channel name is only used for the first load
        liveTvArgs.putString(KEY_FW_CHANNEL_NAME, null);
    }

    /**
     * Builds a complete player widget from the player view, seek bar, top bar, overlay controls,
     * progress view and a hidden media options view, then links widget and presenter both ways and
     * makes this fragment the fullscreen listener. It reads playerCollapsedHeight, so it has to
     * run after initData.
     */
    public MediaPlayerWidget initPlayerWidget() {
        MediaPlayerWidgetWithMultiAutoOptions.Builder builder = new MediaPlayerWidgetWithMultiAutoOptions.Builder(getActivity());

        // The player view's minimum height and its size mode both use the collapsed height; on the
        // first creation this can be zero until the posted measurement updates the layout.
        ExoPlayerWrapperViewWithAd exoPlayerWrapperViewWithAd = new ExoPlayerWrapperViewWithAd.Builder(getActivity())
                .setShouldKeepScreenOn(true)
                .setMinHeight(playerCollapsedHeight)
                .setVideoSizeMode(new WrapContentBasedOnWidthSizeMode(playerCollapsedHeight))
                .build();

        FspMediaSeekbarImpl bottomBarView = new FspMediaSeekbarImpl.Builder(getActivity())
                .setLayoutResourceId(R.layout.live_tv_player_seek_bar)
                .setPlayButtonImageState(R.drawable.timeline_bt_pause, R.drawable.timeline_bt_play, R.drawable.timeline_bt_play)
                .setFullScreenImageState(R.drawable.timeline_icon_extend_2, R.drawable.timeline_icon_minimize_2)
                .setMediaPlayerLogger(mediaPlayerLogger)
                .setVideoTimeLogger(videoPlayerTimeLogger)
                .build();

        // The top bar is kept in a field because the relayout methods switch its collapsed mode
        // and shareCurrentProgram uses its share button.
        liveTvTopBar = buildLiveTvTopBar();

        overlayControls = new FspPlayerOverlayControls.Builder(getActivity())
                .setLayoutResId(R.layout.fsp_livetv_player_overlay_controlls)
                .setMediaPlayerLogger(mediaPlayerLogger)
                .setVideoPlayerTimeLogger(videoPlayerTimeLogger)
                .build();

        builder.setLayoutResourceId(R.layout.fsp_video_player_layout)
                .setTopBarView(liveTvTopBar)
                .setOverlayView(overlayControls)
                .setPlayerProgressManager(new SimplePlayerProgressManagerImpl(LayoutInflater.from(getActivity()), R.layout.circular_progress_view))
                .setSetBottomBarView(bottomBarView)
                .setPresenter(playerPresenter)
                .setMediaControlsTimeout(MEDIA_CONTROL_TIMEOUT)
                .setPlayerView(exoPlayerWrapperViewWithAd)
        ;
        // The options view is added but starts hidden.
        FspMediaOptionsView mediaOptionsView = new FspMediaOptionsView.Builder(getActivity()).build();
        mediaOptionsView.setVisibility(View.GONE);
        builder.setMediaOptionsView(mediaOptionsView)
        ;
        builder.setMapLanguageTranslation(P.getMapLanguageTranslation());

        playerWidget = builder.build();
        // The fixed id lets addPlayerWidget find and replace this widget on the next view
        // creation.
        playerWidget.setId(R.id.view_player_widget);
        playerWidget.setBackgroundColor(Color.BLACK);
        playerWidget.setPresenter(playerPresenter);
        playerPresenter.setView(playerWidget);
        playerPresenter.setOnFullScreenListener(this);
        return playerWidget;
    }

    private LiveTvPlayerTopBarView buildLiveTvTopBar() {
        LiveTvPlayerTopBarView topBarView = new LiveTvPlayerTopBarView(getActivity(), appLanguageManager.getText(getString(R.string.lockey_menu_live_tv)));
        if (isTablet) {
            topBarView.enableCollapsedMode(true);
        }
        return topBarView;
    }

    /**
     * Switches playback to the given channel: the current media is paused, the new one is set and
     * started, and both channel lists mark it as selected.
     */
    @Override
    public void setChannelToPlay(FspMedia nowPlaying, int mediaPosition) {
        currentChannelMedia = nowPlaying;

        playerPresenter.pause();
        playerPresenter.setMedia(currentChannelMedia);
        playerPresenter.playNextVideo();

        vertChannelListingView.onMediaSelected(currentChannelMedia, mediaPosition);
        if (horzChannelListingView != null) {
            horzChannelListingView.onMediaSelected(currentChannelMedia, mediaPosition);
        }
    }

    /**
     * The side panel slides first, so its target state already shows whether it is opening: state
     * 1 shows the media controls and hides the overlay, any other state hides the controls.
     */
    @Override
    public void toggleSidePanel() {
        sidePanelAnimHelper.toggleSliding(true);
        if (sidePanelAnimHelper.getSlideToState() == 1) {
            playerWidget.showMediaControls(-1, -1);
            overlayControls.hide();
        } else {
            playerWidget.hideMediaControls();
        }

        boolean isShowing = sidePanelAnimHelper.getSlideToState() == 1;
        logSidePanelEvents(isShowing);
    }

    private void logSidePanelEvents(boolean isShowing) {
        String label = isShowing ? "Show" : "Hide";
        FspApp.getFspAnalytics().sendEvent(screenName, "Channels", "Toggle Overlay", label,
                new EventParamsBuilder()
                        .loginInfo(loginInfo)
                        .media(currentChannelMedia, Arrays.asList("Media ID"))
                        .build());
    }

    /**
     * Shows the controls so the top bar's share button is visible, posts the share event anchored
     * on that button, and logs the share under the media's own screen name.
     */
    @Override
    public void shareCurrentProgram() {
        playerWidget.showMediaControls(-1, -1);
        EventBus.getDefault().post(new OnShareButtonClicked(currentChannelMedia, liveTvTopBar.getShareButton(), null));

        FspApp.getFspAnalytics().sendEvent(currentChannelMedia.getMediaScreenName(),
                "Share", "Player Trigger", null,
                new EventParamsBuilder()
                        .media(currentChannelMedia, Arrays.asList("Media ID"))
                        .build());
    }

    /**
     * Ending a load also completes the pull-to-refresh gesture, whether the load came from the
     * first view creation or from a pull.
     */
    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading) {
            vertChannelListingView.displayLoadingView(true);
            if (horzChannelListingView != null) horzChannelListingView.displayLoadingView(true);
        } else {
            pullRefreshChannelListingView.onRefreshComplete();
            vertChannelListingView.displayLoadingView(false);
            if (horzChannelListingView != null) {
                horzChannelListingView.displayLoadingView(false);
            }
        }
    }

    @Override
    public void displayError(Exception e) {
    }

    /**
     * Tablet layout with the title bar, status bar and horizontal strip shown, the side listing
     * hidden, and the player at its collapsed height. Phones return at once because they use
     * relayoutForOrientation.
     */
    public void relayoutToCollapsed() {
        if (!isTablet) return;
        mainView.getTitleBar().setVisibility(View.VISIBLE);

        tvFullChannelHorz.setVisibility(View.VISIBLE);
        horzChannelListingView.setVisibility(View.VISIBLE);
        liveTvTopBar.enableCollapsedMode(true);

        UiUtils.showStatusBar(getActivity().getWindow());

        layoutListingContainer.setVisibility(View.GONE);

        sidePanelAnimHelper.startSliding(3, false);

        // The layout height is changed directly and the layout request is posted, so it runs after
        // the code that is running now has finished.
        playerWidget.setPlayerSizeMode(new WrapContentBasedOnWidthSizeMode(playerCollapsedHeight));
        ((RelativeLayout.LayoutParams) playerWidget.getLayoutParams()).height = playerCollapsedHeight;
        playerWidget.post(new Runnable() {
            @Override
            public void run() {
                playerWidget.requestLayout();
            }
        });


        isExpanded = false;
    }

    /**
     * Tablet fullscreen layout: the title bar and the strip are hidden, the top bar leaves
     * collapsed mode, the side listing becomes available, and the player fills the parent at the
     * screen height.
     */
    public void relayoutToExpanded() {
        if (!isTablet) return;

        mainView.getTitleBar().setVisibility(View.GONE);

        tvFullChannelHorz.setVisibility(View.GONE);
        horzChannelListingView.setVisibility(View.GONE);
        liveTvTopBar.enableCollapsedMode(false);

        layoutListingContainer.setVisibility(View.VISIBLE);

        sidePanelAnimHelper.startSliding(3, false);

        Point screenSize = UiUtils.getScreenSize();
        playerWidget.setPlayerSizeMode(new MatchParentSizeMode());
        ((RelativeLayout.LayoutParams) playerWidget.getLayoutParams()).height = screenSize.y;
        playerWidget.post(new Runnable() {
            @Override
            public void run() {
                playerWidget.requestLayout();
            }
        });
        isExpanded = true;
    }

    /**
     * Phone only: the side list is rebuilt with its state kept, and the player and listing
     * container are moved between the stacked portrait layout and the landscape layout, where the
     * listing floats over the player.
     */
    @Override
    public void relayoutForOrientation() {
        if (UiUtils.isTablet()) {
            return;
        }
        // The list is rebuilt on every orientation change before the layout rules below are
        // changed.
        createSideChannelListingView();
        playerWidget.hideMediaControls();
        final FspTitleBar titleBar = mainView.getTitleBar();

        if (UiUtils.isLandscape()) {
            titleBar.setVisibility(View.GONE);
            tvNowPlaying.setVisibility(View.GONE);

            playerWidget.setPlayerSizeMode(new MatchParentSizeMode());
            playerWidget.getLayoutParams().height = UiUtils.getScreenSize().y;

            ((RelativeLayout.LayoutParams) sidePanelContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);
            sidePanelContainer.requestLayout();

            RelativeLayout.LayoutParams layoutListingParams = (RelativeLayout.LayoutParams) layoutListingContainer.getLayoutParams();
            // In landscape the listing is docked to the right at the side panel width and starts
            // below an action bar height.
            layoutListingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutListingParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutListingParams.width = getResources().getDimensionPixelSize(R.dimen.fsp_side_panel_width);
            layoutListingParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutListingParams.topMargin = UiUtils.getAndroidDimen(getActivity(), android.R.attr.actionBarSize, 0);

            playerWidget.invalidate();
            layoutListingContainer.requestLayout();

            // The side panel is put back into sliding state 3 with no animation after the
            // container has been moved.
            sidePanelAnimHelper.startSliding(3, false);

            tvFullChannelVert.setBackgroundColor(getResources().getColor(R.color.common_text_color_black));
        } else {
            titleBar.setVisibility(View.VISIBLE);
            tvNowPlaying.setVisibility(View.VISIBLE);

            playerWidget.setPlayerSizeMode(new WrapContentBasedOnWidthSizeMode(playerCollapsedHeight));
            playerWidget.getLayoutParams().height = playerCollapsedHeight;

            ((RelativeLayout.LayoutParams) sidePanelContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.view_player_widget);
            sidePanelContainer.requestLayout();

            RelativeLayout.LayoutParams layoutListingParams = (RelativeLayout.LayoutParams) layoutListingContainer.getLayoutParams();
            layoutListingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutListingParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutListingParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutListingParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutListingParams.topMargin = 0;

            // Clears any horizontal offset the sliding helper left on the container, so the full
            // width list starts at the left edge.
            layoutListingContainer.setTranslationX(0);

            playerWidget.invalidate();
            layoutListingContainer.requestLayout();

            tvFullChannelVert.setBackgroundColor(getResources().getColor(R.color.fsp_common_blue_text));
        }
    }

    @Override
    public int getPlayingPosition() {
        return playerWidget.getCurrentPlayingPosition();
    }

    @Override
    public void adjustBrightness(float brightness) {
        if (mainView == null) return;
        mainView.adjustBrightness(brightness);
    }

    /**
     * Returns a fixed -1 whatever channel is playing.
     */
    @Override
    public int getMediaDuration() {
        return -1;
    }

    /**
     * A pull on the side list reloads the feed with false; the first load in onViewCreated uses
     * true.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        liveTvPresenter.loadLiveTvFeed(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    /**
     * Phones enter or leave fullscreen by requesting the other orientation, but only when the
     * screen is not already in it; the tracker is told which orientation was left. Tablets switch
     * between the expanded and collapsed layouts. The event is logged in every case.
     */
    @Override
    public void onFullscreenTouched(boolean isFullscreen) {
        if (!isTablet) {
            int orientation = getActivity().getResources().getConfiguration().orientation;
            if (isFullscreen) {
                // Fullscreen in portrait requests sensor landscape; fullscreen that is already in
                // landscape only logs the event.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    videoPlayerOrientationTracker.setTrackingOrientation(Configuration.ORIENTATION_PORTRAIT);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    L.get("orientation").d("switch to landscape");
                }
            } else {
                // Leaving fullscreen in landscape requests sensor portrait, which leads to
                // onConfigurationChanged and relayoutForOrientation.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    videoPlayerOrientationTracker.setTrackingOrientation(Configuration.ORIENTATION_LANDSCAPE);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    L.get("orientation").d("switch to portrait");
                }
            }
        } else {
            if (isFullscreen) {
                relayoutToExpanded();
            } else {
                relayoutToCollapsed();
            }
        }
        logPlayerResizeEvents(isFullscreen);
    }

    /**
     * The label is Fullscreen or Exit Fullscreen, and the event is sent with the login info and
     * the media ID of the playing channel.
     */
    private void logPlayerResizeEvents(boolean isFullscreen) {
        String label = isFullscreen ? "Fullscreen" : "Exit Fullscreen";
        FspApp.getFspAnalytics().sendEvent(screenName, "Channels", "Resize Player", label,
                new EventParamsBuilder()
                        .loginInfo(loginInfo)
                        .media(currentChannelMedia, Arrays.asList("Media ID"))
                        .build());
    }

    @Override
    public void showOverlayLoading(boolean isLoading) {

    }
}
