/*
 * Records playback analytics for the media player, with every event gated on a session flag.
 * setPlayingMedia, which the constructor also calls, stores the media and ends any session, so
 * startSession must be called after it before anything is logged. Playback actions are built as
 * label_category_mediaType_guid and sent under Video_Click. Orientation tracking remembers whether
 * the display ever left the orientation given at construction.
 */
package com.valroto.android.fsp.analytics;

import android.content.res.Configuration;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.presentation.model.FspBaseMedia;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.garderio.media.authkit.fox.models.LoggedInUserInfo;

/**
 * MediaPlayerLogger keeps track of events and user interaction within the {@link FspMediaPlayer}
 * so that the events and will be posted within the {@link AnalyticsManager} instance.
 *
 */
public class MediaPlayerLogger {

    private FspBaseMedia fspMedia;
    private LoggedInUserInfo loginInfo;

    /**
     * sessionStarted gates all logging, and hasVideoStartLogged limits Start to one event per
     * session. Once hasRotatedOnce is set it stays true until setPlayingMedia.
     */
    private boolean sessionStarted;
    private boolean hasVideoStartLogged;
    private boolean hasRotatedOnce;

    private int originalOrientation;

    /**
     * Constructor
     *  @param fspMedia the {@link FspMedia} instance from which the UI will be generated.
     * @param configurationOrientation the original display orientation.
     * @param loginInfo the logged-in user info attached to each event.
     */
    public MediaPlayerLogger(FspMedia fspMedia, int configurationOrientation, LoggedInUserInfo loginInfo) {
        this.originalOrientation = configurationOrientation;
        this.loginInfo = loginInfo;
        setPlayingMedia(fspMedia);
    }

    public void startSession() {
        sessionStarted = true;
        // Reset here so each new session can log its own Start event.
        hasVideoStartLogged = false;
    }

    public void stopSession() {
        sessionStarted = false;
    }

    public void logPlaybackEvent(String label) {
        if (fspMedia == null || !sessionStarted) return;

        // Example: with label Pause the action reads Pause_<first category part>_<media
        // type>_<guid>, and no separate label is sent.
        String action = String.format("%s_%s_%s_%s",
                label, fspMedia.getCategoryPart(0), AnalyticsUtils.getMediaTypeFromMedia(fspMedia),
                fspMedia.getGuid());

        EventParamsBuilder eventParamsBuilder = new EventParamsBuilder();
        eventParamsBuilder.loginInfo(loginInfo).media(fspMedia);

        FspApp.getFspAnalytics().sendEvent(fspMedia.getMediaScreenName(), FspAnalyticsFactory.CAT_VIDEO_CLICK, action,
                null, eventParamsBuilder.build());
    }

    public void logOrientationTracking() {
        if (fspMedia == null || !sessionStarted) return;

        EventParamsBuilder eventParamsBuilder = new EventParamsBuilder();
        eventParamsBuilder.loginInfo(loginInfo).media(fspMedia);

        // The label reflects rotation seen so far: Did Rotate once any checked configuration
        // reported an orientation other than the original, and No Rotation otherwise.
        FspApp.getFspAnalytics().sendEvent(fspMedia.getMediaScreenName(), FspAnalyticsFactory.CAT_VIDEO, FspAnalyticsFactory.ACT_ORIENTATION,
                (hasRotatedOnce ? FspAnalyticsFactory.LABEL_DID_ROTATE : FspAnalyticsFactory.LABEL_NO_ROTATION),
                eventParamsBuilder.build());
    }

    public void checkOrientationChange(Configuration configuration) {
        if (!sessionStarted) return;

        // Compared against the orientation from the constructor, so rotating away and back still
        // counts as rotated.
        if (originalOrientation != configuration.orientation) {
            hasRotatedOnce = true;
        }
    }

    public void logVideoStartEvent() {
        if (!sessionStarted) return;

        // Later calls in the same session are ignored, so only the first Start is sent.
        if (hasVideoStartLogged) return;

        hasVideoStartLogged = true;

        logPlaybackEvent(FspAnalyticsFactory.ACT_VIDEO_START);
    }

    public void logVideoSeekEvent(int prevTime, int currentTime) {
        String eventLabel = null;

        // Example: prevTime 30 and currentTime 45 gives Forward, and 45 to 30 gives Rewind, which
        // then becomes the prefix of the composed action. Equal times send nothing.
        if (currentTime > prevTime) {
            // Forward seek
            eventLabel = FspAnalyticsFactory.ACT_VIDEO_FORWARD;

        } else if (currentTime < prevTime) {
            // Rewind seek
            eventLabel = FspAnalyticsFactory.ACT_VIDEO_REWIND;

        } else {
            return;
        }

        logPlaybackEvent(eventLabel);
    }

    public void logVideoPauseEvent() {
        logPlaybackEvent(FspAnalyticsFactory.ACT_VIDEO_PAUSE);
    }

    public void logVideoResumeEvent() {
        logPlaybackEvent(FspAnalyticsFactory.ACT_VIDEO_RESUME);
    }
    public static final String SEEK_TYPE_FW = "F";
    public static final String SEEK_TYPE_BW = "B";

    public @interface SeekType {}

    /**
     * Switching media ends the session and clears the rotation state, but keeps the original
     * orientation and hasVideoStartLogged; the next startSession resets hasVideoStartLogged.
     */
    public void setPlayingMedia(FspBaseMedia fspMedia) {
        this.fspMedia = fspMedia;
        hasRotatedOnce = false;
        sessionStarted = false;
    }
}
