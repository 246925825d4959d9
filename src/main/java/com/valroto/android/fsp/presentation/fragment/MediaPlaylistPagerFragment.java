/*
 * Hosts a swipeable playlist of media pages that starts at the media passed in its arguments. On
 * view creation it registers on the EventBus, asks the listing use case for the cached list under
 * the selected media's cache key, drops upcoming non-article items, swaps the passed media in for
 * its cached copy and hands the list to the pager adapter. While shown it takes over the host's
 * title bar, sliding menu and brightness. It turns pager scrolls into EventBus messages: a pause
 * when a swipe starts, and a page-selected message carrying the new and previous guids when the
 * swipe settles. lastSelectedPagerItem links those messages, and the host's title bar, sliding
 * menu, brightness and orientation are put back in onDestroyView and onDestroy.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.analytics.MediaPlaylistLogger;
import com.valroto.android.fsp.data.model.PageEntity;
import com.valroto.android.fsp.domain.cache.MediaModelMemCache;
import com.valroto.android.fsp.domain.interactor.FspBaseMediaListingUsecase;
import com.valroto.android.fsp.domain.interactor.FspBaseMediaListingUsecaseImpl;
import com.valroto.android.fsp.domain.interactor.FspDetachableMediaCallback;
import com.valroto.android.fsp.domain.util.FspMediaCallbackList;
import com.valroto.android.fsp.presentation.adapter.MediaPlaylistPagerAdapter;
import com.valroto.android.fsp.presentation.event.OnMediaPlaylistMainPageViewModeChanged;
import com.valroto.android.fsp.presentation.event.OnMediaPlaylistPageSelected;
import com.valroto.android.fsp.presentation.event.OnMediaPlaylistPause;
import com.valroto.android.fsp.presentation.event.OnVideoPlayerDetailsTitleChanged;
import com.valroto.android.fsp.presentation.event.TitleBarItemViewClicked;
import com.valroto.android.fsp.presentation.event.UpdateActivatedSideMenuItem;
import com.valroto.android.fsp.presentation.mapper.FspBaseMediaModelMapper;
import com.valroto.android.fsp.presentation.model.Article;
import com.valroto.android.fsp.presentation.model.FspBaseMedia;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.SideMenuItem;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.customviews.FspTitleBar;
import com.valroto.android.fsp.presentation.view.customviews.SwipingCustomizedViewPager;
import com.valroto.android.fsp.util.L;
import com.valroto.android.fsp.util.P;
import com.garderio.media.authkit.fox.models.LoggedInUserInfo;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.domain.interactors.MediaListingUseCase;
import com.garderio.media.domain.models.MediaModel;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Controller to for media playlist view, which acts as a logic center, and binder for the
 * whole page.
 * Involves:
 * 1. Binding between views and data;
 * 2. Binding between views and actions;
 * 3. UseCase to retrieve data; in this case, caching the medias;
 * 4. Mapping Model to presentation entities;
 */
public class MediaPlaylistPagerFragment extends Fragment {
    /**
     * Returned by replaceSelectedMedia when no cached item shares the selected media's guid, and
     * used by sendPageChangedMessageOnStart to mean there is no pager yet.
     */
    private static final int INVALID_ITEM = -1;

    private static final String ARG_SELECTED_MEDIA = "ARG_SELECTED_MEDIA";
    /**
     * instantiate never puts this key, so for fragments built there setupPagerAdapter reads the
     * default 0.
     */
    private static final String ARG_TIME = "ARG_TIME";
    private static final String KEY_PAGE_TITLE = "KEY_PAGE_TITLE";
    private static final String KEY_SIDE_MENU_ITEM_DATA = "KEY_SIDE_MENU_ITEM_DATA";

    // This is the media user clicked on, which was the start media of the playlist.
    @Nullable
    private FspBaseMedia selectedMedia;

    // region inter-module-dependencies properties
    private FspBaseMediaListingUsecase mediaListingUsecase;
    /**
     * Turns the cached MediaModel list into presentation Media objects before filtering and
     * paging.
     */
    private FspBaseMediaModelMapper modelMapper;
    /**
     * The hosting activity, cast in onAttach; used to take over and later restore the title bar,
     * sliding menu, brightness and orientation.
     */
    private MainView mainView;
    // endregion

