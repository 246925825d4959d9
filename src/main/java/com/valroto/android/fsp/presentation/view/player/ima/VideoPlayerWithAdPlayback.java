/*
 * Lets the IMA ads SDK and the app's content video take turns on one shared player view. The
 * anonymous VideoAdPlayer loads and plays ad URLs on that view, and the ContentProgressProvider
 * reports content time from the same view. A player callback sends each playback event either to
 * the SDK's registered ad callbacks or, when content ends, to the completion listener. The
 * mIsAdDisplayed flag decides which side each event and progress query belongs to. Callers pause
 * content with pauseContentForAdPlayback, which saves the position, and later call
 * resumeContentAfterAdPlayback, which reloads the content URL at that position.
 */
package com.valroto.android.fsp.presentation.view.player.ima;

import android.net.Uri;
import android.view.ViewGroup;

import com.valroto.android.fsp.presentation.event.MediaContentResumeAfterAdEvent;
import com.valroto.android.fsp.util.L;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerWithAdPlayback {
    private PlayerViewWithAd playerViewWithAd;
    private MediaPlayerWidgetWithAd mediaPlayerWidget;
    private ViewGroup mAdUiContainer;

    private VideoAdPlayer mVideoAdPlayer;
    private ContentProgressProvider mContentProgressProvider;
    private String mContentVideoUrl;
    /**
     * Set by loadAd and playAd, and cleared by prepare and by a resume that finds a content URL;
     * progress queries and player events are routed by its value.
     */
    private boolean mIsAdDisplayed;
    /**
     * Filled by the SDK through addCallback; a callback added twice is stored twice, and
     * removeCallback drops only its first occurrence.
     */
    private final List<VideoAdPlayer.VideoAdPlayerCallback> mAdCallbacks =
            new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>(1);

    /**
     * Set only when the player completes while no ad is shown; a later resume then stops the
     * player instead of restarting finished content.
     */
    private boolean mIsContentComplete;
    private int contentStartOffset;
    private OnContentCompleteListener mOnContentCompleteListener;

    /**
     * Captured by savePosition and handed back to prepareUrl on resume; reset to 0 by prepare.
     */
    private int mSavedVideoPosition;

    public interface OnContentCompleteListener {
        void onContentComplete();
    }

    public VideoPlayerWithAdPlayback(final PlayerViewWithAd playerViewWithAd,MediaPlayerWidgetWithAd mediaPlayerWidget,ViewGroup mAdUiContainer) {
        this.playerViewWithAd = playerViewWithAd;
        this.mediaPlayerWidget = mediaPlayerWidget;
        this.mAdUiContainer = mAdUiContainer;

        mVideoAdPlayer =  new VideoAdPlayer() {

            @Override
            public void playAd() {
                L.get("ima").d("VideoAdPlayer play ad duration=%s", playerViewWithAd.getDuration());
                mIsAdDisplayed = true;
                playerViewWithAd.start();
            }

            @Override
            public void loadAd(String uri) {
                L.get("ima").d("VideoAdPlayer load ad url=%s", uri);
                // The flag is raised at load time, not only at play time, so events fired while
                // the ad is preparing already reach the ad callbacks.
                mIsAdDisplayed = true;
                playerViewWithAd.prepareUrl(Uri.parse(uri), 0, true);
            }

            @Override
            public void stopAd() {
                L.get("ima").d("VideoAdPlayer stop ad");
                playerViewWithAd.stop();
            }

            @Override
            public void pauseAd() {
                L.get("ima").d("VideoAdPlayer pause ad");
                playerViewWithAd.pause();
            }

            @Override
            public void resumeAd() {
                L.get("ima").d("VideoAdPlayer play ad");
                // Resuming reuses playAd, which raises the flag again and restarts the view.
                playAd();
            }

            @Override
            public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
                mAdCallbacks.add(videoAdPlayerCallback);
            }

            @Override
            public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
                mAdCallbacks.remove(videoAdPlayerCallback);
            }

            @Override
            public VideoProgressUpdate getAdProgress() {
                L.get("ima").d("VideoAdPlayer getAdProgress=%d", playerViewWithAd.getCurrentPosition() * 1000);
                // The SDK gets a not-ready value while content is playing or before the ad's
                // duration is known (zero or negative).
                if (!mIsAdDisplayed || playerViewWithAd.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }

                // VideoProgressUpdate takes milliseconds, so the view's values are scaled by 1000;
                // a position of 12 with duration 30 reports 12000 of 30000.
                return new VideoProgressUpdate(playerViewWithAd.getCurrentPosition() * 1000,
                        playerViewWithAd.getDuration() * 1000);
            }
        };

        mContentProgressProvider = new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                L.get("ima").d("VideoAdPlayer getContentProgress=%d", playerViewWithAd.getCurrentPosition() * 1000);
                // This is the mirror of getAdProgress: content time is hidden from the SDK while
                // an ad is shown or the duration is unknown.
                if (mIsAdDisplayed || playerViewWithAd.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(playerViewWithAd.getCurrentPosition() * 1000,
                        playerViewWithAd.getDuration() * 1000);
            }
        };

        // Forward player events to the ad callbacks while an ad is shown.
        playerViewWithAd.addPlayerCallback(new PlayerViewWithAdController.PlayerCallback() {
            @Override
            public void onPlay() {
                if (mIsAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onPlay();
                    }
                }
            }

            @Override
            public void onPause() {
                if (mIsAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onPause();
                    }
                }
            }

            @Override
            public void onResume() {
                if (mIsAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onResume();
                    }
                }
            }

            @Override
            public void onError() {
                if (mIsAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onCompleted() {
                // The same completion event means "ad ended" or "content ended", depending only on
                // mIsAdDisplayed at that moment.
                if (mIsAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onEnded();
                    }
                } else {
                    // The content video has finished playing.
                    if (mOnContentCompleteListener != null) {
                        mOnContentCompleteListener.onContentComplete();
                    }
                    mIsContentComplete = true;
                }
            }
        });
    }

    /**
     * Clears per-content state so a flag or position left by earlier content does not affect the
     * next one.
     */
    public void prepare() {
        mIsAdDisplayed = false;
        mSavedVideoPosition = 0;
        mIsContentComplete = false;
    }

    public void setOnContentCompleteListener(OnContentCompleteListener listener) {
        mOnContentCompleteListener = listener;
    }

    public void setContentVideoPath(String contentVideoPath) {
        mContentVideoUrl = contentVideoPath;
    }

    public void setContentStartOffset(int contentStartOffset) {
        this.contentStartOffset = contentStartOffset;
    }

    public void savePosition() {
        mSavedVideoPosition = playerViewWithAd.getCurrentPosition();
    }

    public void restorePosition() {
        playerViewWithAd.seekTo(mSavedVideoPosition);
    }

    public ViewGroup getAdUiContainer() {
        return mAdUiContainer;
    }

    public VideoAdPlayer getVideoAdPlayer() {
        return mVideoAdPlayer;
    }

    public boolean getIsAdDisplayed() {
        return mIsAdDisplayed;
    }

    public ContentProgressProvider getContentProgressProvider() {
        return mContentProgressProvider;
    }

    /**
     * Controls are disabled so the user cannot drive content during the ad. The position is saved
     * before stop so it records where content was interrupted.
     */
    public void pauseContentForAdPlayback() {
        L.get("ima").d("pauseContentForAdPlayback");
        mediaPlayerWidget.disableControls();
        savePosition();
        playerViewWithAd.stop();
    }

    public void resumeContentAfterAdPlayback() {
        // With a null or empty URL the method returns early, which leaves mIsAdDisplayed true and
        // the controls disabled.
        if (mContentVideoUrl!=null && !mContentVideoUrl.isEmpty()) {
            L.get("ima").d("resumeContentAfterAdPlayback mContentVideoUrl=%s", mContentVideoUrl);
            EventBus.getDefault().post(new MediaContentResumeAfterAdEvent());
        } else {
            L.get("ima").d("No content URL specified.");
            return;
        }

        mIsAdDisplayed = false;
        final Uri uri =Uri.parse(mContentVideoUrl);
        // Content is reloaded from its URL rather than resumed in place, because the ad replaced
        // the media on the same view.
        playerViewWithAd.prepareUrl(uri, mSavedVideoPosition, false);
        mediaPlayerWidget.enableControls();
        // If content had already finished before this ad, it is not replayed from the saved
        // position.
        if (!mIsContentComplete) {
            playerViewWithAd.start();
        }
        else
            playerViewWithAd.stop();
    }

    public void notifyLoadingFinished() {
        mediaPlayerWidget.onLoadFinished();
    }

}
