package com.valroto.android.fsp.presentation.view.player.ima;

import android.content.Context;
import android.view.ViewGroup;

import com.valroto.android.fsp.util.L;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.impl.l;

import java.util.Arrays;

/**
 * Runs IMA ads around content. Ads are requested only until content has resumed once. Content is
 * paused and resumed on SDK events, and listeners are detached and reattached across pause() and
 * resume().
 */
public class VideoPlayerController implements AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener, AdEvent.AdEventListener, VideoPlayerWithAdPlayback.OnContentCompleteListener {

    public interface MediaWithAdPlaybackListener {
        void onPauseContentForAd();

        void onResumeContentAfterAd();
    }

    private AdsRenderingSettings adsRenderingSettings;

    // Factory class for creating SDK objects.
    private ImaSdkFactory mSdkFactory;

    // The AdsLoader instance exposes the requestAds method.
    private AdsLoader mAdsLoader;

    private String adsTag;

    private VideoPlayerWithAdPlayback mVideoPlayerWithAdPlayback;

    // AdsManager exposes methods to control ad playback and listen to ad events.
    private AdsManager mAdsManager;

    private AdDisplayContainer mAdDisplayContainer;

    /**
     * Set whenever content resumes after an ad break or an ad error. From then on, play() skips
     * the ad request.
     */
    private boolean hasAdDisplayOnce = false;

    private MediaWithAdPlaybackListener mediaWithAdPlaybackListener;

    public VideoPlayerController(Context context, PlayerViewWithAd playerView, MediaPlayerWidgetWithAd playerWidget, ViewGroup adUiContainer) {
        // Create the video player view which handles both content and ad
        // displays.
        mVideoPlayerWithAdPlayback = new VideoPlayerWithAdPlayback(playerView, playerWidget, adUiContainer);
        mVideoPlayerWithAdPlayback.setOnContentCompleteListener(this);

        // Handles loading ads.
        mSdkFactory = ImaSdkFactory.getInstance();
        // One loader per controller. Its listeners are attached only when ads are requested or
        // resumed.
        mAdsLoader = mSdkFactory.createAdsLoader(context);
    }

    public void destroy() {
        destroyAdsManager();
    }

    /**
     * Does nothing if there is no manager, and in that case the loader listeners stay attached.
     * Otherwise the loader listeners are removed too, and the next request adds them back.
     */
    private void destroyAdsManager() {
        if (mAdsManager == null) {
            return;
        }

        mAdsManager.removeAdErrorListener(this);
        mAdsManager.removeAdEventListener(this);
        mAdsManager.destroy();
        mAdsManager = null;

        mAdsLoader.removeAdErrorListener(this);
        mAdsLoader.removeAdsLoadedListener(this);

        if (mAdDisplayContainer != null) {
            mAdDisplayContainer.setPlayer(null);
        }
    }

    private void requestAds() {
        requestAds(adsTag);
    }

    /**
     * Each request creates a new display container and replaces the previous one. The progress
     * provider lets the SDK follow content position for scheduled ads.
     */
    private void requestAds(String adsTag) {
        L.get("ima").d("request ad tag url=" + adsTag);
        mAdDisplayContainer = mSdkFactory.createAdDisplayContainer();
        mAdDisplayContainer.setPlayer(mVideoPlayerWithAdPlayback.getVideoAdPlayer());
        mAdDisplayContainer.setAdContainer(mVideoPlayerWithAdPlayback.getAdUiContainer());

        // Create an AdsRequest object to request ads.
        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(adsTag);
        request.setAdDisplayContainer(mAdDisplayContainer);
        request.setContentProgressProvider(mVideoPlayerWithAdPlayback.getContentProgressProvider());

        // Listeners are attached before the request so the loaded or error event is not missed.
        addAdsLoaderListeners();
        mAdsLoader.requestAds(request);
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        L.get("ima").d("onAdsManagerLoaded");

        // Ads were successfully loaded, so get the AdsManager instance. AdsManager has
        // events for ad playback and errors.
        mAdsManager = adsManagerLoadedEvent.getAdsManager();

        // Attach event and error event listeners.
        addAdsManagerListeners();

        // Initialize the ads manager with the rendering settings.
        mAdsManager.init(getAdsRenderingSettings());
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        L.get("ima").d("adEventType=%s", adEvent.getType());

        // These are the suggested event types to handle. For full list of all ad event
        // types, see the documentation for AdEvent.AdEventType.
        switch (adEvent.getType()) {
            case LOADED:
                mVideoPlayerWithAdPlayback.notifyLoadingFinished();
                // AdEventType.LOADED will be fired when ads are ready to be played.
                // AdsManager.start() begins ad playback. This method is ignored for VMAP or
                // ad rules playlists, as the SDK will automatically start executing the
                // playlist.
                mAdsManager.start();
                break;
            case CONTENT_PAUSE_REQUESTED:
                // AdEventType.CONTENT_PAUSE_REQUESTED is fired immediately before a video
                // ad is played.
                pauseContentForAdPlayback();
                break;
            case CONTENT_RESUME_REQUESTED:
                // AdEventType.CONTENT_RESUME_REQUESTED is fired when the ad is completed
                // and you should start playing your content.
                resumeContentAfterAdPlayback();
                break;
            case ALL_ADS_COMPLETED:
                // The manager is no longer needed once all ads finish. hasAdDisplayOnce was
                // already set when content resumed.
                destroyAdsManager();
                break;
            case RESUMED:
                mVideoPlayerWithAdPlayback.notifyLoadingFinished();
                break;
            default:
                break;
        }
    }