    // region Views
    private SwipingCustomizedViewPager pagerMediaItems;
    private TextView tvTitleIndicator;
    /**
     * Looked up in the title bar by updateMainView; the page updaters null-check it because
     * findViewById returns null when the id is absent.
     */
    private View viewOptionsCmd;
    private MediaPlaylistPagerAdapter adapterMediaItems;
    /**
     * Read from the host in updateMainView and handed back by updateMainViewOnExit.
     */
    private float savedBrightness;// used to track the change of brightness, so that we can reset it back on exit.
    // endregion

    // detached when the fragment is destroyed, so no callback reaches a dead fragment.
    private FspMediaCallbackList listMediaCallbacks = new FspMediaCallbackList();

    /**
     * Created in initData with the logged-in user; told the starting page in setupPagerAdapter and
     * each selected page by the page listener.
     */
    private MediaPlaylistLogger mediaPlaylistLogger;

    /**
     * Used when title bar's right cmd button gets clicked.
     */
    private View.OnClickListener titleBarCmdButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each of the three title bar button ids posts its own numeric TitleBarItemViewClicked
            // code on the EventBus; any other id posts nothing.
            switch (v.getId()) {
                case R.id.iv_share:
                    EventBus.getDefault().post(new TitleBarItemViewClicked(4));
                    break;
                case R.id.iv_comment:
                    EventBus.getDefault().post(new TitleBarItemViewClicked(6));
                    break;
                case R.id.iv_options:
                    EventBus.getDefault().post(new TitleBarItemViewClicked(3));
                    break;
            }

        }
    };

    /**
     * @param media The starting media of the playlist
     */
    public static MediaPlaylistPagerFragment instantiate(FspBaseMedia media, String title, PageEntity pageEntity) {
        // Values go into the arguments bundle rather than fields, since the framework restores
        // arguments when it recreates the fragment.
        MediaPlaylistPagerFragment fragment = new MediaPlaylistPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_SELECTED_MEDIA, media);
        bundle.putString(KEY_PAGE_TITLE, title);
        bundle.putSerializable(KEY_SIDE_MENU_ITEM_DATA, pageEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before onCreateView, because loadCachedMedias and updateMainView use
        // the use case, mapper, selected media and button ids it sets.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration is tied to the view and undone in onDestroyView, so onEvent only reaches
        // the fragment while pagerMediaItems exists.
        EventBus.getDefault()

                .register(this);
        View view = initView(inflater, container, savedInstanceState);
        // The load only builds the adapter; title text is written later by the page listener into
        // tvTitleIndicator, which updateMainView looks up.
        loadCachedMedias();
        updateMainView();
        postSideMenuUpdateEvent();
        return view;
    }

    private void postSideMenuUpdateEvent(){
        // Without a page entity in the arguments no side-menu event is posted.
        PageEntity pageEntity = (PageEntity)getArguments().getSerializable(KEY_SIDE_MENU_ITEM_DATA);
        if (pageEntity != null){
            EventBus.getDefault().post(new UpdateActivatedSideMenuItem(new SideMenuItem<>(2, pageEntity)));
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops onEvent from changing the title bar while updateMainViewOnExit
        // restores it.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        updateMainViewOnExit();
        // setupPagerAdapter adds a new listener on every call, so all of them are removed together
        // with the view.
        pagerMediaItems.clearOnPageChangeListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detached callbacks mean a cache load finishing after destruction no longer reaches
        // setupPagerAdapter.
        listMediaCallbacks.detach();
        UiUtils.correctScreenOrientation(getActivity());
    }

    /**
     * Index of the page that was current before the latest settle; sendPageChangedMessage reads it
     * as the page to deselect, and the listener moves it only after sending.
     */
    private int lastSelectedPagerItem;

    @Override
    public void onStart() {
        super.onStart();
        // Posting with sendSamePlayerSelect true announces the current page again each time the
        // fragment returns to the foreground.
        sendPageChangedMessageOnStart();
    }

    /**
     * Called from onStart(); send a message to notify the current player, without forcing *re-select*, so we can get the events correctly
     */
    private void sendPageChangedMessageOnStart() {
        // pagerMediaItems is null before onCreateView, so INVALID_ITEM makes the method skip
        // posting.
        int currentItem = (pagerMediaItems == null) ? INVALID_ITEM : pagerMediaItems.getCurrentItem();
        if (currentItem == INVALID_ITEM) return;
        sendPageChangedMessage(currentItem, true);
    }

    private void updateMainViewOnExit() {
        // Reverses updateMainView: title bar shown, sliding menu back on, saved brightness
        // reapplied and the right-hand buttons hidden.
        mainView.getTitleBar().setVisibility(View.VISIBLE);
        mainView.enableSlidingMenu(true);
        mainView.adjustBrightness(savedBrightness);
        mainView.getTitleBar().hideRightItem();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement MainView, otherwise this cast throws
        // ClassCastException.
        mainView = (MainView) activity;
    }

    /**
     * Takes over the host for the playlist: sliding menu off, back button, playlist indicator and
     * title, right-hand buttons wired, and the current brightness recorded so updateMainViewOnExit
     * can reapply it.
     */
    public void updateMainView() {
        // disable SlidingMenu
        mainView.enableSlidingMenu(false);

        FspTitleBar titleBar = mainView.getTitleBar();
        titleBar.showLeftBackButton();
        titleBar.replaceItemView(R.layout.playlist_indicator_view, Gravity.CENTER, -1);
        // Looked up only after the replacement above, since the indicator lives in the
        // playlist_indicator_view layout.
        tvTitleIndicator = (TextView) titleBar.findViewById(R.id.tv_playlist_indicator);

        // set the playlist title
        TextView tvTitle = (TextView) titleBar.findViewById(R.id.tv_playlist_title);
        tvTitle.setText(getArguments().getString(KEY_PAGE_TITLE));

        // replace right cmd by xml
        titleBar.replaceItemView(R.layout.media_playlist_title_bar_right_cmd, Gravity.RIGHT, -1);
        viewOptionsCmd = mainView.getTitleBar().findViewById(R.id.iv_options);

        // Buttons missing from the inflated right-hand layout are skipped instead of failing.
        for (int idCmdButton : cmdButtonIdArr) {
            View item = titleBar.findViewById(idCmdButton);
            if (item != null) item.setOnClickListener(titleBarCmdButtonClicked);
        }

        // correct the screen orientation manually on tablets
        if (UiUtils.isTablet()) mainView.correctScreenOrientation();

        // Store the initial brightness
        savedBrightness = mainView.getBrightness();
    }

    private int[] cmdButtonIdArr;

    /**
     * Keyed by exact runtime class: setupUiOnPageSelected looks up mediaItem.getClass(), so only
     * FspMedia and Article instances themselves find an updater.
     */
    private Map<Class, PagerItemUpdater> mapPagerItemUpdaters;

    private void initData() {
        // The use case gets two AndroidMainThreadExecutor instances, null for its third dependency
        // and a fresh MediaModelMemCache.
        mediaListingUsecase = new FspBaseMediaListingUsecaseImpl(
                new AndroidMainThreadExecutor(),
                new AndroidMainThreadExecutor(),
                null,
                new MediaModelMemCache()
        );
        modelMapper = new FspBaseMediaModelMapper();
        try {
            // A missing or wrongly typed argument leaves selectedMedia null; loadCachedMedias then
            // loads nothing and the pager gets no adapter.
            Serializable mediaFromArgument = getArguments().getSerializable(ARG_SELECTED_MEDIA);
            selectedMedia = (mediaFromArgument instanceof FspBaseMedia)
                    ? (FspBaseMedia) mediaFromArgument
                    : null;
        } catch (Exception e) {
            e.printStackTrace();
            selectedMedia = null;
        }

        cmdButtonIdArr = new int[]{R.id.iv_share, R.id.iv_comment, R.id.iv_options};
        mapPagerItemUpdaters = new HashMap<>();
        mapPagerItemUpdaters.put(FspMedia.class, new VideoPlayerDetailsUpdater());
        mapPagerItemUpdaters.put(Article.class, new ArticleDetailsUpdater());

        LoggedInUserInfo loggedInUser = P.getLoggedInUserInfo();
        mediaPlaylistLogger = new MediaPlaylistLogger(loggedInUser);
    }

    private View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_media_playlist_pager, container, false);
        pagerMediaItems = (SwipingCustomizedViewPager) rootView.findViewById(R.id.pager_medias);
        // Swiping starts enabled; onEvent turns it off while a page is expanded.
        pagerMediaItems.setSwipeEnable(true);
        return rootView;
    }

    protected void setupPagerAdapter(List<Media> mediaModels, int selectedIndex) {
        if (adapterMediaItems == null) {
            // If adapter is not created yet, we create one.
            adapterMediaItems = new MediaPlaylistPagerAdapter(getChildFragmentManager(), getArguments().getInt(ARG_TIME, 0));
        }
        // Reusing the adapter means a repeated load only swaps its media list.
        adapterMediaItems.setMedias(mediaModels);
        lastSelectedPagerItem = selectedIndex;
        pagerMediaItems.setAdapter(adapterMediaItems);
        // The start page is chosen before the listener is added, so this jump does not reach
        // onPageSelected's swipe logging.
        pagerMediaItems.setCurrentItem(lastSelectedPagerItem);
        OnMediaPageChangedListener listener = new OnMediaPageChangedListener();
        pagerMediaItems.addOnPageChangeListener(listener);
        mediaPlaylistLogger.setLastSelectedPagerItem(lastSelectedPagerItem);
    }

    public void loadCachedMedias() {
        if (selectedMedia == null) return;
        mediaListingUsecase.getCachedMedias(
                selectedMedia.getCacheKey(),
                listMediaCallbacks.add(new FspDetachableMediaCallback<MediaModel>(
                        new MediaListingUseCase.MediaCallback<MediaModel>() {
                            @Override
                            public void onMediaListingLoaded(List<MediaModel> mediaModels, Exception e) {
                                // Logs the loaded count, 0 when the list is null.
                                L.get("caching").d("MediaPlaylist media loaded = %d", mediaModels != null ? mediaModels.size() : 0);
                                if (e == null) {
                                    // Filtering runs before replaceSelectedMedia, so the returned
                                    // index matches positions in the filtered list the adapter
                                    // receives.
                                    List<Media> mediaList = modelMapper.transform(mediaModels);
                                    filterUpcomingMedias(mediaList);
                                    int selectedIndex = replaceSelectedMedia(mediaList);
                                    setupPagerAdapter(mediaList, selectedIndex);
                                } else {
                                    // On error the pager stays without an adapter and only a toast
                                    // shows the exception message.
                                    showToast(e.getMessage());
                                }
                            }
                        }
                ))
        );
    }

    /**
     * Removes upcoming medias, except articles, from the list.
     */
    private void filterUpcomingMedias(List<Media> mediaList) {
        if (mediaList == null) return;
        long timeLocal = System.currentTimeMillis();
        boolean isUpcoming;
        // Example: for [upcoming A, B] index 0 is removed, i drops to -1, the loop raises it to 0
        // and B, now at index 0, is checked next.
        for (int i = 0; i < mediaList.size(); i++) {
            Media item = mediaList.get(i);
            // Articles stay regardless of time; every other item is cast to FspBaseMedia and
            // checked against the clock read once above.
            isUpcoming = !(item instanceof Article) && ((FspBaseMedia) item).isUpcoming(timeLocal);
            // so long as one is upcoming, we remove it from list
            if (isUpcoming) {
                mediaList.remove(i);
                i--;
            }
        }
    }

    /**
     * Use our own selected version to fill the cached version.
     *
     * @return The selected Index;
     */
    private int replaceSelectedMedia(List<Media> mediaList) {
        // With no list or no selected media the pager starts at page 0.
        if (mediaList == null || selectedMedia == null) return 0;
        Media item;
        for (int i = 0; i < mediaList.size(); i++) {
            item = mediaList.get(i);
            if (item != null && (item instanceof FspBaseMedia)) {
                String mediaGuid = ((FspBaseMedia) item).getGuid();
                if (mediaGuid != null && mediaGuid.equals(selectedMedia.getGuid())) {
                    // The caller's copy replaces the cached one, and only the first guid match is
                    // replaced. Example: guids [a, b, c] with selected b become [a, selectedMedia,
                    // c] and 1 is returned.
                    mediaList.set(i, selectedMedia);
                    return i;
                }
            }
        }
        // No guid matched the selected media.
        return INVALID_ITEM;
    }

    private void showToast(String content) {
        Toast.makeText(getContext(), content, Toast.LENGTH_LONG).show();
    }

    /**
     * We use this event to sync up the behavior of ViewPager Swiping.
     */
    public void onEvent(OnMediaPlaylistMainPageViewModeChanged event) {
        // Expanded turns swiping off and hides the title bar; collapsed reverses both.
        pagerMediaItems.setSwipeEnable(!event.isExpanded());
        mainView.getTitleBar().setVisibility(event.isExpanded() ? View.GONE : View.VISIBLE);
    }

    private class OnMediaPageChangedListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // ViewPager reports a nonzero offset while between pages and 0 once settled, so each
            // swipe splits into a scrolling phase and a settled phase.
            if (positionOffset != 0f) onPageScrolling();
            else onPageScrolled(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only feeds the logger; pause and page-selected messages come from onPageScrolled.
            mediaPlaylistLogger.logPagerSwipingEvent(position, adapterMediaItems.getMediaItem(position));
        }

        // make sure each scrolling / scrolled phase is handled only once
        boolean isOnPageScrolledHandled, isOnPageScrollingHandled;

        /**
         * Should only fire when pager scrolls with its position drop momentarily between integers. In this
         * scenario, we should pause all videos.
         */
        private void onPageScrolling() {
            // Each handler clears the other's flag, so however often ViewPager reports a scroll,
            // one pause and one page-selected message alternate per swipe.
            if (!isOnPageScrollingHandled) {
                sendPauseMessage();
                isOnPageScrollingHandled = true;
                isOnPageScrolledHandled = false;
            }
        }

        /**
         * Should only fire after the pager scrolls with its position left at a certain integers;
         */
        private void onPageScrolled(int position) {
            if (!isOnPageScrolledHandled) {
                // Example: swiping from page 2 to 3 sends one pause, then on settling posts page
                // 3's guid as selected and page 2's as unselected, and only afterwards stores 3 in
                // lastSelectedPagerItem.
                sendPageChangedMessage(position, false);
                setupUiOnPageSelected(position);
                isOnPageScrolledHandled = true;
                isOnPageScrollingHandled = false;
                lastSelectedPagerItem = position;
            }
        }
    }

    private void setupUiOnPageSelected(int pageSelected) {
        // 1. update title byIndex
        updateTitle(pageSelected);
        FspBaseMedia mediaItem = adapterMediaItems.getMediaItem(pageSelected);
        // Runs the per-type step chosen through mapPagerItemUpdaters.
        mapPagerItemUpdaters.get(mediaItem.getClass()).update(mediaItem);
    }

    /**
     * Posts the guid of the selected page, and the guid of the previously selected page if it changed.
     */
    private void sendPageChangedMessage(int pageSelected, boolean sendSamePlayerSelect) {
        // No adapter or an empty list means nothing is posted.
        if (adapterMediaItems == null || adapterMediaItems.getCount() == 0) return;
        FspBaseMedia selected = adapterMediaItems.getMediaItem(pageSelected);
        FspBaseMedia unselected = adapterMediaItems.getMediaItem(lastSelectedPagerItem);
        String guidSelected = selected.getGuid();

        // if it's self-select, then no deselect
        String guidUnselected = pageSelected != lastSelectedPagerItem && unselected != null ? unselected.getGuid() : null;
        // guidUnselected is null when the page did not change, as when onStart reposts the page
        // already held in lastSelectedPagerItem.
        EventBus.getDefault().post(new OnMediaPlaylistPageSelected(sendSamePlayerSelect, guidSelected, guidUnselected));
    }

    private void sendPauseMessage() {
        EventBus.getDefault().post(new OnMediaPlaylistPause());
    }

    /**
     * Shows the position indicator, e.g. "1 of 5", and posts it.
     */
    private void updateTitle(int pageSelected) {
        // Example: index 2 in a five-item adapter gives "3 of 5"; the same string goes to the
        // indicator and to OnVideoPlayerDetailsTitleChanged.
        String title = String.format("%d of %d", pageSelected + 1, adapterMediaItems.getCount());
        tvTitleIndicator.setText(title);

        EventBus.getDefault().post(new OnVideoPlayerDetailsTitleChanged(title));
    }

    /**
     * Per-media-type UI step run each time a page settles.
     */
    private interface PagerItemUpdater {
        void update(FspBaseMedia mediaItem);
    }

    /**
     * Video pages show the options button and, on phones only, let the sensor choose orientation;
     * tablets rely on the correction made in updateMainView.
     */
    private class VideoPlayerDetailsUpdater implements PagerItemUpdater {
        @Override
        public void update(FspBaseMedia media) {
            // 2. update menu visibility
            if (viewOptionsCmd != null) viewOptionsCmd.setVisibility(View.VISIBLE);

            // 3. teach screen orientation
            if (!UiUtils.isTablet()) mainView.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Article pages hide the options button and, on phones only, lock the activity to portrait.
     */
    private class ArticleDetailsUpdater implements PagerItemUpdater {
        @Override
        public void update(FspBaseMedia mediaItem) {
            // 1. hide the menu
            if (viewOptionsCmd != null) viewOptionsCmd.setVisibility(View.GONE);

            // 2. set to portrait
            if (!UiUtils.isTablet()) getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

}
