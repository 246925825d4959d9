/*
 * Shows one article as a pull-to-refresh list inside a media playlist pager, built from the
 * article passed in through getInstance. onCreate reads the article and creates the
 * recommendations presenter, onCreateView wires the list generator and adapter, and onViewCreated
 * fills the list, prepares the tablet comment panel and starts the recommendations fetch, whose
 * results arrive through populateRecommendations. A pull refresh reloads the article details on a
 * background pool and redisplays them on the main thread. Between onStart and onStop the fragment
 * and its inner PagerItemEventListener are EventBus subscribers, and most handlers act only while
 * this page is the visible one. Those handlers switch one fullscreen container between embedded
 * web video, a native fullscreen player and the normal layout, and slide the tablet comment panel
 * in and out.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.ads.AdViewListHolder;
import com.valroto.android.fsp.ads.DFPAdUtils;
import com.valroto.android.fsp.analytics.EventParamsBuilder;
import com.valroto.android.fsp.data.api.ArticleService;
import com.valroto.android.fsp.data.datastore.FspCloudDataStore;
import com.valroto.android.fsp.domain.interactor.FspDataCallback;
import com.valroto.android.fsp.domain.interactor.FspDetachableDataCallback;
import com.valroto.android.fsp.domain.interactor.FspSimplePrepareMediaUsecase;
import com.valroto.android.fsp.domain.interactor.FspUsecaseImpl;
import com.valroto.android.fsp.domain.model.ArticleModel;
import com.valroto.android.fsp.domain.util.FspDataCallbackList;
import com.valroto.android.fsp.presentation.event.ArticleNativePlayerRelayoutEvent;
import com.valroto.android.fsp.presentation.event.ChangeArticleCommentButtonState;
import com.valroto.android.fsp.presentation.event.EmbeddedPlayerHideCustomViewEvent;
import com.valroto.android.fsp.presentation.event.EmbeddedPlayerShowCustomViewEvent;
import com.valroto.android.fsp.presentation.event.OnMediaPlaylistMainPageViewModeChanged;
import com.valroto.android.fsp.presentation.event.OnMediaPlaylistPageSelected;
import com.valroto.android.fsp.presentation.event.OnShareButtonClicked;
import com.valroto.android.fsp.presentation.event.ShowMobileMediaCommentViewEvent;
import com.valroto.android.fsp.presentation.event.TitleBarItemViewClicked;
import com.valroto.android.fsp.presentation.generator.ArticleDetailsGenerator;
import com.valroto.android.fsp.presentation.imageloader.FspImageLoaderFactory;
import com.valroto.android.fsp.presentation.itemspec.ArticleEmbeddedContentItemSpec;
import com.valroto.android.fsp.presentation.itemspec.ArticleEmbeddedPlayerItemSpec;
import com.valroto.android.fsp.presentation.itemspec.ArticleNativePlayerItemSpec;
import com.valroto.android.fsp.presentation.itemspec.FspArticleMidContentAdItemSpec;
import com.valroto.android.fsp.presentation.mapper.FspArticleModelMapper;
import com.valroto.android.fsp.presentation.model.Advertisement;
import com.valroto.android.fsp.presentation.model.Article;
import com.valroto.android.fsp.presentation.presenter.ArticleRecommendationsPresenter;
import com.valroto.android.fsp.presentation.presenter.FspArticlePlayerPresenter;
import com.valroto.android.fsp.presentation.presenter.PresetPositionSupportPlayerPresenter;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.ArticleCommentView;
import com.valroto.android.fsp.presentation.view.ArticleRecommendationsContainerView;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.VideoPlayerView;
import com.valroto.android.fsp.presentation.view.listing.PullRefreshRecyclerView;
import com.valroto.android.fsp.presentation.view.player.FspMediaSeekbarImpl;
import com.valroto.android.fsp.presentation.view.player.FspPlayerOverlayControls;
import com.valroto.android.fsp.presentation.view.player.ima.ExoPlayerWrapperViewWithAd;
import com.valroto.android.fsp.presentation.view.player.ima.MediaPlayerWidgetWithAd;
import com.valroto.android.fsp.util.P;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.common.presentation.mapper.impl.MediaLinkInfoModelMapper;
import com.garderio.media.common.presentation.mapper.impl.MediaPlayingInfoMapper;
import com.garderio.media.common.presentation.mapper.impl.SubtitleLinkModelMapper;
import com.garderio.media.common.presentation.mapper.impl.VideoLinkModelMapper;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.widget.SimplePlayerProgressManagerImpl;
import com.garderio.media.widget.listeners.OnFullscreenListener;
import com.garderio.media.widget.player.MediaPlayerWidget;
import com.garderio.media.widget.player.MediaPlayerWidgetPresenter;
import com.garderio.media.widget.player.SimplePlayerFlowControl;
import com.garderio.media.widget.player.videoview.WrapContentBasedOnWidthSizeMode;
import com.garderio.media.widget.util.FlexibleRecyclerAdapter;
import com.outbrain.OBSDK.Entities.OBRecommendation;

import de.greenrobot.event.EventBus;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.htmlcleaner.HtmlCleaner;

public class ArticleDetailsFragment extends MediaPlaylistItemFragment implements
        PullToRefreshBase.OnRefreshListener,
        VideoPlayerView,
        ArticleRecommendationsContainerView {
    /**
     * Bundle key under which getInstance stores the serialized article and initData reads it back.
     */
    private static final String ARG_ARTICLE = "arg-article";
    private static final String STATE_RIGHT_PANEL_SHOWING = "extra-state-right-panel-showing";

    /**
     * Evaluated once when the class loads, so every phone/tablet branch in this class follows the
     * same answer for the whole process.
     */
    private static final boolean IS_TABLET = UiUtils.isTablet();

    private AdViewListHolder adViewListHolder;
    private PullRefreshRecyclerView mPullRefreshView;
    private FlexibleRecyclerAdapter mRecyclerAdapter;
    /**
     * Replaced with a freshly mapped article after each successful refresh; displayArticle always
     * shows whatever this holds.
     */
    private Article mArticle;
    /**
     * Scheme, host and path of the article's feed URL, or null when that URL cannot be parsed;
     * used as the base for the refresh request.
     */
    private String mBaseUrl;
    private ArticleRecommendationsPresenter recommendationsPresenter;

    private ArticleDetailsGenerator dataListingGenerator;

    /**
     * Collects every callback created by loadArticleFromCloud so onDestroy can detach them all
     * together.
     */
    private FspDataCallbackList listDataCallbacks = new FspDataCallbackList();

    // right panel comment (only for tablet)
    private ViewGroup mRightPanelContainer;
    /**
     * Tracks which way the next comment toggle animates; it flips as soon as an animation starts,
     * not when it ends.
     */
    private boolean isCommentPanelShowing;

    // embeded player
    private View mEmbeddedPlayerCustomView;
    private ViewGroup mFullscreenContainer;
    /**
     * Handed over with the embedded player's custom view; calling it tells the web content that
     * its fullscreen view has been dismissed.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    /**
     * Shared with ArticleNativePlayerItemSpec, which adds the inline player presenters to it, and
     * read by setUserVisibleHint to pause them when the page is hidden.
     */
    private List<FspArticlePlayerPresenter> mMediaPresenterList;

    /**
     * Created lazily by registerPagerEventListener and reused, so register and unregister always
     * work on the same subscriber instance.
     */
    private PagerItemEventListener pagerItemEventListener;

    /**
     * The only way shown to pass the article in; onCreate reads it from the arguments, so a
     * fragment built without this factory has no article to load.
     */
    public static ArticleDetailsFragment getInstance(Article article) {
        ArticleDetailsFragment fragment = new ArticleDetailsFragment();
        Bundle arg = new Bundle();
        arg.putSerializable(ARG_ARTICLE, article);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Derives the pixel width of the article body. Example on a tablet: content width 800 px and
     * content padding 16 px give 800 - 2 * 16 = 768. On a phone with a 1080 px screen and a 24 px
     * details padding it returns 1080 - 2 * 24 = 1032.
     */
    public static int getArticleContentWidth() {
        Resources res = FspApp.getInstance().getResources();
        int horizontalPadding = res.getDimensionPixelSize(R.dimen.article_content_horizontal_padd) * 2;
        if (IS_TABLET) {
            // in tablet, this is the fixed content width, minus the horizontal paddding
            return res.getDimensionPixelSize(R.dimen.article_details_content_width) - horizontalPadding;
        } else {
            // in phone, the width of article content is the phone's width, minus the horizontal paddding
            return UiUtils.getScreenSize().x -
                    res.getDimensionPixelSize(R.dimen.article_details_horizontal_padd) * 2;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so the article, base URL, recommendations presenter and ad
        // holder are ready when createRootView and onViewCreated need them.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createRootView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no saved state the tablet panel starts hidden; the restored flag comes from
        // saveRightPanelState.
        boolean isRightPanelShowing = false;
        if (savedInstanceState != null) {
            isRightPanelShowing = savedInstanceState.getBoolean(STATE_RIGHT_PANEL_SHOWING);
        }
        // Must run here rather than in onCreateView because prepareRightPanel looks the panel up
        // through getView().
        prepareRightPanel(isRightPanelShowing);

        displayArticle();
        // The result comes back asynchronously through populateRecommendations, after the article
        // is already shown without recommendations.
        recommendationsPresenter.fetchRecommendations();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        saveRightPanelState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribes the onEvent methods of this fragment; they receive events only while the
        // fragment is started.
        EventBus.getDefault().register(this);
        registerPagerEventListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        unregisterPagerEventListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterPagerEventListener();
        // Releases the ad views that the list generator registered in this holder while building
        // the article.
        adViewListHolder.destroyAll();
        // Detaches the data callbacks added by loadArticleFromCloud so a request still in flight
        // is cut off from this fragment.
        listDataCallbacks.detach();
    }

    /**
     * Saves nothing on phones, so a restored phone fragment always starts with the panel flag
     * false. On tablets the saved flag is true only while the panel is VISIBLE; a closed panel is
     * INVISIBLE or GONE and saves false.
     */
    private void saveRightPanelState(Bundle outState) {
        if (!IS_TABLET) return;

        if (outState == null) {
            outState = new Bundle();
        }
        outState.putBoolean(STATE_RIGHT_PANEL_SHOWING, mRightPanelContainer.getVisibility() == View.VISIBLE);

    }

    /**
     * Precondition: the arguments must hold an article under ARG_ARTICLE, as getInstance arranges.
     */
    private void initData() {
        //get article info from bundle
        mArticle = (Article) getArguments().getSerializable(ARG_ARTICLE);

        try {
            URL url = new URL(mArticle.getFeedUrl());
            // Port, query and fragment are dropped; a feed URL with a port and a query string
            // keeps only its scheme, host and path.
            mBaseUrl = new StringBuffer().append(url.getProtocol()).append("://").append(url.getHost()).append(url.getPath()).toString();
        } catch (MalformedURLException e) {
            // A null base URL is still passed on by loadArticleFromCloud; only the URL parsing
            // failure is caught here.
            mBaseUrl = null;
        }

        recommendationsPresenter = new ArticleRecommendationsPresenter(mArticle);
        // Registers this fragment as the recommendations view so the fetch started in
        // onViewCreated can call populateRecommendations.
        recommendationsPresenter.setView(this);

        adViewListHolder = new AdViewListHolder();
    }

    private View createRootView(LayoutInflater inflater, ViewGroup container) {
        //inflate the layout
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_article_details, container, false);
        // The list is found by its tag, so the layout must give the pull-to-refresh view this
        // exact tag.
        mPullRefreshView = (PullRefreshRecyclerView) rootView.findViewWithTag("article_details_content");
        mPullRefreshView.setOnRefreshListener(this);

        //prepare the RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mPullRefreshView.getRefreshableView().setLayoutManager(layoutManager);

        HtmlCleaner htmlCleaner = new HtmlCleaner();
        MediaImageLoader imageLoader = FspImageLoaderFactory.getImageLoader(getContext());

        // A fresh list on each view creation; the native player item spec keeps this same
        // reference and fills it as inline players are created.
        mMediaPresenterList = new ArrayList<>();
        FspArticleMidContentAdItemSpec adItemSpec= new FspArticleMidContentAdItemSpec(DFPAdUtils.getArticleMidContentAdSizes());
        String tok= P.getSettingValue("PREF_MPX_DATA_TOKEN");
        String mpxFeedId=P.getSettingValue("PREF_SETTING_MPX_MASTER_FEED");
        // Builds the feed id as the master feed value followed by "&token=" and the token, e.g.
        // feed X and token T give "X&token=T".
        mpxFeedId=String.format("%s&token=%s",mpxFeedId,tok);
        ArticleNativePlayerItemSpec articleNativePlayerItemSpec = new ArticleNativePlayerItemSpec(mMediaPresenterList,
                this, mpxFeedId);
        ArticleEmbeddedPlayerItemSpec articleEmbeddedPlayerItemSpec = new ArticleEmbeddedPlayerItemSpec();
        ArticleEmbeddedContentItemSpec articleEmbeddedContentItemSpec = new ArticleEmbeddedContentItemSpec();
        // The generator turns the article into list items through these item specs, and registers
        // any ads it builds in adViewListHolder so onDestroy can free them.
        dataListingGenerator = new ArticleDetailsGenerator(htmlCleaner,
                adItemSpec,
                articleNativePlayerItemSpec,
                articleEmbeddedPlayerItemSpec,
                articleEmbeddedContentItemSpec,
                imageLoader,
                adViewListHolder,
                getResources());

        mRecyclerAdapter = new FlexibleRecyclerAdapter(dataListingGenerator);
        mPullRefreshView.getRefreshableView().setAdapter(mRecyclerAdapter);

        // Single container reused for embedded web fullscreen views and for the native fullscreen
        // player; each use clears it first.
        mFullscreenContainer = (ViewGroup) rootView.findViewById(R.id.fl_fullscreen_container);

        LinearLayout bottomAdContainer = (LinearLayout) rootView.findViewById(R.id.ll_ad_container);
        // The bottom anchor ad is shown on phones only, and only when the inflated layout has the
        // container.
        if (!IS_TABLET && bottomAdContainer != null) {
            // The ad unit id read from settings has its category placeholder replaced by the
            // article's category name.
            String bottomAnchorAdId = DFPAdUtils.replaceAdUnitIdCategoryPlaceHolder(P.getSettingValue("PREF_SETTING_MEDIA_BOTTOM_ANCHOR_AD"), mArticle.getCategoryName());
            Advertisement nativeFormatAd = new Advertisement(bottomAnchorAdId);
            DFPAdUtils.addBottomAnchorAd(bottomAdContainer, nativeFormatAd);
        }
        return rootView;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Every pull triggers a new network load; the refresh indicator is stopped inside that
        // load's callback.
        loadArticleFromCloud();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This hint can arrive before the views exist, which is why the panel and the presenter
        // list are null-checked below.
        if (isVisibleToUser) {

            // update the comment button state
            boolean isRightPanelShowing = mRightPanelContainer != null && mRightPanelContainer.getVisibility() == View.VISIBLE;
            // Tells the title bar whether the comment button should show the panel as open for the
            // page that just became visible.
            EventBus.getDefault().post(new ChangeArticleCommentButtonState(isRightPanelShowing));

        } else {

            // When the page is swiped away, any inline native player still playing on it is
            // paused.
            if (mMediaPresenterList != null && !mMediaPresenterList.isEmpty()) {
                for (MediaPlayerWidgetPresenter presenter : mMediaPresenterList) {
                    if (presenter != null && presenter.isPlaying()) {
                        presenter.pause();
                    }
                }
            }
        }


    }

    //////////////////////////
    // Media player triggers
    //////////////////////////

    @Override
    public void pauseVideos() {

    }

    @Override
    public void resumeVideos() {

    }

    @Override
    public int getMediaDuration() {
        return 0;
    }

    @Override
    public int getPlayingPosition() {
        return 0;
    }

    @Override
    public void relayoutForOrientation() {

    }

    //////////////////////////

    private void prepareRightPanel(boolean show) {
        // On phones nothing is set up, so mRightPanelContainer stays null there.
        if (IS_TABLET) {
            //only setup the right panel if it's a tablet screen

            mRightPanelContainer = (ViewGroup) getView().findViewById(R.id.fl_article_details_right_panel);
            mRightPanelContainer.setVisibility(show ? View.VISIBLE : View.GONE);

            //add the comment webview to the right container
            ArticleCommentView commentWebView = new ArticleCommentView(getContext());
            String fbCommentBaseUrl = P.getSettingValue("PREF_SETTING_FB_COMMENT_BASE_URL");
            String articleId = mArticle.getFbCommentId();
            // The comment view is loaded with the comment base URL from settings and the article's
            // comment id.
            commentWebView.loadUrl(fbCommentBaseUrl, articleId);
            mRightPanelContainer.addView(commentWebView);

        }
    }

    private void displayArticle() {
        // Hands the current article to the adapter, which rebuilds the list through the generator.
        mRecyclerAdapter.setData(mArticle);
    }

    private void showTitleBar(boolean shouldShow) {
        // Only activities implementing MainView expose a title bar; any other host is left
        // unchanged.
        if (getActivity() instanceof MainView) {
            ((MainView) getActivity()).getTitleBar().setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        }
    }

    private void forceSreenOrientation(boolean isPortrait) {
        // Tablets keep whatever orientation they have; only phones are forced into portrait or
        // landscape.
        if (IS_TABLET) {
            return;
        }

        Activity activity = getActivity();
        if (isPortrait) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * On tablets toggles the side comment panel with a 300 ms slide of both the content list and
     * the panel; on phones posts an event so comments open in another view.
     */
    private void onShowComment() {
        if (IS_TABLET) {
            //it is on tablet

            //find out the start and end position of the comment panel and the refresh panel
            // there are at least 3 width involved in this position calculation:
            // 1. screen width , size varried, based on devices, and both landscape and portrait mode.
            // it is basically UiUtil.getScreenSize().x
            // 2. the  width that controlled by R.dimen.article_details_content_width
            // 3. the refresh (left panl) actual width
            int startX, endX, startXRightPanel, endXRightPanel;
            // Same horizontal padding dimension used by getArticleContentWidth on phones.
            int padding = getResources().getDimensionPixelSize(R.dimen.article_details_horizontal_padd);

            if (!isCommentPanelShowing) {
                // Opening example: screen 1280 px, padding 20 px and list width 800 px make the
                // panel start 1280 - 40 - 800 = 440 px to the right and slide to 0, while the list
                // slides from its current offset to 0.
                startXRightPanel = UiUtils.getScreenSize().x - padding * 2 - mPullRefreshView.getWidth();
                endXRightPanel = 0;

                startX = (int) (mPullRefreshView.getX() - padding);
                endX = 0;

            } else {
                startX = 0;
                startXRightPanel = 0;

                // Closing example with the same numbers: the list slides back to (1280 - 40 - 800)
                // / 2 = 220 px, re-centring it, and the panel moves right by its own width, out of
                // view.
                endX = (UiUtils.getScreenSize().x - padding * 2 - mPullRefreshView.getWidth()) / 2;
                endXRightPanel = mRightPanelContainer.getWidth();

            }

            ObjectAnimator pullRefreshViewObjAnim = ObjectAnimator.ofFloat(mPullRefreshView,
                    View.TRANSLATION_X, startX, endX)
                    .setDuration(300);

            ObjectAnimator rightPanelObjAnim = ObjectAnimator.ofFloat(mRightPanelContainer,
                    View.TRANSLATION_X, startXRightPanel, endXRightPanel)
                    .setDuration(300);


            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(pullRefreshViewObjAnim, rightPanelObjAnim);
            // Only a closing animation needs the end listener, since only then must the panel be
            // hidden afterwards.
            if (isCommentPanelShowing) {
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // By the time the animation ends, the flag has already been flipped below,
                        // so after a close it reads false and the panel is hidden.
                        if (!isCommentPanelShowing) {
                            mRightPanelContainer.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }

            // The panel has to be visible before the animation starts, or the slide-in would not
            // be seen. After closing it is made INVISIBLE once the slide-out has ended.
            mRightPanelContainer.setVisibility(View.VISIBLE);

            animatorSet.start();

            // Flipped right after start, so a second tap during the animation starts the reverse
            // slide.
            isCommentPanelShowing = !isCommentPanelShowing;
        } else {
            //it is on mobile, go to the article comment view
            EventBus.getDefault().post(new ShowMobileMediaCommentViewEvent(mArticle));
        }
    }

    private void onShareArticle() {
        View anchor = ((MainView) getActivity()).getTitleBar().findViewById(R.id.iv_share);
        EventBus.getDefault().post(new OnShareButtonClicked(mArticle, anchor, null));

    }

    //////////////////////////////////////////
    //
    // video embedded player dispatchers
    //
    //////////////////////////////////////////

    public void onEvent(final EmbeddedPlayerShowCustomViewEvent event) {
        // Every page in the pager is subscribed while started, so only the page currently visible
        // to the user handles the event.
        if (!getUserVisibleHint()) return;

        if (mEmbeddedPlayerCustomView != null) {
            // a custom view is already shown fullscreen, release the new one right away
            event.getCallback().onCustomViewHidden();
            return;
        }

        // Keeps the callback so the hide event can notify the web content when fullscreen ends.
        mCustomViewCallback = event.getCallback();
        mEmbeddedPlayerCustomView = event.getView();
        mEmbeddedPlayerCustomView.setBackgroundColor(Color.BLACK);
        mEmbeddedPlayerCustomView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The container is cleared before adding, so no native fullscreen player left in it stays
        // underneath the web view.
        mFullscreenContainer.setVisibility(View.VISIBLE);
        mFullscreenContainer.removeAllViews();
        mFullscreenContainer.addView(mEmbeddedPlayerCustomView);

        showTitleBar(false);
        // Forces landscape on phones while the video is fullscreen; the hide handler forces
        // portrait again.
        forceSreenOrientation(false);

        // Lets the playlist page know it is now in fullscreen viewing mode.
        EventBus.getDefault().post(new OnMediaPlaylistMainPageViewModeChanged(true));
    }

    public void onEvent(EmbeddedPlayerHideCustomViewEvent event) {
        if (!getUserVisibleHint()) return;

        // Ignores a hide when no custom view is shown, so the stored callback is called only once
        // per show.
        if (mEmbeddedPlayerCustomView == null) {
            return;
        }

        mCustomViewCallback.onCustomViewHidden();
        mFullscreenContainer.removeAllViews();
        mFullscreenContainer.setVisibility(View.GONE);
        // Clearing the view reference allows the next show event to be accepted.
        mEmbeddedPlayerCustomView = null;

        showTitleBar(true);
        forceSreenOrientation(true);
        EventBus.getDefault().post(new OnMediaPlaylistMainPageViewModeChanged(false));
    }

    @Override
    public void populateRecommendations(List<OBRecommendation> recommendations) {
        // Stores the fetched recommendations in the generator and then hands the generator back to
        // the adapter so the list is rebuilt with them.
        dataListingGenerator.setRecommendations(recommendations);
        mRecyclerAdapter.setGenerator(dataListingGenerator);
    }

    private void loadArticleFromCloud() {
        ArticleService articleService = FspApp.getServiceFactory().getArticleService();
        FspCloudDataStore fspDataStore = new FspCloudDataStore.Builder()
                .setArticleService(articleService)
                .build();

        // Built anew on every refresh, with a new cached thread pool for the request and a
        // main-thread executor for delivering the result.
        FspUsecaseImpl fspUsecase = new FspUsecaseImpl(
                Executors.newCachedThreadPool(),
                new AndroidMainThreadExecutor(),
                fspDataStore);
        fspUsecase.getArticleDetails(mBaseUrl, mArticle.getArticleId(),
                listDataCallbacks.add(new FspDetachableDataCallback<>(new FspDataCallback<ArticleModel>() {
                    @Override
                    public void onDataLoaded(ArticleModel data, Exception e) {
                        if (data != null) {
                            mArticle = new FspArticleModelMapper().doTransform(data);
                            // Recommendations already fetched by the presenter are reapplied so a
                            // refresh does not show the article without them.
                            dataListingGenerator.setRecommendations(recommendationsPresenter.getResult());
                            displayArticle();
                        }

                        // notify refresh view
                        mPullRefreshView.onRefreshComplete();
                    }
                })));
    }

    @Override
    public void unregisterPagerEventListener() {
        // Safe before the first registration, when the listener has not been created yet.
        if (pagerItemEventListener != null) {
            EventBus.getDefault().unregister(pagerItemEventListener);
        }
    }

    @Override
    public void registerPagerEventListener() {
        if (pagerItemEventListener == null) {
            pagerItemEventListener = new PagerItemEventListener();
        }

        // Registers only when not already registered, so repeated calls from onStart keep a single
        // subscription.
        if (!EventBus.getDefault().isRegistered(pagerItemEventListener)) {
            EventBus.getDefault().register(pagerItemEventListener);
        }
    }

    @Override
    public void adjustBrightness(float value) {
        if (getActivity() instanceof MainView) {
            ((MainView) getActivity()).adjustBrightness(value);
        }
    }

    /**
     * A separate subscriber so title bar clicks can be registered and unregistered independently
     * of the fragment's own EventBus registration.
     */
    public class PagerItemEventListener {
        public void onEvent(TitleBarItemViewClicked event) {

            // Title bar clicks reach every registered page, so only the visible page reacts.
            if (!getUserVisibleHint()) return;

            // title bar item ids: 6 shows the comments, 4 shares the article
            switch (event.getItem()) {
                case 6:
                    onShowComment();
                    break;
                case 4:
                    onShareArticle();
                    break;
            }
        }
    }

    /**
     * Each page hears every page selection; only the page whose article guid matches the selected
     * one logs a screen view.
     */
    public void onEvent(OnMediaPlaylistPageSelected event) {
        if(!event.getSelectedGuid().equals(mArticle.getGuid())) return;
        logScreenView();
    }

    private void logScreenView(){
        // Sends the article title as the screen name, with the logged-in user info and the article
        // as parameters.
        FspApp.getFspAnalytics().sendScreenView(mArticle.getTitle(),
                new EventParamsBuilder()
                        .loginInfo(P.getLoggedInUserInfo())
                        .media(mArticle)
                        .build());
    }

    /**
     * Builds the widget that plays a native video in the fullscreen container; its minimum height
     * is the article content width divided by 1.78, e.g. 1000 px wide gives 561 px after the int
     * cast truncates 561.8.
     */
    private MediaPlayerWidget initFullscreenNativePlayerWidget(Context context) {
        int height = (int) (getArticleContentWidth() / 1.78f);
        ExoPlayerWrapperViewWithAd exoPlayerWrapperView = new ExoPlayerWrapperViewWithAd.Builder(context)
                .setShouldKeepScreenOn(true)
                .setMinHeight(height)
                .setVideoSizeMode(new WrapContentBasedOnWidthSizeMode(height))
                .build();

        View videoSurfaceView = exoPlayerWrapperView.getVideoView().getVideoSurfaceView();
        // Layers this video surface above other media surfaces in the window while it stays below
        // the window's own views.
        if (videoSurfaceView != null && videoSurfaceView instanceof SurfaceView) {
            ((SurfaceView) videoSurfaceView).setZOrderMediaOverlay(true);
        }


        FspMediaSeekbarImpl fspMediaSeekbar = new FspMediaSeekbarImpl.Builder(context)
                .setLayoutResourceId(R.layout.fsp_player_seek_bar)
                .setPlayButtonImageState(R.drawable.timeline_bt_pause,
                        R.drawable.timeline_bt_play,
                        R.drawable.timeline_bt_play)
                .setFullScreenImageState(R.drawable.timeline_icon_minimize_2,
                        R.drawable.timeline_icon_minimize_2)
                .build();
        FspPlayerOverlayControls overlayControls = new FspPlayerOverlayControls.Builder(context)
                .build();

        MediaPlayerWidgetWithAd.Builder builder = new MediaPlayerWidgetWithAd.Builder(context);
        builder.setLayoutResourceId(R.layout.fsp_video_player_layout)
                .setPlayerProgressManager(new SimplePlayerProgressManagerImpl(LayoutInflater.from(context), R.layout.circular_progress_view))
                .setSetBottomBarView(fspMediaSeekbar)
                .setOverlayView(overlayControls)
                .setPlayerView(exoPlayerWrapperView);

        // The fixed id lets the widget be found by id inside the fullscreen container.
        MediaPlayerWidget mediaPlayerWidget = builder.build();
        mediaPlayerWidget.setId(R.id.view_player_widget);
        mediaPlayerWidget.setBackgroundColor(Color.BLACK);
        return mediaPlayerWidget;
    }

    /**
     * Creates a presenter for the fullscreen native player, starting at volume 0.1, whose
     * fullscreen button posts a relayout event asking to leave fullscreen.
     */
    private PresetPositionSupportPlayerPresenter initFullscreenNativePlayerPresenter(Context context) {

        FspSimplePrepareMediaUsecase fspSimplePrepareMediaUsecase = new FspSimplePrepareMediaUsecase(
                Executors.newCachedThreadPool(),
                new AndroidMainThreadExecutor());

        SimplePlayerFlowControl flowControl = new SimplePlayerFlowControl(true);

        MediaImageLoader mediaImageLoader = MediaImageLoaderFactory.getImageLoader(context);

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        MediaPlayingInfoMapper mediaPlayingInfoMapper = new MediaPlayingInfoMapper(new MediaLinkInfoModelMapper(new VideoLinkModelMapper(), new SubtitleLinkModelMapper()));
        PresetPositionSupportPlayerPresenter mediaPlayerWidgetPresenter = new PresetPositionSupportPlayerPresenter(
                fspSimplePrepareMediaUsecase,
                flowControl,
                mediaImageLoader,
                audioManager,
                mediaPlayingInfoMapper,
                null,
                null,
                this);

        mediaPlayerWidgetPresenter.adjustVolume(0.1f);

        // A final copy so the anonymous listener below can read the presenter.
        final PresetPositionSupportPlayerPresenter finalMediaPlayerWidgetPresenter = mediaPlayerWidgetPresenter;
        finalMediaPlayerWidgetPresenter.setOnFullScreenListener(new OnFullscreenListener() {
            @Override
            public void onFullscreenTouched(boolean isFullscreen) {
                // The current playing state, position and media are sent along with the exit event
                // so the inline player can carry on from the same point.
                boolean isPlaying = finalMediaPlayerWidgetPresenter.isPlaying();
                int currentPlayingPosition = finalMediaPlayerWidgetPresenter.getCurrentPlayingPosition();
                Media currentPlayingMedia = finalMediaPlayerWidgetPresenter.getCurrentPlayingMedia();

                EventBus.getDefault().post(new ArticleNativePlayerRelayoutEvent(false, currentPlayingMedia, isPlaying, currentPlayingPosition));
            }
        });
        return mediaPlayerWidgetPresenter;
    }

    public void onEvent(ArticleNativePlayerRelayoutEvent event) {
        if (!getUserVisibleHint()) return;

        // Events without media are ignored in both directions, including requests to leave
        // fullscreen.
        if (event == null || event.getMedia() == null) {
            return;
        }

        if (event.shouldShowFullscreen()) {

            // A new presenter and widget are built for each entry into fullscreen; they are not
            // reused between entries.
            PresetPositionSupportPlayerPresenter presenter = initFullscreenNativePlayerPresenter(getContext());
            MediaPlayerWidget mediaPlayerWidget = initFullscreenNativePlayerWidget(getContext());
            mediaPlayerWidget.setPresenter(presenter);
            FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            mFullscreenContainer.removeAllViews();
            mFullscreenContainer.addView(mediaPlayerWidget, frameParam);
            // The presenter gets its view, media and start position before playNextVideo, so
            // playback begins at the position passed in the event.
            presenter.setView(mediaPlayerWidget);
            presenter.setMedia(event.getMedia());
            presenter.setVideoStartPosition(event.getCurrentPosition());
            presenter.playNextVideo();

            mFullscreenContainer.setVisibility(View.VISIBLE);

            showTitleBar(false);
            forceSreenOrientation(false);
            EventBus.getDefault().post(new OnMediaPlaylistMainPageViewModeChanged(true));

        } else {

            // Leaving fullscreen drops the player widget from the container and restores the title
            // bar, portrait on phones and the normal page mode.
            mFullscreenContainer.removeAllViews();
            mFullscreenContainer.setVisibility(View.GONE);

            showTitleBar(true);
            forceSreenOrientation(true);
            EventBus.getDefault().post(new OnMediaPlaylistMainPageViewModeChanged(false));

        }
    }
}
