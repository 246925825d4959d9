/*
 * Plays one playlist item's video and hosts its related panels inside a playlist pager. initData
 * builds the presenter, the loggers and the player widget with its overlay, top bar and seek bar;
 * initView then inflates the layout and places that widget into the tablet or phone container. The
 * layout switches between collapsed and expanded: on phones relayoutForOrientation follows the
 * orientation, and on tablets the fullscreen callback runs relayoutToExpanded or
 * relayoutToCollapsed. EventBus playlist events pause the player, resume it after a delay when
 * this page is selected, and log the end of playback when the page is slid away. The presenter
 * loads program markers and related videos and reports back through onInitLoadingDone and
 * onRelatedMediasLoaded, which fill the side panels and the pager built from child fragments.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.ads.DFPAdUtils;
import com.valroto.android.fsp.analytics.EventParamsBuilder;
import com.valroto.android.fsp.analytics.InteractiveTimelineLogger;
import com.valroto.android.fsp.analytics.MediaPlayerLogger;
import com.valroto.android.fsp.analytics.VideoPlayerTimeLogger;
import com.valroto.android.fsp.data.api.ServiceFactory;
import com.valroto.android.fsp.data.datastore.FspCloudDataStore;
import com.valroto.android.fsp.data.model.PageEntity;
import com.valroto.android.fsp.domain.interactor.FspDrmRegisterUsecase;
import com.valroto.android.fsp.domain.interactor.FspPrepareMediaUsecase;
import com.valroto.android.fsp.domain.interactor.FspUsecaseImpl;
import com.valroto.android.fsp.domain.interactor.UefaPlayerPrepareMediaUsecase;
import com.valroto.android.fsp.manager.AppLanguageManager;
import com.valroto.android.fsp.presentation.adapter.VideoPlayerDetailsPagerAdapter;
import com.valroto.android.fsp.presentation.event.OnMediaPlaylistMainPageViewModeChanged;
import com.valroto.android.fsp.presentation.event.OnMediaPlaylistPageSelected;
import com.valroto.android.fsp.presentation.event.OnMediaPlaylistPause;
import com.valroto.android.fsp.presentation.event.OnSelectVideoToPlay;
import com.valroto.android.fsp.presentation.event.OnShareButtonClicked;
import com.valroto.android.fsp.presentation.event.OnVideoPlayerDetailsTitleChanged;
import com.valroto.android.fsp.presentation.event.ProgramMarkerClicked;
import com.valroto.android.fsp.presentation.event.ShowMobileMediaCommentViewEvent;
import com.valroto.android.fsp.presentation.event.TitleBarItemViewClicked;
import com.valroto.android.fsp.presentation.model.Advertisement;
import com.valroto.android.fsp.presentation.model.FspBaseMedia;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.Program;
import com.valroto.android.fsp.presentation.presenter.VideoPlayerDetailsPlayerPresenter;
import com.valroto.android.fsp.presentation.presenter.VideoPlayerDetailsViewPresenter;
import com.valroto.android.fsp.presentation.presenter.VideoPlayerDetailsViewPresenterImpl;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.util.VideoPlayerDetailsThemeUtils;
import com.valroto.android.fsp.presentation.util.VideoPlayerOrientationTracker;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.VideoPlayerDetailsView;
import com.valroto.android.fsp.presentation.view.player.FspMediaOptionsView;
import com.valroto.android.fsp.presentation.view.player.FspMediaSeekbarImpl;
import com.valroto.android.fsp.presentation.view.player.FspPlayerOverlayControls;
import com.valroto.android.fsp.presentation.view.player.VideoPlayerDetailsTopBarView;
import com.valroto.android.fsp.presentation.view.player.VideoPlayerDetailsWidget;
import com.valroto.android.fsp.presentation.view.player.ima.ExoPlayerWrapperViewWithAd;
import com.valroto.android.fsp.presentation.view.player.ima.VideoPlayerController;
import com.valroto.android.fsp.presentation.view.player.interactive.ITimeLineControl;
import com.valroto.android.fsp.presentation.view.player.interactive.InteractiveDataManager;
import com.valroto.android.fsp.presentation.view.player.interactive.InteractiveSeekbar;
import com.valroto.android.fsp.presentation.view.player.interactive.InteractiveTimelineControl;
import com.valroto.android.fsp.presentation.view.player.multiaudio.MediaPlayerWidgetWithMultiAutoOptions;
import com.valroto.android.fsp.presentation.view.util.ViewSlidingAnimationHelper;
import com.valroto.android.fsp.util.L;
import com.valroto.android.fsp.util.P;
import com.google.samples.apps.iosched.ui.widget.SlidingTabLayout;
import com.garderio.media.authkit.fox.models.LoggedInUserInfo;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.common.presentation.mapper.impl.MediaLinkInfoModelMapper;
import com.garderio.media.common.presentation.mapper.impl.MediaPlayingInfoMapper;
import com.garderio.media.common.presentation.mapper.impl.SubtitleLinkModelMapper;
import com.garderio.media.common.presentation.mapper.impl.VideoLinkModelMapper;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.domain.fox.interactors.FoxPrepareMediaStreamingUseCaseImpl;
import com.garderio.media.widget.SimplePlayerProgressManagerImpl;
import com.garderio.media.widget.listeners.OnFullscreenListener;
import com.garderio.media.widget.overlayview.IMediaSeekbarView;
import com.garderio.media.widget.player.MediaPlayerWidgetBuilder;
import com.garderio.media.widget.player.PlayerView;
import com.garderio.media.widget.player.SimplePlayerFlowControl;
import com.garderio.media.widget.player.videoview.MatchParentSizeMode;
import com.garderio.media.widget.player.videoview.WrapContentBasedOnWidthSizeMode;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class VideoPlayerDetailsFragment extends MediaPlaylistItemFragment implements
        VideoPlayerDetailsSidePanelFragment.EventListener,
        ITimeLineControl.OnMarkerPopupDialogStateListener,
        InteractiveTimelineControl.OnProgramChangeListener, OnFullscreenListener , VideoPlayerDetailsView {

    /**
     * Duration in milliseconds given to both ObjectAnimators in slideSidePanel, so the player
     * column and the side panel move in step.
     */
    private static final long DUR_SIDE_PANEL_SLIDING = 300;

    public static final String KEY_VIDEO_TIME = "KEY_VIDEO_TIME";
    /**
     * Argument key under which instantiate stores the serialized FspMedia; initData and
     * initVideoPlayerDetailsPager both read the media back from it.
     */
    private static final String KEY_MEDIA = "KEY_MEDIA";
    /**
     * Argument key read by the sign-in tap handler and cast to PageEntity; instantiate does not
     * put it, so the lookup yields null when only instantiate filled the arguments.
     */
    private static final String KEY_SIDE_MENU_ITEM_DATA = "KEY_SIDE_MENU_ITEM_DATA";
    /**
     * Argument key for the start position; readForwardingVideoTime reads it once and then writes 0
     * back, so a recreated view does not seek to it again.
     */
    private static final String KEY_FORWARDING_VIDEO_TIME = "KEY_FORWARDING_VIDEO_TIME";

    /**
     * Message code for the delayed resume posted when this page is selected; OnMediaPlaylistPause
     * removes pending ones so a page paused during the delay does not start playing.
     */
    private static final int MSG_RESUME_VIDEOS_ON_SELECTED = 1;
    /**
     * arg1 value that marks a resume caused by the initial start event; the handler then skips the
     * screen-view and video-start analytics.
     */
    private static final int MSG_ARG_IS_ON_START_EVENT = 1;
    /**
     * Bundle keys for the three flags written in onSaveInstanceState and read back by
     * restoreStates.
     */
    private static final String STATE_IS_SIDE_PANEL_SHOWING = "STATE_IS_SIDE_PANEL_SHOWING";
    private static final String STATE_IS_VIDEO_ALERT_SHOWN = "STATE_IS_VIDEO_ALERT_SHOWN";
    private static final String STATE_IS_SELECTED_PAGE = "STATE_IS_SELECTED_PAGE";

    // Member
    private VideoPlayerDetailsViewPresenter presenter;
    /**
     * Built in initData with a cached thread pool for background work and a main-thread executor
     * for results, then handed to the view presenter.
     */
    private FspUsecaseImpl fspUsecase;
    // View
    private VideoPlayerDetailsPlayerPresenter playerPresenter;
    /**
     * Holds the playlist index; pauseVideos records the current index from it and resumeVideos
     * sets it back as the start index before resuming.
     */
    private SimplePlayerFlowControl playerFlowControl;
    private PlayerView playerView;
    private SimplePlayerProgressManagerImpl progressManager;
    /**
     * Tablet only: assigned in initTabletViews, so on phones it stays null and every method that
     * moves it returns early on phones first.
     */
    private LinearLayout llPlayerMainContainer;
    private View flVideoDetailsFragment;
    private View viewTopPlayerAnchor;
    /**
     * Built by initPlayer before any layout exists; initView then detaches it from any parent and
     * adds it to the tablet container or the phone root.
     */
    private VideoPlayerDetailsWidget playerWidget;
    /**
     * Shows the unsupported-360 or tap-to-sign-in message; relayoutForComingNextView hides it
     * while the coming-next view is up.
     */
    private FspPlayerOverlayControls overlayControlls;
    /**
     * Either the interactive seekbar (enhanced tablet player) or an FspMediaSeekbarImpl, chosen in
     * initPlayer; hidden while the coming-next view shows.
     */
    private IMediaSeekbarView seekBar;
    /**
     * Non-null only when isUseEnhancedPlayer was true in initPlayer; setupMarkers checks for null
     * before using it.
     */
    private InteractiveSeekbar interactiveSeekbar;
    private VideoPlayerDetailsTopBarView playerTopBarView;
    private View flSidePanel;
    /**
     * Phone only, together with the pager, the loading view and the tab strip: assigned in
     * initPhoneViews, and the tablet paths return before touching them.
     */
    private LinearLayout llContentContainer;
    private ViewPager pagerVideoInfoTabs;
    private View pbPagerLoading;
    private SlidingTabLayout slidingTab;
    /**
     * Overlay panel driven by panelAnimHelper, where state 1 is open and 3 is closed; the top
     * bar's comment and options buttons load child fragments into it.
     */
    private View layoutOverlayPanel;

    // Data
    private FspMedia mainMedia;
    /**
     * Position captured when pausing during playback, first seeded with the forwarded start time;
     * used for resumeCurrentVideoAtTime and handed to the sign-in flow.
     */
    private int lastPlayingPoint;
    private int lastPlayingIndex;
    /**
     * Set when content resumes after the preroll ad and cleared when an ad pauses content; a
     * delayed page-selection resume logs a video start only while it is true, because
     * onResumeContentAfterAd already logs otherwise.
     */
    private boolean isAdCompleted;

    /**
     * True while the 360 or sign-in message is showing; resumeVideos refuses to resume while it is
     * set, and it survives recreation through the saved state.
     */
    private boolean isVideoAlertShown;
    /**
     * Mirrors the last mode given to changeVideoPlayerViewMode; picks the share button anchor and
     * which tablet relayout initView runs.
     */
    private boolean isPlayerExtended;
    /**
     * Tablet side-panel state; slideSidePanel returns at once when asked for the state it already
     * has.
     */
    private boolean isSidePanelShowing;
    private boolean isSelectedPage; // Using to identify the current selected page on View Pager. Updated by the Event OnMediaPlaylistPageSelected.
    /**
     * Horizontal gap used on both sides of the player column; the side panel's left edge is
     * padding + collapsed width + padding.
     */
    private int mainContentHorzPadd;

    private ViewSlidingAnimationHelper panelAnimHelper;
    private VideoPlayerDetailsTopBarView.EventListener topBarEventListener;

    /**
     * Width of the collapsed player column: a fixed dimension on tablets, the decor height in
     * phone landscape, the decor width in portrait; 0 while the window is not yet measured.
     */
    private int playerContainerCollapsedWidth;
    /**
     * Collapsed widget height derived from the collapsed width by calculateCollapsedPlayerHeight;
     * used for the size mode, the layout height and the player's minimum height.
     */
    private int playerCollapsedHeight;
    private boolean isTablet;
    private MainView mainView;
    /**
     * Padding around the collapsed tablet player; playerHorzPadd is also subtracted twice from the
     * width before the height is derived.
     */
    private int playerVertPadd;
    private int playerHorzPadd;

    /**
     * Last sticky event this fragment posted, kept so onDestroyView can remove exactly that
     * instance.
     */
    private OnSelectVideoToPlay eventSelectVideoToPlay;

    /**
     * Child fragments cached by container id, so reopening a panel reuses the same instance
     * instead of building a new one each time.
     */
    private SparseArray<Fragment> videoInfoFragMap;
    private SparseArray<Fragment> commentFragmentMap;
    private MediaPlayerLogger mediaPlayerLogger;
    private LoggedInUserInfo loginInfo;
    private VideoPlayerDetailsPagerAdapter adapterVideoInfoTabs;
    private VideoPlayerTimeLogger videoPlayerTimeLogger;

    /**
     * Handles title bar item clicks: 3 toggles related videos, 6 opens comments (side panel on
     * tablets, separate view on phones), 4 shares. It is registered on EventBus only between
     * onResume and onPause, so only the resumed page reacts.
     */
    public class PagerItemEventListener {
        public void onEvent(TitleBarItemViewClicked event) {
            // A click broadcast to every page is ignored unless this fragment is the page the user
            // sees.
            if (!getUserVisibleHint()) return;

            Fragment f = getChildFragmentManager().findFragmentById(R.id.fl_side_panel);
            boolean isTogglePanel = false;
            switch (event.getItem()) {
                case 3: // related videos
                    // Slides in when the panel is hidden or holds another fragment, and slides out
                    // only when related videos are already showing. Example: comments showing,
                    // related clicked: false || true = true, the panel is already in, so only its
                    // content is replaced.
                    isTogglePanel = !isSidePanelShowing || !(f instanceof VideoPlayerDetailsSidePanelFragment);
                    slideSidePanel(isTogglePanel, DUR_SIDE_PANEL_SLIDING);
                    // The replacement runs even when sliding out, so the container always ends up
                    // holding the related-videos fragment.
                    addVideoInfoPanel(R.id.fl_side_panel, 2);
                    break;
                case 6: // comments
                    if (isTablet) {
                        isTogglePanel = !isSidePanelShowing || !(f instanceof CommentFragment);
                        slideSidePanel(isTogglePanel, DUR_SIDE_PANEL_SLIDING);
                        addCommentPanel(R.id.fl_side_panel);
                    } else {
                        // Phones show the comments in a separate view
                        EventBus.getDefault().post(new ShowMobileMediaCommentViewEvent(mainMedia));
                    }
                    break;
                case 4: // share
                    onShareClicked();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handler built with the looper of the thread that creates the fragment; it carries the
     * delayed resume scheduled by page selection.
     */
    private Handler eventHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESUME_VIDEOS_ON_SELECTED:
                    // By the time the delayed message runs, the fragment may have been paused;
                    // then nothing is resumed or logged.
                    if (isResumed()) {
                        playerWidget.resumeComingNextViewCountdown();
                        resumeVideos();
                        // Resumes from the initial start event skip the screen-view and
                        // video-start logs; later selections log the screen and, if the ad has
                        // finished, a video start.
                        if (msg.arg1 != MSG_ARG_IS_ON_START_EVENT) {
                            logScreenView();
                            if (isAdCompleted) {
                                logEventsOnVideoStart();
                            }
                        }
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which for a plain
            // Handler does nothing.
            return false;
        }
    });
    /**
     * Both show and hide rerun relayoutForComingNextView; playing the next video re-posts the
     * sticky selection event before logging, and cancelling logs a start because the current video
     * keeps going.
     */
    private VideoPlayerDetailsPlayerPresenter.ComingNextVideoEventListener comingNextVideoEventListener
            = new VideoPlayerDetailsPlayerPresenter.ComingNextVideoEventListener() {
        @Override
        public void onShowComingNextVideoView() {
            relayoutForComingNextView();
        }

        @Override
        public void onHideComingNextVideoView() {
            relayoutForComingNextView();
        }

        @Override
        public void onPlayNextVideo() {
            postSelectVideoToPlayEvent();
            logEventsOnVideoStart();
        }

        @Override
        public void onCancelComingNextVideoView() {
            logEventsOnVideoStart();
        }
    };

    private PagerItemEventListener pagerItemEventListener;
    /**
     * Fetched from the application singleton when the fragment object is created; turns the alert
     * string keys into localized text.
     */
    private AppLanguageManager appLanguageManager = FspApp.getInstance().getAppLanguageManager();
    /**
     * Created at the end of initData, before initView runs initTabletViews, which reads the title
     * size from it.
     */
    private VideoPlayerDetailsThemeUtils themeUtils;
    private VideoPlayerOrientationTracker videoPlayerOrientationTracker;

    /**
     * The player logger is given the current media before its session starts; the time logger gets
     * the same media, or mainMedia when nothing is playing yet.
     */
    private void logEventsOnVideoStart() {
        mediaPlayerLogger.setPlayingMedia(getCurrentPlayingMedia());
        mediaPlayerLogger.startSession();
        mediaPlayerLogger.logVideoStartEvent();

        videoPlayerTimeLogger.startSession((FspMedia) getCurrentPlayingMedia());
    }

    /**
     * Factory: stores the media and the start position in the arguments, so both survive fragment
     * recreation by the framework.
     */
    public static VideoPlayerDetailsFragment instantiate(FspMedia media, int forwardingVideoTime) {
        VideoPlayerDetailsFragment f = new VideoPlayerDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_MEDIA, media);
        args.putInt(KEY_FORWARDING_VIDEO_TIME, forwardingVideoTime);
        f.setArguments(args);
        return f;
    }

    /**
     * Only the three flags are saved; the playback position is not, and the forwarded start time
     * in the arguments has already been reset to 0.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_IS_SIDE_PANEL_SHOWING, isSidePanelShowing);
        outState.putBoolean(STATE_IS_VIDEO_ALERT_SHOWN, isVideoAlertShown);
        outState.putBoolean(STATE_IS_SELECTED_PAGE, isSelectedPage);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData must run first: it builds the player widget, presenter and sizes that initView
        // places and lays out.
        initData(savedInstanceState);
        RelativeLayout view = initView(inflater, container);
        // Both this fragment and its presenter receive bus events; both are unregistered in
        // onDestroyView.
        EventBus.getDefault().register(this);
        EventBus.getDefault().register(presenter);

        // The result lands in isVideoAlertShown, which later keeps resumeVideos from playing
        // behind the message.
        showVideoAlert();

        // Results arrive asynchronously through onRelatedMediasLoaded and onInitLoadingDone, which
        // build the pager and side panels.
        startInitLoadings();

        return view;
    }

    private boolean showVideoAlert() {
        // The || short-circuits: when the 360 message shows, the sign-in check never runs, so at
        // most one message is displayed.
        isVideoAlertShown = ( showVrAlert() || showLoginAlert());
        return isVideoAlertShown;
    }

    private void startInitLoadings() {
        presenter.loadProgramMarker(mainMedia.getGuid());

        // The related-videos URL is built from a settings value combined with the media's own
        // data.
        String relatedVideoParams = P.getSettingValue("PREF_SETTING_RELATED_VIDEO_PARAMS");
        String relatedUrl = mainMedia.createRelatedUrl(relatedVideoParams);
        presenter.loadRelatedVideos(relatedUrl, mainMedia.getGuid());
    }

    private boolean showVrAlert() {
        // Applies only to media flagged as 360 on devices without GVR support; the overlay gets no
        // click action.
        if (! PresentationUtils.isGvrSupported() && mainMedia.isHas360()) {
            overlayControlls.showTopMessage(appLanguageManager.getText(getString(R.string.lockey_message_360_unsupported_android)));
            overlayControlls.setOnClickListener(null);
            overlayControlls.show();
            return true;
        }
        return false;
    }

    private boolean showLoginAlert() {
        boolean isNeedLoginWatch = PresentationUtils.isNeedLoginToWatch(mainMedia);
        if (!isNeedLoginWatch)
            return false;

        overlayControlls.showTopMessage(appLanguageManager.getText(getString(R.string.lockey_message_tap_to_signin)));
        overlayControlls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu item is null unless the arguments carry KEY_SIDE_MENU_ITEM_DATA.
                PageEntity menuItem = (PageEntity) getArguments().getSerializable(KEY_SIDE_MENU_ITEM_DATA);
                // Passes the last captured position so the sign-in flow can carry on from it.
                mainView.onTapToSignInFromVideoPlayer(mainMedia, lastPlayingPoint, menuItem);
            }
        });
        overlayControlls.show();
        return true;
    }

    @Override
    public void onPause() {
        // The countdown pause, video pause and listener unregistration undo what onResume and page
        // selection started; registration comes back in onResume.
        super.onPause();
        playerWidget.pauseComingNextViewCountdown();
        pauseVideoOnFragmentPause();
        unregisterPagerEventListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        playerWidget.resumeComingNextViewCountdown();
        registerPagerEventListener();
    }

    private void pauseVideoOnFragmentPause() {
        pauseVideos();
    }

    @Override
    public void onStart() {
        // The orientation tracker watches the activity only while the fragment is started; onStop
        // clears it again.
        super.onStart();
        videoPlayerOrientationTracker.setTrackingActivity(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops the presenter's socket and ends the time logger session; onStart does not restart
        // either.
        presenter.stopMMSSocket();
        videoPlayerOrientationTracker.setTrackingActivity(null);

        videoPlayerTimeLogger.stopSession();
    }

    @Override
    public void onAttach(Activity activity) {
        // mainView stays null for activities that do not implement MainView; adjustBrightness and
        // setMainTitleBarVisibility check for that.
        super.onAttach(activity);
        if (activity instanceof MainView) {
            mainView = (MainView) activity;
        }
    }

    @Override
    public void onDestroy() {
        // presenter is null when the view was never created, hence the check.
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        destroyOrientationListeners();
    }

    /**
     * Disabling and nulling the tracker makes a second call a no-op.
     */
    private void destroyOrientationListeners() {
        if (videoPlayerOrientationTracker != null) {
            videoPlayerOrientationTracker.disable();
            videoPlayerOrientationTracker = null;
        }
    }

    /**
     * Stops both logger sessions; orientation tracking is logged only on phones, since tablets
     * never rotate the player here.
     */
    private void logEventsOnVideoEnd() {
        mediaPlayerLogger.stopSession();
        if (! isTablet) mediaPlayerLogger.logOrientationTracking();

        videoPlayerTimeLogger.stopSession();
        videoPlayerTimeLogger.logVideoEnd();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mainView = null;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super and removes the sticky event, so later subscribers do not
        // receive a selection from a destroyed page.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(presenter);
        removeSelectVideoToPlayEvent();
        super.onDestroyView();

        // Phone only: clears the adapter so initVideoPlayerDetailsPager builds a fresh one for the
        // next view.
        resetVideoInfoTabsPager();
    }

    /**
     * Tablet only. Example, screen 1280, collapsed width 800, padding 24: sliding in moves the
     * player to 24 and the panel from 1280 to 848; sliding out moves the player from 24 to
     * (1280-800)/2 = 240 and the panel from 848 to 1280.
     */
    private void slideSidePanel(boolean slideIn, long dur) {
        if (slideIn == isSidePanelShowing)
            return;

        float startSideX, endSideX;
        float startPlayerX, endPlayerX;
        Point screenSize = UiUtils.getScreenSize();
        if (slideIn) {
            // The current X is truncated to an int before it becomes the animation start.
            startPlayerX = (int) llPlayerMainContainer.getX();
            endPlayerX = mainContentHorzPadd;
            startSideX = screenSize.x;
            endSideX = mainContentHorzPadd + playerContainerCollapsedWidth + mainContentHorzPadd;

            // The flag changes before the animation starts, so a second call during the slide sees
            // the new state.
            isSidePanelShowing = true;
        } else {
            startPlayerX = mainContentHorzPadd;
            int total = UiUtils.getScreenSize().x;
            endPlayerX = (total - playerContainerCollapsedWidth) / 2;

            startSideX = mainContentHorzPadd + playerContainerCollapsedWidth + mainContentHorzPadd;
            endSideX = screenSize.x;

            isSidePanelShowing = false;
        }

        final ObjectAnimator playerObjAnim = ObjectAnimator.ofFloat(llPlayerMainContainer, View.X, startPlayerX, endPlayerX).setDuration(dur);
        final ObjectAnimator sidePanelObjAnim = ObjectAnimator.ofFloat(flSidePanel, View.X, startSideX, endSideX).setDuration(dur);

        final AnimatorSet as = new AnimatorSet();
        as.playTogether(playerObjAnim, sidePanelObjAnim);

        // The panel is made visible before both animators start; after sliding out it stays
        // VISIBLE, parked at the screen width.
        flSidePanel.setVisibility(View.VISIBLE);
        as.start();
    }

    //region VideoPlayerDetailsView implementation and its action

    @Override
    public void pauseVideos() {
        // With the coming-next view on screen nothing is paused or recorded, leaving the countdown
        // in control.
        if (playerWidget.isShowingComingNextMediaView()) return;

        // Position and index are recorded only while playing; pausing an already paused player
        // keeps the earlier values.
        if (playerPresenter.isPlaying()) {
            lastPlayingPoint = playerWidget.getCurrentPlayingPosition();
            lastPlayingIndex = playerFlowControl.getCurrentPlayingIndex();
        }
        playerPresenter.pause();
    }

    /**
     * Does nothing while an alert or the coming-next view is showing; otherwise restores the
     * recorded index and position and re-posts the sticky selection event.
     */
    @Override
    public void resumeVideos() {
        if (isVideoAlertShown || playerWidget.isShowingComingNextMediaView())
            return;

        if (playerPresenter != null) {
            playerFlowControl.setStartPlayingIndex(lastPlayingIndex);
            playerPresenter.resumeCurrentVideoAtTime(lastPlayingPoint);

            // The event is re-posted on every resume so subscribers learn which media is now
            // playing.
            postSelectVideoToPlayEvent();
        }
    }

    @Override
    public void onRelatedMediasLoaded(List<Media> medias) {
        playerPresenter.setRelatedVideos(medias);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        L.get().d("onConfigurationChanged");

        // Only the selected page relays out, re-enables orientation tracking and logs the change;
        // other pages in the pager ignore it.
        if (! isSelectedPage) return;

        relayoutForOrientation();

        videoPlayerOrientationTracker.enable();

        mediaPlayerLogger.checkOrientationChange(newConfig);
    }

    private void setMainTitleBarVisibility(int visibility) {
        // Does nothing without a main view or title bar, or when this fragment is not the visible
        // page.
        if(mainView==null||mainView.getTitleBar()==null||!getUserVisibleHint())return;
        mainView.getTitleBar().setVisibility(visibility);
    }

    /**
     * Tablet only. With the side panel shown the player sits at the left padding and the panel
     * right after it; otherwise the player is centred, e.g. (1280-800)/2 = 240.
     */
    private void relayoutToCollapsed() {
        if (!UiUtils.isTablet())return;

        layoutOverlayPanel.setVisibility(View.GONE);
        flVideoDetailsFragment.setVisibility(View.VISIBLE);
        {
            if (isSidePanelShowing) {
                flSidePanel.setVisibility(View.VISIBLE);
                llPlayerMainContainer.setX(mainContentHorzPadd);
                flSidePanel.setX(mainContentHorzPadd + playerContainerCollapsedWidth + mainContentHorzPadd);
            } else {
                Point screenSize = UiUtils.getScreenSize();
                llPlayerMainContainer.setX((screenSize.x - playerContainerCollapsedWidth)/2);
            }
            // Both the size mode and the layout params carry the collapsed height, so the widget
            // and its video view agree.
            playerWidget.setPlayerSizeMode(new WrapContentBasedOnWidthSizeMode(playerCollapsedHeight));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) playerWidget.getLayoutParams();
            lp.height = playerCollapsedHeight;
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;

            // The bottom padding is 0, so the controls stay at the widget's lower edge.
            llPlayerMainContainer.setPadding(playerHorzPadd, playerVertPadd, playerHorzPadd, 0);
            {
                RelativeLayout.LayoutParams playerContainerLp = (RelativeLayout.LayoutParams) llPlayerMainContainer.getLayoutParams();
                playerContainerLp.width = playerContainerCollapsedWidth;

                // set playerTopBarBg anchor
                final ViewGroup.LayoutParams anchorLP = viewTopPlayerAnchor.getLayoutParams();
                // Anchor height comes from the theme's actionBarSize attribute via
                // UiUtils.getAndroidDimen, with the media control bar height given as the third
                // argument.
                anchorLP.height = UiUtils.getAndroidDimen(getActivity(),
                                android.R.attr.actionBarSize,
                                getResources().getDimensionPixelSize(R.dimen.media_control_bar_height));
                viewTopPlayerAnchor.requestLayout();

                // The top bar is not allowed to show in collapsed mode, and the controls are
                // hidden before the mode event goes out.
                playerTopBarView.setAllowShowingTopBar(false);
                playerWidget.hideMediaControls();
                playerWidget.invalidate();
                llPlayerMainContainer.invalidate();

                changeVideoPlayerViewMode(false);
                playerTopBarView.switchToCollapsed();
            }
        }
    }

    private void changeVideoPlayerViewMode(boolean isExpandedMode) {
        // The mode event is posted only while this page is visible, but the flag is updated every
        // time.
        if(getUserVisibleHint())EventBus.getDefault().post(new OnMediaPlaylistMainPageViewModeChanged(isExpandedMode));
        isPlayerExtended = isExpandedMode;
    }

    /**
     * Tablet only: hides the details fragment and side panel, closes the overlay, and sizes the
     * player to the full content view height.
     */
    private void relayoutToExpanded() {
        if (!UiUtils.isTablet())return;
        layoutOverlayPanel.setVisibility(View.VISIBLE);
        flVideoDetailsFragment.setVisibility(View.GONE);
        {
            llPlayerMainContainer.setX(0);
            flSidePanel.setVisibility(View.GONE);
            panelAnimHelper.startSliding(3, false);

            playerWidget.setPlayerSizeMode(new MatchParentSizeMode());

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) playerWidget.getLayoutParams();
            // Height is read from the activity's content view; it is 0 if that view has not been
            // laid out yet.
            lp.height = getActivity().findViewById(android.R.id.content).getHeight();
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;

            llPlayerMainContainer.setPadding(0, 0, 0, 0);
            {
                RelativeLayout.LayoutParams playerContainerLp = (RelativeLayout.LayoutParams) llPlayerMainContainer.getLayoutParams();
                playerContainerLp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                playerContainerLp.bottomMargin = 0;
                playerContainerLp.topMargin = 0;

                final ViewGroup.LayoutParams anchorLP = viewTopPlayerAnchor.getLayoutParams();
                anchorLP.height = UiUtils.getAndroidDimen(getActivity(),
                                android.R.attr.actionBarSize,
                                getResources().getDimensionPixelSize(R.dimen.media_control_bar_height));
                viewTopPlayerAnchor.requestLayout();

                playerTopBarView.setAllowShowingTopBar(true);
                playerTopBarView.switchToExpanded();
                playerWidget.hideMediaControls();
                playerWidget.invalidate();
                llPlayerMainContainer.invalidate();

                changeVideoPlayerViewMode(true);
            }
        }
    }

    /**
     * Phone only: landscape hides the content, fills the screen height and expands; portrait shows
     * the content at the collapsed height and builds the pager once data is loaded.
     */
    @Override
    public void relayoutForOrientation() {
        L.get().d("relayoutForOrientation");

        if (UiUtils.isTablet())return;
        // Media controls are hidden on each relayout unless an alert message is showing.
        if (!isVideoAlertShown) {
            playerWidget.hideMediaControls();
        }

        Point screenSize = UiUtils.getScreenSize();
        if (UiUtils.isLandscape()) {
            llContentContainer.setVisibility(View.GONE);
            layoutOverlayPanel.setVisibility(View.VISIBLE);

            playerWidget.setPlayerSizeMode(new MatchParentSizeMode());
            playerWidget.getLayoutParams().height = screenSize.y;

            panelAnimHelper.startSliding(3, false);

            changeVideoPlayerViewMode(true);
            playerTopBarView.setAllowShowingTopBar(true);

            // While the coming-next view shows, the top bar is forced visible in landscape.
            if (playerWidget.isShowingComingNextMediaView()) playerTopBarView.show();
            playerTopBarView.switchToExpanded();
        } else {
            llContentContainer.setVisibility(View.VISIBLE);
            pagerVideoInfoTabs.setVisibility(View.VISIBLE);
            layoutOverlayPanel.setVisibility(View.GONE);

            playerWidget.setPlayerSizeMode(new WrapContentBasedOnWidthSizeMode(playerCollapsedHeight));
            playerWidget.getLayoutParams().height = playerCollapsedHeight;

            // Builds the tab pager only if it does not exist yet and the presenter has finished
            // loading.
            initVideoPlayerDetailsPager();// if needed

            changeVideoPlayerViewMode(false);
            playerTopBarView.setAllowShowingTopBar(false);
            playerTopBarView.switchToCollapsed();
        }

        // The anchor height is reset in both orientations, from the same attribute and dimension
        // as the tablet paths.
        final ViewGroup.LayoutParams anchorLP = viewTopPlayerAnchor.getLayoutParams();
        anchorLP.height = UiUtils.getAndroidDimen(getActivity(),
                                android.R.attr.actionBarSize,
                                getResources().getDimensionPixelSize(R.dimen.media_control_bar_height));
        viewTopPlayerAnchor.requestLayout();

        playerWidget.invalidate();
    }

    @Override
    public int getMediaDuration() {
        // Returns -1 before the widget is built.
        return playerWidget==null?-1: playerWidget.getMediaDuration();
    }

    @Override
    public int getPlayingPosition() {
        return playerWidget.getCurrentPlayingPosition();
    }

    @Override
    public void adjustBrightness(float brightness){
        if(mainView==null)return;
        mainView.adjustBrightness(brightness);
    }

    // end VideoPlayerDetailsView implementation and its action

    private void postSelectVideoToPlayEvent() {
        // Posted sticky so subscribers registering later still get the displayed page's media
        // together with the media actually playing, which differ when a related video plays.
        FspMedia displayMedia = mainMedia;
        FspMedia playingMedia = (FspMedia) playerPresenter.getCurrentPlayingMedia();
        EventBus.getDefault().postSticky(eventSelectVideoToPlay = new OnSelectVideoToPlay(displayMedia, playingMedia));
    }
    private void removeSelectVideoToPlayEvent() {
        // greenrobot's removeStickyEvent(Object) drops the sticky only if it is still this exact
        // event, so a newer one from another page survives.
        if (eventSelectVideoToPlay != null)
            EventBus.getDefault().removeStickyEvent(eventSelectVideoToPlay);
    }

    private void relayoutForComingNextView() {
        // With the coming-next view, the top bar shows, other controls hide and the overlay panel
        // reaches the bottom; otherwise the panel closes and keeps a bottom margin equal to the
        // control bar height.
        if (playerWidget.isShowingComingNextMediaView()) {
            playerTopBarView.show();
            overlayControlls.hide();
            seekBar.hide();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutOverlayPanel.getLayoutParams();
            lp.bottomMargin = 0;
            layoutOverlayPanel.requestLayout();
        } else {
            playerWidget.hideMediaControls();

            slideOverlayPanel(3);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutOverlayPanel.getLayoutParams();
            lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.media_control_bar_height);
            layoutOverlayPanel.requestLayout();
        }
    }

    private void onShareClicked() {
        View shareButton = null;
        // The share popup anchors to the top bar button in expanded mode and to the title bar's
        // share icon otherwise.
        if (isPlayerExtended) {
            shareButton = playerTopBarView.getShareButton();
        } else {
            shareButton = mainView.getTitleBar().findViewById(R.id.iv_share);
        }

        // The shared media is the one now playing, which can differ from mainMedia; analytics
        // sends only its Media ID parameter.
        FspBaseMedia currentMedia = (FspBaseMedia) playerPresenter.getCurrentPlayingMedia();

        EventBus.getDefault().post(new OnShareButtonClicked(currentMedia, shareButton, null));

        FspApp.getFspAnalytics().sendEvent(
                currentMedia.getMediaScreenName(),
                "Share", "Player Trigger",
                null,
                new EventParamsBuilder().media(currentMedia,
                        Arrays.asList(new String[]{"Media ID"})).build());
    }

    /**
     * The comment fragment is built on first use with the playing media's comment id and cached
     * per container; a later change of media does not rebuild it. Replacement is skipped when a
     * CommentFragment already fills the container.
     */
    private void addCommentPanel(int containerId){
        Fragment f = commentFragmentMap.get(containerId);
        if(f==null) {
            f = CommentFragment.instantiate(((FspBaseMedia)playerPresenter.getCurrentPlayingMedia()).getFbCommentId());
            commentFragmentMap.put(containerId,f);
        }

        FragmentManager fm = getChildFragmentManager();
        Fragment current = fm.findFragmentById(containerId);
        if(current instanceof CommentFragment)return;

        fm.beginTransaction()
                .replace(containerId, f)
                .commit();
    }
    private void addVideoInfoPanel(int containerId, int appearAnim) {
        // Until the presenter finishes, a loading placeholder fills the container; it is not
        // cached, so the next call after loading builds the real panel.
        if (!presenter.isInitLoadingFinished()) {
            Fragment fragment = EmptyFragment.instantiate(R.layout.interactive_player_related_video_loading_item_view);
            getChildFragmentManager().beginTransaction()
                    .replace(containerId, fragment)
                    .commit();
            return;
        }

        Fragment f = videoInfoFragMap.get(containerId);
        if (f == null) {
            // The cached panel copies the presenter's fixture, marker and related data at
            // creation; appearAnim is 2 for the tablet side panel and 1 for the overlay.
            f = VideoPlayerDetailsSidePanelFragment.instantiate(
                    appearAnim,
                    mainMedia,
                    presenter.getFixtureData(),
                    presenter.getProgramMarker(),
                    presenter.getRelatedMedias()
            );
            videoInfoFragMap.put(containerId, f);
        }

        Fragment current = getChildFragmentManager().findFragmentById(containerId);
        // Replaces only when the container does not already hold a side-panel fragment, keeping
        // the one on screen.
        if (!(current instanceof VideoPlayerDetailsSidePanelFragment)) {
            getChildFragmentManager().beginTransaction()
                    .replace(containerId, f)
                    .commit();
        }
    }

    // State 1 shows the overlay panel, state 3 hides it
    private void slideOverlayPanel(int targetState) {
        // No-op when the helper is already heading to the target state; otherwise the toggle is
        // logged before the slide starts.
        if (targetState == panelAnimHelper.getSlideToState())
            return;

        logSidePanelEvents(targetState == 1);
        panelAnimHelper.startSliding(targetState, true);

        if (targetState == 1) {
            // Opening shows the media controls and hides the overlay controls, and also the seek
            // bar when the coming-next view is up.
            playerWidget.showMediaControls(-1, -1);
            overlayControlls.hide();
            if (playerWidget.isShowingComingNextMediaView()) seekBar.hide();
        } else {
            // On close the controls stay visible while the coming-next view shows.
            if (!playerWidget.isShowingComingNextMediaView()) playerWidget.hideMediaControls();
        }
    }

    private void logSidePanelEvents(boolean opened) {
        // The screen name uses the playing media, or mainMedia before anything plays, while the
        // event parameters always describe mainMedia.
        FspBaseMedia currentMedia = (FspBaseMedia) playerPresenter.getCurrentPlayingMedia();
        FspApp.getFspAnalytics().sendEvent(
                currentMedia == null ? mainMedia.getMediaScreenName() : currentMedia.getMediaScreenName(),
                "Video",
                "Toggle Overlay",
                opened ? "Show" : "Hide",
                new EventParamsBuilder().loginInfo(loginInfo).media(mainMedia).build());
    }

    private RelativeLayout initView(LayoutInflater inflater, ViewGroup container) {
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.fragment_video_player_details, container, false);

        viewTopPlayerAnchor = root.findViewById(R.id.view_top_bar_anchor);

        View layoutSidePanelContainer = root.findViewById(R.id.layout_side_panel_container);
        // A touch on the side panel container while the overlay is open closes it and consumes the
        // touch; when closed, the touch passes through.
        layoutSidePanelContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isShowingSidePanel = panelAnimHelper.getSlideToState() == 1;
                if (isShowingSidePanel) {
                    panelAnimHelper.toggleSliding(true);
                    if (!playerWidget.isShowingComingNextMediaView())
                        playerWidget.hideMediaControls();
                    return true;
                }
                return false;
            }
        });

        // Overlay side panel
        layoutOverlayPanel = root.findViewById(R.id.layout_overlay_pannel);
        // The helper slides the overlay across a width from fsp_side_panel_width; the next line
        // starts it in the closed state 3.
        panelAnimHelper = new ViewSlidingAnimationHelper(layoutOverlayPanel, layoutSidePanelContainer,
                getResources().getDimensionPixelSize(R.dimen.fsp_side_panel_width), 1);
        panelAnimHelper.startSliding(3, false);

        // A View can have only one parent, so the widget is detached before initTabletViews or
        // initPhoneViews adds it.
        removePlayerWidgetFromParent();

        initTabletViews(root);

        initPhoneViews(root);

        // With the enhanced player, the overlay panel's bottom margin becomes the interactive
        // control height so it stays clear of the seek bar.
        if(isUseEnhancedPlayer()){
            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)layoutOverlayPanel.getLayoutParams();
            if(layoutParams!=null) {
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(
                        R.dimen.interactive_player_control_height_without_top_gap);
            }
            layoutOverlayPanel.requestLayout();
        }
        // relayoutForOrientation returns at once on tablets and the expanded/collapsed pair
        // returns at once on phones, so each device type gets one layout pass.
        relayoutForOrientation();

        if (isPlayerExtended) {
            relayoutToExpanded();
        } else {
            relayoutToCollapsed();
        }

        return root;
    }

    private void removePlayerWidgetFromParent() {
        final ViewParent p = playerWidget.getParent();
        if(p instanceof ViewGroup){
            ((ViewGroup)p).removeView(playerWidget);
        }
    }

    /**
     * Example side panel width: screen 1280 minus content width 800 minus 3 × padding 24 = 408.
     */
    private void initTabletViews(RelativeLayout root) {
        if (!UiUtils.isTablet()) return;
        Point screenSize = UiUtils.getScreenSize();

        flSidePanel = root.findViewById(R.id.fl_side_panel);
        flSidePanel.getLayoutParams().width = screenSize.x
                - getResources().getDimensionPixelSize(R.dimen.article_details_content_width)
                - (mainContentHorzPadd * 3);
        flSidePanel.requestLayout();

        llPlayerMainContainer = (LinearLayout) root.findViewById(R.id.ll_player_main_container);
        // The player widget goes first in the tablet player column, above the rest of its content.
        llPlayerMainContainer.addView(playerWidget, 0);

        flVideoDetailsFragment = root.findViewById(R.id.fl_video_details_fragment);
        int layoutMode = 2;

        // Skipped when the child fragment manager already restored a details fragment, avoiding a
        // duplicate; the transaction also goes on the back stack.
        if (getChildFragmentManager().findFragmentById(R.id.fl_video_details_fragment) == null) {
            VideoDetailsFragment videoDetailsFragment = VideoDetailsFragment.instantiate(layoutMode,
                    0,
                    themeUtils.getVideoDetailsMediaTitleSize(getResources(), false),
                    mainMedia);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_video_details_fragment, videoDetailsFragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Phone only: the player is added to the root with full screen height in landscape or the
     * collapsed height in portrait, and the content container sits below it.
     */
    private void initPhoneViews(RelativeLayout root) {
        if (UiUtils.isTablet()) return;

        llContentContainer = (LinearLayout) root.findViewById(R.id.ll_content_container);
        pbPagerLoading = root.findViewById(R.id.pb_pager_loading);
        pagerVideoInfoTabs = (ViewPager) root.findViewById(R.id.view_pager);
        // An offscreen limit of 10 keeps the tab fragments alive instead of rebuilding them on
        // each swipe.
        pagerVideoInfoTabs.setOffscreenPageLimit(10);
        slidingTab = (SlidingTabLayout) root.findViewById(R.id.tabs_sliding);

        // Place the content container below view_player_widget
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llContentContainer.getLayoutParams();
        // The rule depends on the widget id set in initPlayer, so initPlayer must have run first.
        lp.addRule(RelativeLayout.BELOW, R.id.view_player_widget);
        if (UiUtils.isLandscape()) {
            final Point screenSize = UiUtils.getScreenSize();
            root.addView(playerWidget, 0,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenSize.y));
        } else {
            root.addView(playerWidget, 0,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerCollapsedHeight));
        }
        llContentContainer.requestLayout();

        //add bottom anchor ad banner
        String bottomAnchorTagSetting = P.getSettingValue("PREF_SETTING_MEDIA_BOTTOM_ANCHOR_AD");
        // The bottom ad unit comes from a settings template with the media's first category part
        // filled in.
        String adUnitIdBottomAnchor = DFPAdUtils.replaceAdUnitIdCategoryPlaceHolder(bottomAnchorTagSetting, mainMedia.getCategoryPart(0));
        Advertisement adBottomAnchor = new Advertisement(adUnitIdBottomAnchor);
        DFPAdUtils.addBottomAnchorAd(llContentContainer, adBottomAnchor);
    }

    /**
     * Order matters: sizes are computed before initPlayer uses playerCollapsedHeight, the top bar
     * listener exists before buildTopBarView attaches it, the start time is read before
     * setVideoStartPosition, and the time logger exists before it is passed to the player
     * presenter and overlay.
     */
    private void initData(Bundle savedInstanceState) {
        mainMedia = (FspMedia) getArguments().getSerializable(KEY_MEDIA);

        restoreStates(savedInstanceState);

        loginInfo = P.getLoggedInUserInfo();
        // Clearing the position here lets readForwardingVideoTime, whose guard is lastPlayingPoint
        // > 0, read the arguments.
        lastPlayingIndex = 0;
        lastPlayingPoint = 0;

        Resources res = getResources();

        // The logger starts from the current orientation so it can detect later changes.
        mediaPlayerLogger = new MediaPlayerLogger(mainMedia, res.getConfiguration().orientation, loginInfo);

        videoInfoFragMap = new SparseArray<>();
        commentFragmentMap = new SparseArray<>();

        playerVertPadd = res.getDimensionPixelSize(R.dimen.article_details_vertical_padd);
        mainContentHorzPadd = res.getDimensionPixelSize(R.dimen.article_details_horizontal_padd);
        playerHorzPadd = res.getDimensionPixelSize(R.dimen.article_content_horizontal_padd);

        isTablet = UiUtils.isTablet();
        playerContainerCollapsedWidth = calculateCollapsedPlayerContainerWidth();
        playerCollapsedHeight = calculateCollapsedPlayerHeight(playerContainerCollapsedWidth);
        if (playerCollapsedHeight <= 0) {
            // The window was not measured yet, so the sizes are taken again after the first
            // layout pass and the layout is applied once more.
            getActivity().getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    // The post can run after the view is gone; then nothing is recomputed or
                    // relaid out.
                    if (getView() == null) return;
                    playerContainerCollapsedWidth = calculateCollapsedPlayerContainerWidth();
                    playerCollapsedHeight = calculateCollapsedPlayerHeight(playerContainerCollapsedWidth);
                    relayoutForOrientation();
                    if (isPlayerExtended) {
                        relayoutToExpanded();
                    } else {
                        relayoutToCollapsed();
                    }
                }
            });
        }

        topBarEventListener = new VideoPlayerDetailsTopBarView.EventListener() {
            @Override
            public void onShareClicked() {
                VideoPlayerDetailsFragment.this.onShareClicked();
                playerWidget.showMediaControls(-1, -1);
            }

            @Override
            public void onCommentClicked() {
                final FragmentManager fm = VideoPlayerDetailsFragment.this.getChildFragmentManager();
                final Fragment current = fm.findFragmentById(R.id.layout_overlay_pannel);
                // Closes the overlay (3) only when it is open and already holds comments;
                // otherwise opens it (1). The comment panel is then placed in either case.
                slideOverlayPanel(panelAnimHelper.getSlideToState() == 1 &&
                        current instanceof CommentFragment ?
                        3 :
                        1);
                VideoPlayerDetailsFragment.this.addCommentPanel(R.id.layout_overlay_pannel);
            }

            @Override
            public void onOptionsClicked() {
                final FragmentManager fm = VideoPlayerDetailsFragment.this.getChildFragmentManager();
                final Fragment current = fm.findFragmentById(R.id.layout_overlay_pannel);
                // Same toggle as comments, keyed on the side-panel fragment; the panel is placed
                // with appear animation 1.
                slideOverlayPanel(panelAnimHelper.getSlideToState() == 1 &&
                        current instanceof VideoPlayerDetailsSidePanelFragment ?
                        3 :
                        1);
                VideoPlayerDetailsFragment.this.addVideoInfoPanel(R.id.layout_overlay_pannel, 1);
            }
        };

        // Data store backed by the program marker and Opta teams services.
        final ServiceFactory srvFact = FspApp.getServiceFactory();
        FspCloudDataStore dataStore = new FspCloudDataStore.Builder()
                .setProgramMarkerService(srvFact.getProgramMarkerService())
                .setOptaTeamsService(srvFact.getOptaTeamsService())
                .build();
        fspUsecase = new FspUsecaseImpl(Executors.newCachedThreadPool(),
                new AndroidMainThreadExecutor(), dataStore);

        videoPlayerOrientationTracker = new VideoPlayerOrientationTracker(getContext());

        // The presenter gets this fragment as its view and the possibly null mainView;
        // onChildViewEnter runs before any loading starts.
        presenter = new VideoPlayerDetailsViewPresenterImpl(mainMedia, fspUsecase);
        presenter.setView(this);
        presenter.setMainView(mainView);
        presenter.onChildViewEnter();

        // Start position forwarded through the arguments
        readForwardingVideoTime();

        videoPlayerTimeLogger = new VideoPlayerTimeLogger(getContext(), loginInfo);

        initPlayer();

        videoPlayerTimeLogger.setPlayerWidget(playerWidget);

        // Load the themeUtils
        themeUtils = new VideoPlayerDetailsThemeUtils();
    }

    private void restoreStates(Bundle savedInstanceState) {
        // With no saved state the flags keep their field defaults of false.
        if (savedInstanceState == null) return;

        isSidePanelShowing = savedInstanceState.getBoolean(STATE_IS_SIDE_PANEL_SHOWING, false);
        isVideoAlertShown = savedInstanceState.getBoolean(STATE_IS_VIDEO_ALERT_SHOWN, false);
        isSelectedPage = savedInstanceState.getBoolean(STATE_IS_SELECTED_PAGE, false);
    }

    private int calculateCollapsedPlayerContainerWidth() {
        final Window window = getActivity().getWindow();
        final View decor = window.getDecorView();
        if (isTablet) {
            return getResources().getDimensionPixelSize(R.dimen.article_details_content_width);
        } else if (UiUtils.isLandscape()) {
            // On phones the player spans the decor's short side: its height in landscape, its
            // width in portrait.
            return decor.getHeight();
        } else {
            return decor.getWidth();
        }
    }

    private int calculateCollapsedPlayerHeight(int playerContainerCollapsedWidth) {
        if (UiUtils.isTablet()) {
            // Example: width 800 with playerHorzPadd 16 gives (800 - 32) / initVideoRatio. The
            // phone branch ignores the argument and reads the decor size again.
            return (int) ((playerContainerCollapsedWidth - (playerHorzPadd * 2)) / PresentationUtils.initVideoRatio);
        } else {
            final Window window = getActivity().getWindow();
            final View decor = window.getDecorView();
            return (int) ((UiUtils.isLandscape() ? decor.getHeight() : decor.getWidth()) / PresentationUtils.initVideoRatio);
        }
    }

    private void readForwardingVideoTime() {
        // Skipped when a position is already recorded; otherwise the forwarded time is taken once
        // and zeroed in the arguments.
        if (lastPlayingPoint > 0) return;

        Bundle args = getArguments();
        lastPlayingPoint = args.getInt(KEY_FORWARDING_VIDEO_TIME, 0);
        args.putInt(KEY_FORWARDING_VIDEO_TIME,0);
    }

    private void initPlayer() {
        MediaPlayerWidgetBuilder mediaPlayerWidgetBuilder = null;

        // Media that can play as 360 use VideoPlayerDetailsWidget.Builder with no preroll ad; all
        // other media use the multi-audio builder with a preroll ad tag, an options view and
        // language translations.
        if (PresentationUtils.canPlay360Media(mainMedia)) {
            mediaPlayerWidgetBuilder = new VideoPlayerDetailsWidget.Builder(getContext());
        } else {
            final MediaPlayerWidgetWithMultiAutoOptions.Builder builderWMAO = new MediaPlayerWidgetWithMultiAutoOptions.Builder(getContext());
            mediaPlayerWidgetBuilder = builderWMAO;

            // For preroll ad
            String prerollAdCategory = DFPAdUtils.getPrerollAdCategory(mainMedia);
            String prerollAdTagFormat = P.getSettingValue("PREF_SETTING_PREROLL_AD");
            // The preroll tag is a settings template whose category placeholder is filled from the
            // media.
            String adsTag = DFPAdUtils.replaceAdUnitIdCategoryPlaceHolder(prerollAdTagFormat, prerollAdCategory);
            Log.d("preroll","preroll="+adsTag);
            builderWMAO.setAdsTag(adsTag);

            // The ad listener keeps isAdCompleted in step with the ad and logs a video start
            // whenever content resumes after an ad.
            builderWMAO.setMediaWithAdPlaybackListener(new VideoPlayerController.MediaWithAdPlaybackListener(){
                @Override
                public void onResumeContentAfterAd() {
                    isAdCompleted = true;
                    logEventsOnVideoStart();
                }

                @Override
                public void onPauseContentForAd() {
                    isAdCompleted = false;
                }
            });

            // Reset before playback, so no start is logged until the ad callbacks report content.
            isAdCompleted = false;
            FspMediaOptionsView mediaOptionsView = new FspMediaOptionsView.Builder(getContext()).build();
            // The options view starts hidden.
            mediaOptionsView.setVisibility(View.GONE);

            // For language translations
            Map<String, String> languageTranslationsMap=P.getMapLanguageTranslation();

            builderWMAO.setMediaOptionsView(mediaOptionsView);
            builderWMAO.setMapLanguageTranslation(languageTranslationsMap);
        }

        MediaPlayingInfoMapper mediaPlayingInfoMapper = new MediaPlayingInfoMapper(new MediaLinkInfoModelMapper(new VideoLinkModelMapper(), new SubtitleLinkModelMapper()));

        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        MediaImageLoader mediaImageLoader = MediaImageLoaderFactory.getImageLoader(getActivity());

        playerFlowControl = new SimplePlayerFlowControl(false);
        // Playback starts at index 0; resumeVideos later overrides this with lastPlayingIndex.
        playerFlowControl.setStartPlayingIndex(0);

        FoxPrepareMediaStreamingUseCaseImpl mediaStreamingUseCase;
        // Media without a UEFA match id use the default preparation use case; otherwise the match
        // id replaces [uefamatchid] in a settings URL template.
        if (TextUtils.isEmpty(mainMedia.getUefaMatchId())) {
            mediaStreamingUseCase = new FspPrepareMediaUsecase(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor());
        } else {
            String uefaPlayerUrlFormat = P.getSettingValue("PREF_SETTING_UEFA_PLAYER_URL");
            String uefaPlayerUrl = uefaPlayerUrlFormat.replace("[uefamatchid]", mainMedia.getUefaMatchId());
            mediaStreamingUseCase = new UefaPlayerPrepareMediaUsecase(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(), uefaPlayerUrl, false);
        }
        playerPresenter = new VideoPlayerDetailsPlayerPresenter(mediaStreamingUseCase,
                playerFlowControl,
                mediaImageLoader,
                audioManager,
                mediaPlayingInfoMapper,
                new FspDrmRegisterUsecase(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor()),
                mediaPlayerLogger,
                this,
                videoPlayerTimeLogger);
        // Landscape uses a match-parent video size and portrait the collapsed height; either way
        // the collapsed height is the player's minimum.
        WrapContentBasedOnWidthSizeMode playerSizeMode = new WrapContentBasedOnWidthSizeMode(playerCollapsedHeight);
        ExoPlayerWrapperViewWithAd.Builder builderExoPlayer = new ExoPlayerWrapperViewWithAd.Builder(getActivity());
        builderExoPlayer.setMinHeight(playerCollapsedHeight);
        if (UiUtils.isLandscape()) {
            builderExoPlayer.setVideoSizeMode(new MatchParentSizeMode());
        } else {
            builderExoPlayer.setVideoSizeMode(playerSizeMode);
        }
        builderExoPlayer.setShouldKeepScreenOn(true);
        playerView = builderExoPlayer.build();
        overlayControlls = new FspPlayerOverlayControls.Builder(getActivity())
                .setMediaPlayerLogger(mediaPlayerLogger)
                .setPlayerView(playerView)
                .setVideoPlayerTimeLogger(videoPlayerTimeLogger)
                .build();

        playerTopBarView = buildTopBarView(mainMedia);

        progressManager = new SimplePlayerProgressManagerImpl(LayoutInflater.from(getActivity()),
                R.layout.circular_progress_view);

        mediaPlayerWidgetBuilder.setPlayerProgressManager(progressManager)
                .setTopBarView(playerTopBarView)
                .setOverlayView(overlayControlls)
                .setLayoutResourceId(R.layout.fsp_video_player_layout)
                .setPlayerView(playerView)
                .setPresenter(playerPresenter);

        // The enhanced player swaps in the interactive layout and seek bar, and this fragment
        // listens for marker popups and program changes; otherwise an FspMediaSeekbarImpl with
        // timeline drawables is used.
        seekBar = null;
        if(isUseEnhancedPlayer()){
            interactiveSeekbar =  new InteractiveSeekbar(getActivity());
            seekBar = interactiveSeekbar;

            mediaPlayerWidgetBuilder.setLayoutResourceId(R.layout.merge_interactive_player);
            mediaPlayerWidgetBuilder.setSetBottomBarView(interactiveSeekbar);
            interactiveSeekbar.setOnMarkerPopupDialogStateListener(this);
            interactiveSeekbar.setOnProgramChangedListener(this);

            interactiveSeekbar.setInteractiveTimelineLogger(new InteractiveTimelineLogger(mainMedia, P.getLoggedInUserInfo()));
        }else{
            // Proceed to FspMediaSeekbarImpl
            FspMediaSeekbarImpl fspMediaSeekbarImpl = new FspMediaSeekbarImpl.Builder(getActivity())
                    .setPlayButtonImageState(R.drawable.timeline_bt_pause, R.drawable.timeline_bt_play, R.drawable.timeline_bt_play)
                    .setLayoutResourceId(R.layout.fsp_player_seek_bar)
                    .setFullScreenImageState(R.drawable.timeline_icon_extend_2, R.drawable.timeline_icon_minimize_2)
                    .setMediaPlayerLogger(mediaPlayerLogger)
                    .setVideoTimeLogger(videoPlayerTimeLogger).build();

            mediaPlayerWidgetBuilder.setSetBottomBarView(fspMediaSeekbarImpl);
            seekBar = fspMediaSeekbarImpl;
        }

        // The id set here is what the phone layout's BELOW rule refers to.
        playerWidget = (VideoPlayerDetailsWidget) mediaPlayerWidgetBuilder.build();
        playerWidget.setBackgroundColor(Color.BLACK);
        playerWidget.setId(R.id.view_player_widget);

        // The presenter is wired to the built widget, the main media, the fullscreen and
        // coming-next listeners, and the start position read earlier.
        playerPresenter.setView(playerWidget);
        playerPresenter.setMedia(mainMedia);
        playerPresenter.setOnFullScreenListener(this);
        playerPresenter.setVideoStartPosition(lastPlayingPoint);
        playerPresenter.setComingNextVideoEventListener(comingNextVideoEventListener);
    }

    private boolean isUseEnhancedPlayer() {
        // Enhanced mode needs both a tablet and the media's own flag.
        return UiUtils.isTablet() && mainMedia.isUseEnhancedPlayer();
    }

    private VideoPlayerDetailsTopBarView buildTopBarView(Media mediaPost) {
        // Reads the playlist title and indicator text from the activity's title bar at build time,
        // so mainView must already be attached.
        TextView tvPlaylistTitle = (TextView) mainView.getTitleBar().findViewById(R.id.tv_playlist_title);
        TextView tvPlaylistIndicator = (TextView) mainView.getTitleBar().findViewById(R.id.tv_playlist_indicator);

        String playlistName = tvPlaylistTitle.getText().toString();
        String playlistIndicatorText = tvPlaylistIndicator.getText().toString();

        VideoPlayerDetailsTopBarView playerTopBarView = new VideoPlayerDetailsTopBarView(getActivity(), playlistName, playlistIndicatorText);
        playerTopBarView.setEventListener(topBarEventListener);

        return playerTopBarView;
    }

    private void resetVideoInfoTabsPager() {
        // Phone only: clearing the adapter lets initVideoPlayerDetailsPager build a new one for
        // the next view.
        if (UiUtils.isTablet()) return;
        pagerVideoInfoTabs.setAdapter(null);

        adapterVideoInfoTabs = null;
    }

    public void initVideoPlayerDetailsPager() {
        // Builds the pager at most once per view, only in portrait and only after loading;
        // onInitLoadingDone and relayoutForOrientation call it again.
        if (UiUtils.isLandscape() || adapterVideoInfoTabs != null) return;
        if (!presenter.isInitLoadingFinished())
            return;

        Bundle args = getArguments();
        FspMedia post = (FspMedia) args.getSerializable(KEY_MEDIA);
        // The tab adapter receives the marker data, team and player stats URLs in the light style,
        // the title size and the related media.
        adapterVideoInfoTabs = new VideoPlayerDetailsPagerAdapter(getChildFragmentManager(),
                post,
                presenter.getProgramMarker(),
                presenter.createStatsUrl("team", "light"),
                presenter.createStatsUrl("player", "light"),
                FspApp.getInstance().getResources(),
                true, // indicate to show the metadata
                themeUtils.getVideoDetailsMediaTitleSize(FspApp.getInstance().getResources(), false),
                presenter.getRelatedMedias());
        pagerVideoInfoTabs.setAdapter(adapterVideoInfoTabs);
        slidingTab.setViewPager(pagerVideoInfoTabs);

        // Once the adapter is set, the loading view is removed and the tab strip appears.
        pbPagerLoading.setVisibility(View.GONE);
        if (!UiUtils.isLandscape()) slidingTab.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInitLoadingDone() {
        initVideoPlayerDetailsPager();
    }

    public void onEvent(ProgramMarkerClicked event) {
        final int seconds = event.getSeekDestInSec();
        // The marker's destination in seconds goes straight to the player.
        playerPresenter.seekTo(seconds);
    }

    public void onEvent(OnMediaPlaylistPause event) {
        // Besides pausing, any pending delayed resume is cancelled, so a page paused within the
        // delay stays paused.
        playerWidget.pauseComingNextViewCountdown();
        pauseVideos();

        eventHandler.removeMessages(MSG_RESUME_VIDEOS_ON_SELECTED);
        L.get().d("remove resume message");
    }

    private void logScreenView() {
        // The screen view is titled with the playing media, or mainMedia before anything plays.
        FspBaseMedia media = getCurrentPlayingMedia();

        FspApp.getFspAnalytics().sendScreenView(media.getTitle(),
                new EventParamsBuilder()
                        .loginInfo(loginInfo)
                        .media(media)
                        .build());
    }

    private FspBaseMedia getCurrentPlayingMedia() {
        // Falls back to mainMedia when the player has no current media yet.
        FspBaseMedia media = (FspBaseMedia) playerPresenter.getCurrentPlayingMedia();
        if (media == null) media = mainMedia;
        return media;
    }

    public void onEvent(OnMediaPlaylistPageSelected event) {
        final String selectedGuid = event.getSelectedGuid();
        final String unselectedGuid = event.getUnselectedGuid();
        final String guid = mainMedia.getGuid();
        // Each page receives the same event and compares it with its own guid; only the selected
        // page schedules a resume, and only the page just left logs the end of its video.
        if (guid.equals(selectedGuid)) {
            isSelectedPage = true;

            // Will resume videos
            Message m = eventHandler.obtainMessage(MSG_RESUME_VIDEOS_ON_SELECTED);
            m.arg1 = event.isOnStartEvent() ? MSG_ARG_IS_ON_START_EVENT : 0;
            // Delay is 0 ms when nothing was unselected, as on first show, and 1000 ms after a
            // swipe from another page.
            eventHandler.sendMessageDelayed(m, unselectedGuid == null ? 0 : 1000);
        } else {
            isSelectedPage = false;

            // This page was slid off
            if (guid.equals(unselectedGuid)) {
                logEventsOnVideoEnd();
            }
        }
    }

    public void onEvent(OnVideoPlayerDetailsTitleChanged event) {
        // Forwards the new playlist position indicator to the top bar.
        playerTopBarView.updateIndicator(event.getIndicator());
    }

    @Override
    public void onMarkerPopupDialogToggled(final boolean opened) {
        // An open popup shows the controls; on close both the playing and paused auto-hide
        // timeouts become 5000.
        if (opened) {
            playerWidget.showMediaControls(-1, -1);
        } else {
            playerWidget.setMediaControlsTimeout(5000);
            playerWidget.setPauseStateMediaControlsTimeout(5000);
        }
    }

    @Override
    public void onFullscreenTouched(boolean isFullscreen) {
        // Phones request a sensor landscape or portrait orientation only when not already there,
        // telling the tracker the target first; tablets change the layout instead of the
        // orientation.
        if(!isTablet){
            final int orientation = getActivity().getResources().getConfiguration().orientation;
            if(isFullscreen){
                if(orientation==Configuration.ORIENTATION_PORTRAIT) {
                    videoPlayerOrientationTracker.setTrackingOrientation(1);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    L.get("orientation").d("switch to landscape");
                }
            }else {
                if(orientation==Configuration.ORIENTATION_LANDSCAPE) {
                    videoPlayerOrientationTracker.setTrackingOrientation(2);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    L.get("orientation").d("switch to portrait");
                }
            }
        }else{
            if(isFullscreen){
                relayoutToExpanded();
            }else {
                relayoutToCollapsed();
            }
        }
    }

    @Override
    public void onProgramChange(Program program) {

    }

    @Override
    public void onShowMarkerList() {
        // Showing the marker list makes the presenter push the program list again.
        presenter.notifyProgramListUpdate();
    }

    @Override
    public void showLoading(boolean show) {

    }

    @Override
    public void showOverlayLoading(boolean show) {

    }

    @Override
    public void displayError(Exception error) {

    }

    @Override
    public void setupMarkers(final InteractiveDataManager interactiveDataManager) {
        // Only the interactive seekbar takes markers; it gets the live flag, whether the device is
        // a phone, and the marker data.
        if(interactiveSeekbar!=null){
            interactiveSeekbar.setUpProgram(mainMedia.isLive(),
                    !UiUtils.isTablet() ,interactiveDataManager);
        }
    }

    @Override
    public void registerPagerEventListener(){
        // The listener is created lazily and reused; the isRegistered check avoids the exception
        // greenrobot EventBus throws on a second registration.
        if(pagerItemEventListener==null)pagerItemEventListener = new PagerItemEventListener();

        if(!EventBus.getDefault().isRegistered(pagerItemEventListener)) {
            EventBus.getDefault().register(pagerItemEventListener);
        }
    }

    @Override
    public void unregisterPagerEventListener(){
        // Unregisters only if a listener was ever created.
        if(pagerItemEventListener!=null)EventBus.getDefault().unregister(pagerItemEventListener);
    }
}