    private void pauseContentForAdPlayback() {
        mVideoPlayerWithAdPlayback.pauseContentForAdPlayback();

        if (mediaWithAdPlaybackListener != null) {
            mediaWithAdPlaybackListener.onPauseContentForAd();
        }
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        // An ad error falls back to content. Because resumeContentAfterAdPlayback() sets
        // hasAdDisplayOnce, later play() calls do not retry ads.
        AdError adError = adErrorEvent.getError();
        L.get("ima").d("onAdError %s", adError == null ? "" : adError.getMessage());
        mVideoPlayerWithAdPlayback.notifyLoadingFinished();
        // Always destroy the AdsManager when there's an error, to ensure that we don't
        // leak it.
        destroyAdsManager();
        L.get("ima").d("resumeContentAfterAdPlayback controller %s", this);
        resumeContentAfterAdPlayback();
    }

    /**
     * Both a finished ad break and an ad error pass through here, and both count as an ad shown.
     */
    private void resumeContentAfterAdPlayback() {
        mVideoPlayerWithAdPlayback.resumeContentAfterAdPlayback();

        if (mediaWithAdPlaybackListener != null) {
            mediaWithAdPlaybackListener.onResumeContentAfterAd();
        }

        hasAdDisplayOnce = true;
    }

    @Override
    public void onContentComplete() {
        L.get("ima").d("onContentComplete");
        // Tells the SDK the content ended so ads scheduled after content can play.
        mAdsLoader.contentComplete();
    }

    public void setContentVideo(String path, int startOffsetInSecs) {
        mVideoPlayerWithAdPlayback.setContentStartOffset(startOffsetInSecs);
        mVideoPlayerWithAdPlayback.setContentVideoPath(path);
    }

    /**
     * prepare() runs in both branches. On the first play, content waits for
     * CONTENT_RESUME_REQUESTED or an ad error. Later plays resume content directly.
     */
    public void play() {
        mVideoPlayerWithAdPlayback.prepare();
        if (hasAdDisplayOnce) {
            mVideoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
        } else {
            requestAds();
        }
    }

    /**
     * The content position is always restored. Ads resume whenever the manager exists, and the
     * ad player is reattached if an ad is on screen. Listeners are reattached because pause()
     * removed them.
     */
    public void resume() {
        mVideoPlayerWithAdPlayback.restorePosition();

        if (mAdsManager != null || !hasAdDisplayOnce) {
            addAdsLoaderListeners();
        }

        if (mAdsManager != null) {
            if (mVideoPlayerWithAdPlayback.getIsAdDisplayed() && mAdDisplayContainer != null) {
                mAdDisplayContainer.setPlayer(mVideoPlayerWithAdPlayback.getVideoAdPlayer());
            }

            addAdsManagerListeners();
            mAdsManager.resume();
            L.get("ima").d("VideoPlayerController resume");
        }
    }

    /**
     * Remove-then-add means repeated calls never leave this controller registered twice.
     */
    private void addAdsManagerListeners() {
        mAdsManager.removeAdErrorListener(this);
        mAdsManager.removeAdEventListener(this);

        mAdsManager.addAdErrorListener(this);
        mAdsManager.addAdEventListener(this);
    }

    private void addAdsLoaderListeners() {
        mAdsLoader.removeAdErrorListener(this);
        mAdsLoader.removeAdsLoadedListener(this);

        mAdsLoader.addAdErrorListener(this);
        mAdsLoader.addAdsLoadedListener(this);
    }

    /**
     * Mirror of resume(): no ad events arrive while paused. The ad player is unset only if an ad
     * was on screen.
     */
    public void pause() {
        mVideoPlayerWithAdPlayback.savePosition();

        mAdsLoader.removeAdErrorListener(this);
        mAdsLoader.removeAdsLoadedListener(this);

        if (mAdsManager != null) {
            L.get("ima").d("VideoPlayerController pause");
            mAdsManager.removeAdErrorListener(this);
            mAdsManager.removeAdEventListener(this);

            mAdsManager.pause();
        }

        if (mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
            if (mAdDisplayContainer != null) {
                mAdDisplayContainer.setPlayer(null);
            }
        }
    }

    public void setAdsTag(String adsTag) {
        this.adsTag = adsTag;
    }

    /**
     * Created on first use and reused afterwards. Ads are limited to the video/mp4 MIME type.
     */
    public AdsRenderingSettings getAdsRenderingSettings() {
        if (adsRenderingSettings == null) {
            adsRenderingSettings = new l();
            adsRenderingSettings.setMimeTypes(Arrays.asList("video/mp4"));
        }
        return adsRenderingSettings;
    }

    public void setMediaWithAdPlaybackListener(MediaWithAdPlaybackListener mediaWithAdPlaybackListener) {
        this.mediaWithAdPlaybackListener = mediaWithAdPlaybackListener;
    }
}
