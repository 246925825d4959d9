/*
 * A video player overlay that combines an InteractiveTimelineControl with time labels, a go-live
 * button, fullscreen and audio buttons, and a popup list of markers anchored by a pointer image.
 * setUpProgram has to run before update. Each update stores the MediaFunction, multiplies its
 * duration and position by 1000 to get milliseconds, and passes them to the timeline and the
 * labels. Timeline callbacks come back here: a touch opens the marker popup, a finished thumb drag
 * is sent to the MediaControlListener in seconds, and a tapped marker seeks the stored controller
 * directly. isShowing, isPopupShowing and isPlaying are shared by the fade, popup and label code,
 * and the constructor sets up the global ImageLoader singleton used by the timeline and the popup
 * adapter.
 */
package com.valroto.android.fsp.presentation.view.player.interactive;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.analytics.InteractiveTimelineLogger;
import com.valroto.android.fsp.presentation.model.Program;
import com.valroto.android.fsp.presentation.view.player.multiaudio.IMediaOptionsControlView;
import com.valroto.android.fsp.presentation.view.player.multiaudio.MediaTrackListener;
import com.valroto.android.fsp.util.L;
import com.garderio.media.common.util.AnimationUtils;
import com.garderio.media.common.view.AspectRatioImageView;
import com.garderio.media.widget.listeners.MediaControlListener;
import com.garderio.media.widget.overlayview.IMediaSeekbarView;
import com.garderio.media.widget.player.MediaFunction;
import com.garderio.media.widget.player.models.RelatedMediaInfo;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the timeline control's listener interfaces so that seek, touch, scroll and
 * program-change events from the child control are handled by this class.
 */
public class InteractiveSeekbar extends RelativeLayout implements IMediaSeekbarView, IMediaOptionsControlView, ITimeLineControl, InteractiveTimelineControl.OnSeekThumbCompleteListener, InteractiveTimelineControl.OnTimelineControlTouchedListener, InteractiveTimelineControl.OnTimelineScrollListener, InteractiveTimelineControl.OnProgramChangeListener {

    /**
     * Duration of the fade-out in milliseconds; show() fades in over this value plus 100, so 300
     * ms.
     */
    public static final int ANIMATION_DURATION = 200;
    /**
     * Message code that hides the seekbar when it reaches showHandler; hide() removes every
     * pending message and callback from that handler.
     */
    private static final int MSG_SHOW = 1;

    // Hides the seekbar when a MSG_SHOW message arrives
    private Handler showHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Messages with any other code are ignored.
            if (msg.what == MSG_SHOW)
                hide();
        }
    };


    /**
     * a collection of controls which is not belong {@link InteractiveTimelineControl} and needs to hide/show
     */

    private InteractiveTimelineControl interactiveTimelineControl;
    /**
     * Holds the formatted current playback position written by updateTime, not a countdown.
     */
    private TextView tvRemainingTime;

    /*
     *  The button that jumps player to live
     */
    private TextView btGoLive;

    /*
     *  Total time of video, display for stream that not playing live
     */
    private TextView tvFullTime;

    /**
     * Its icon is switched between minimize and extend by changeFullscreenState.
     */
    private ImageView ivFullscreen;
    /**
     * Arrow drawn under the marker popup; it is moved horizontally to the touched point on the
     * timeline.
     */
    private AspectRatioImageView ivPopupPointer;
    /**
     * List of markers shown as a popup. It uses MarkersPopupAdapter, and its visibility always
     * changes together with the pointer.
     */
    private ListView lvMarkerPopup;
    /**
     * Told each time the popup is shown or hidden, even when its visibility does not change.
     */
    private ITimeLineControl.OnMarkerPopupDialogStateListener onMarkerPopupDialogStateListener;

    // Callbacks
    private MediaControlListener mediaControlListener;  // Control button callback (play, pause)
    /**
     * Asked to show the audio track options when the audio button is tapped.
     */
    private MediaTrackListener mediaTrackListener;
    /**
     * Receives program changes passed on from the timeline control.
     */
    private InteractiveTimelineControl.OnProgramChangeListener onProgramChangedListener;
    /**
     * Optional analytics sink; every logging call is skipped while it is null.
     */
    private InteractiveTimelineLogger interactiveTimelineLogger;

    // Various state
    private boolean isLive;
    private boolean isShowing = true; // starts true so that the initial hide() in initView() takes effect
    /**
     * Kept in step with the pointer and list visibility by showMarkerPopupDialog and
     * hideMarkerPopupDialog.
     */
    private boolean isPopupShowing = false;
    /**
     * Set from RelatedMediaInfo on each update and flipped locally when the fullscreen button is
     * tapped with a listener present.
     */
    private boolean isInFullscreenState;
    /**
     * Overwritten from the controller on every update, so any local toggle only lasts until the
     * next update.
     */
    private boolean isPlaying = false;
    /**
     * Null until the first update; the go-live and marker seeks do nothing while it is null.
     */
    private MediaFunction mediaController;
    private ImageView ivAudio;
    /**
     * Window in milliseconds before the live edge that counts as live. With a duration of
     * 3,600,000 ms, a playing position of 3,590,000 or later shows the Live label.
     */
    private static final int DURATION_OFFSET = 10000;

    /**
     * Chains through the two-argument constructor to the three-argument one, which builds the
     * view.
     */
    public InteractiveSeekbar(Context context) {
        this(context, null);
    }

    /**
     * Passes 0 as the default style attribute.
     */
    public InteractiveSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractiveSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Only called on API 21 and above, where the four-argument RelativeLayout constructor exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InteractiveSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView();
    }

    /**
     * The order matters. Children must be inflated before they are looked up, and the ImageLoader
     * must be initialized before it is handed to the timeline and before initDialogView builds the
     * adapter that uses it. The final hide() works only because isShowing starts as true.
     */
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.merge_interactive_seekbar, this, true);

        // Init control
        interactiveTimelineControl = (InteractiveTimelineControl) findViewById(R.id.timeline_control);
        tvRemainingTime = (TextView) findViewById(R.id.tv_player_seekbar_current_time);
        btGoLive = (TextView) findViewById(R.id.bt_go_live);
        tvFullTime = (TextView) findViewById(R.id.tv_player_seekbar_end_time);
        ivFullscreen = (ImageView) findViewById(R.id.iv_player_fullscreen);

        // Set on click listeners
        btGoLive.setOnClickListener(new OnGoLiveClickListener());
        ivFullscreen.setOnClickListener(onFullscreenClicked);

        // The audio button is optional in the layout; when it is missing, ivAudio stays null and
        // the show and hide methods for it do nothing.
        if (findViewById(R.id.iv_player_audio) != null) {
            this.ivAudio = (ImageView) findViewById(R.id.iv_player_audio);
            ivAudio.setOnClickListener(onAudioButtonClicked);
        }


        // This view registers itself for all four timeline callbacks, so the child control reports
        // back here rather than to outside code.
        interactiveTimelineControl.setOnSeekThumbCompleteListener(this);
        interactiveTimelineControl.setOnTimelineControlTouchedListener(this);
        interactiveTimelineControl.setOnTimelineScrollListener(this);
        interactiveTimelineControl.setOnProgramChangeListener(this);

        initImageLoader();
        interactiveTimelineControl.setImageLoader(ImageLoader.getInstance());

        initDialogView();

        // Default state is hiding
        hide();
    }

    /**
     * Builds the popup in code. The pointer is added first with an id so that the list can be
     * placed ABOVE it. The pointer's bottom margin equals the control height, so it sits just
     * above the control bar.
     */
    private void initDialogView() {
        ivPopupPointer = new AspectRatioImageView(getContext());
        ivPopupPointer.setId(R.id.iv_popup_pointer);
        ivPopupPointer.setAdjustViewBounds(true);
        ivPopupPointer.setAspectRatio(-1);
        ivPopupPointer.setImageResource(R.drawable.interactive_timeline_popup_pointer);
        RelativeLayout.LayoutParams popupPointerLayoutParams = new RelativeLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.marker_popup_pointer_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupPointerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        popupPointerLayoutParams.bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.interactive_player_control_height);
        addView(ivPopupPointer, popupPointerLayoutParams);
        ivPopupPointer.setVisibility(INVISIBLE);

        // Inflated with this view as root but not attached, so the XML root gets
        // RelativeLayout.LayoutParams that can be cast and changed before addView.
        View markerDialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_markers, this, false);
        lvMarkerPopup = (ListView) markerDialogView.findViewById(R.id.lv_markers);
        lvMarkerPopup.setAdapter(new MarkersPopupAdapter(getContext(), new ArrayList<Program.Marker>(), ImageLoader.getInstance()));
        RelativeLayout.LayoutParams popupLayoutParams = (RelativeLayout.LayoutParams) markerDialogView.getLayoutParams();
        // Add top margin to separate popup dialog from ActionBar.
        TypedValue tv = new TypedValue();
        // Stays 0 when the theme does not define actionBarSize, leaving only the dimension margin.
        int actionBarHeight = 0;
        if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        popupLayoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.marker_dialog_margin_top) + actionBarHeight;
        // Show on top of pointer
        popupLayoutParams.addRule(RelativeLayout.ABOVE, ivPopupPointer.getId());
        // Added after the pointer, so it is drawn above it in z-order.
        addView(markerDialogView, popupLayoutParams);
        // INVISIBLE rather than GONE keeps the list measured, so getWidth returns a real width
        // when the popup is positioned.
        lvMarkerPopup.setVisibility(View.INVISIBLE);
    }

    /**
     * Widens the timeline's touch area by 10 pixels upward and 10 to the right through a
     * TouchDelegate. The rect is recomputed only when this view's size actually changes.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (oldw != w || oldh != h) {
            Rect timelineHitRect = new Rect();
            interactiveTimelineControl.getHitRect(timelineHitRect);
            timelineHitRect.top -= 10;
            timelineHitRect.right += 10;

            setTouchDelegate(new TouchDelegate(timelineHitRect, interactiveTimelineControl));
        }
    }

    /**
     * Need to be inited before {@link #update(MediaFunction, RelatedMediaInfo)} is called
     */
    public void setUpProgram(boolean isLive, boolean isPlaying, InteractiveDataManager interactiveDataManager) {
        this.isLive = isLive;
        interactiveTimelineControl.start(isLive, isPlaying);
        interactiveTimelineControl.setInteractiveData(interactiveDataManager);

        // Live streams show the go-live button in place of the total duration label, and the
        // reverse for on-demand streams.
        if (isLive) {
            btGoLive.setVisibility(View.VISIBLE);
            tvFullTime.setVisibility(View.GONE);
        } else {
            btGoLive.setVisibility(View.GONE);
            tvFullTime.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The timeline gets its video info through update, which computes it from the MediaFunction.
     */
    @Override
    public void updateWithVideoInfo(long duration, long currentPosition, long viewingFrameTimestamp) {
        // Do nothing, use update instead
    }

    /**
     * Called repeatedly by the player. The controller values are treated as seconds and multiplied
     * by 1000 for the timeline and formatVideoTime. The wall-clock time is passed as the timestamp
     * of the frame being viewed.
     */
    @Override
    public void update(final MediaFunction mediaController, final RelatedMediaInfo relatedMediaInfo) {
        isPlaying = mediaController.isVideoPlaying();
        this.mediaController = mediaController;
        long duration = mediaController.getDuration() * 1000;
        long currentPosition = mediaController.getCurrentPosition() * 1000;
        // Update to TimelineControl
        long viewingFrameTimestamp = System.currentTimeMillis();
        interactiveTimelineControl.updateWithVideoInfo(duration, currentPosition, viewingFrameTimestamp);
        // Update to time labels
        updateTime(duration, currentPosition);

        // Without related media info, the fullscreen icon and state keep their previous values.
        if (relatedMediaInfo != null) {
            changeFullscreenState(relatedMediaInfo.isPlayingInFullscreen());
            isInFullscreenState = relatedMediaInfo.isPlayingInFullscreen();
        }
    }

    @Override
    public void setBufferPosition(int position) {
        // Do nothing
    }

    /**
     * For live streams the button text shows Live only while playing within DURATION_OFFSET of the
     * end; paused or further behind, it shows Go Live.
     */
    private void updateTime(long duration, long currentPosition) {
        tvRemainingTime.setText(formatVideoTime(currentPosition));
        if (!isLive) {
            tvFullTime.setText(formatVideoTime(duration));
        } else {
            // If in live mode and current able to reach live position, show Go Live label
            if (isPlaying && currentPosition >= (duration - DURATION_OFFSET)) {
                btGoLive.setText(R.string.media_control_live_label);

            } else {
                // Otherwise, show Go Live button
                btGoLive.setText(R.string.media_control_go_live_label);

            }
        }
    }

    /**
     * Negative input is clamped to zero, and hours are not wrapped. For example, 3,723,500 ms
     * becomes 3723 s, which gives 3 s, 62 min, then 2 min and 1 h, so "01:02:03". 360,000,000 ms
     * gives "100:00:00".
     */
    private String formatVideoTime(long timeInMilliseconds) {
        long time = Math.max(timeInMilliseconds, 0);
        time /= 1000; // Convert to sec

        final int MINUTES_IN_AN_HOUR = 60;
        final int SECONDS_IN_A_MINUTE = 60;

        final int seconds = (int) (time % SECONDS_IN_A_MINUTE);
        time /= SECONDS_IN_A_MINUTE;
        final int minutes = (int) (time % MINUTES_IN_AN_HOUR);
        time /= MINUTES_IN_AN_HOUR;
        final int hours = (int) time;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    @Override
    public boolean isShowing() {
        return isShowing;
    }


    /**
     * Fades the seekbar in if it is not already showing
     */
    @Override
    public void show() {
        if (!isShowing) {
            // Cancels a fade-out that may still be running so it cannot finish after the fade-in.
            clearAnimation();

            AnimationUtils.fadeInViewWithDuration(this, ANIMATION_DURATION + 100, false, 0);
            isShowing = true;

        }
    }

    /**
     * Hide show, control etc... All views
     */
    @Override
    public void hide() {
        // Runs whether or not the seekbar is showing, so an open popup is always closed.
        hidePopUpIfNeeded();
        if (isShowing) {
            AnimationUtils.fadeOutViewWithDuration(this, ANIMATION_DURATION, false, 0);

            // Dismiss popup
            hideMarkerPopupDialog();
            isShowing = false;
        }
        // Drops any queued MSG_SHOW even when the seekbar was already hidden.
        showHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns whether a popup was open and has now been dismissed.
     */
    private boolean hidePopUpIfNeeded() {
        // First, dismiss popup if any
        if (isPopupShowing) {
            hideMarkerPopupDialog();
            return true;
        }
        return false;
    }

    /**
     * Logs intercepted touch events, then falls back to the default handling
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        L.get("D.Vu").d("On control intercept touch event " +ev.getAction() + " " + ev.getX() + "/" + ev.getRawX() + " " + ev.getY() + "/" + ev.getRawY());
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Returning false means this layout never consumes touches; any touch that no child handled is
     * left to the views behind the seekbar.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Don't do anything here
        return false;
    }

    @Override
    public void setMediaControlListener(MediaControlListener mediaControlListener) {
        this.mediaControlListener = mediaControlListener;
    }

    // Callback from interactive timeline
    @Override
    public void onSeekThumbCompleted(float position) {
        if (mediaControlListener != null) {
            L.get("D.Vu").d("Seek to " + position + " ");
            mediaControlListener.onSeekbarAdjusted((int)position / 1000);
        }
    }

    /**
     * When timeline is touched, look into its panel and determine if there is any {@link com.valroto.android.fsp.presentation.model.Program.Marker}
     * If there is at least 1 marker, show it in the marker popup list
     */

    @Override
    public void onTimelineTouched(List<Program.Marker> markers, float screenPointerPositionOnScreen) {
        showTimelineMarkersDialog(markers, screenPointerPositionOnScreen);
        if (interactiveTimelineLogger != null && markers != null && !markers.isEmpty()) {
            interactiveTimelineLogger.logEvent("Select Marker", "Timeline");
        }
    }

    /**
     * The pointer is centered on the touched x. The list is also centered there but capped so its
     * right edge stays 20 px inside this view: with width 1080, list width 400 and touch 1000, the
     * translation is min(800, 660) = 660. The caller's list is sorted in place in reverse
     * comparator order, and a new item click listener is set on every call.
     */
    protected void showTimelineMarkersDialog(List<Program.Marker> markers, float screenPointerPositionOnScreen) {
        if (!markers.isEmpty()) {
            // First, ensure the seekbar is shown
            show();

            // Second, now show dialog
            ivPopupPointer.setTranslationX(screenPointerPositionOnScreen - (ivPopupPointer.getWidth() / 2.0f));
            lvMarkerPopup.setTranslationX(Math.min(screenPointerPositionOnScreen - (lvMarkerPopup.getWidth() / 2.0f), getWidth() - lvMarkerPopup.getWidth() - 20));
            showMarkerPopupDialog();
            MarkersPopupAdapter popupAdapter = (MarkersPopupAdapter) lvMarkerPopup.getAdapter();
            popupAdapter.clear();

            // Sort in descending order
            Collections.sort(markers, Collections.reverseOrder(new Program.Marker.InGameMarkerComparator()));
            popupAdapter.addAll(markers);
            lvMarkerPopup.setOnItemClickListener(new OnMarkerPopupClickListener());
        } else {
            hideMarkerPopupDialog();
        }
    }

    /**
     * Marks the popup as open, shows both views and notifies the listener.
     */
    private void showMarkerPopupDialog() {
        isPopupShowing = true;
        ivPopupPointer.setVisibility(VISIBLE);
        lvMarkerPopup.setVisibility(VISIBLE);
        if (onMarkerPopupDialogStateListener != null)
            onMarkerPopupDialogStateListener.onMarkerPopupDialogToggled(true);
    }

    /**
     * Notifies the listener even if the popup was already hidden.
     */
    private void hideMarkerPopupDialog() {
        isPopupShowing = false;
        ivPopupPointer.setVisibility(INVISIBLE);
        lvMarkerPopup.setVisibility(INVISIBLE);
        if (onMarkerPopupDialogStateListener != null)
            onMarkerPopupDialogStateListener.onMarkerPopupDialogToggled(false);
    }

    /**
     * Uses the app's cache directory and falls back to the download cache when it is null. The
     * memory cache holds 3 MB in LRU order, decoded images are capped at 800x480, and disk entries
     * expire after 604800 seconds, which is seven days.
     */
    private void initImageLoader() {
        File cacheDir = StorageUtils.getCacheDirectory(getContext().getApplicationContext());
        if (cacheDir == null) {
            cacheDir = Environment.getDownloadCacheDirectory();
        }

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getContext().getApplicationContext()).memoryCacheExtraOptions(800, 480) // default = device screen dimensions
                .memoryCache(new LRULimitedMemoryCache(3 * 1024 * 1024)).diskCacheExtraOptions(800, 480, null).diskCache(new LimitedAgeDiscCache(cacheDir, 604800)).diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).imageDownloader(new BaseImageDownloader(getContext().getApplicationContext())).defaultDisplayImageOptions(defaultOptions).build();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Position is taken from the MediaFunction in update instead.
     */
    @Override
    public void setCurrentPosition(int position) {

    }

    /**
     * Duration is taken from the MediaFunction in update instead.
     */
    @Override
    public void setDuration(int duration) {

    }

    /**
     * Only scrolls driven by a user drag close the popup; other scroll changes leave it open.
     */
    @Override
    public void onScrollChanged(HorizontalScrollView view, float viewStartPosition, float viewEndPosition, boolean isDragging) {
        // Hide popup if showing
        if (isDragging)
            hideMarkerPopupDialog();
    }

    /**
     * Passes the timeline's program change on to the outside listener, if one is set.
     */
    @Override
    public void onProgramChange(Program program) {
        if (onProgramChangedListener != null)
            onProgramChangedListener.onProgramChange(program);
    }

    /**
     * Seeks in seconds: the marker's video time minus its type's playback offset, clamped to [0,
     * duration]. For example, time 125 with offset 10 seeks to 115, and time 5 with offset 10
     * gives -5, which is clamped to 0. Without a controller or program, nothing happens and the
     * popup stays open.
     */
    private void seekToMarker(Program.Marker markerItem, Program program) {
        if (mediaController != null && program != null) {
            hideMarkerPopupDialog();
            // Point the playback to position with PLAYBACK offset
            int playbackTimeInSeconds = markerItem.getVideoTime();
            if (markerItem.getMarkerType() != null)
                playbackTimeInSeconds -= markerItem.getMarkerType().getPlaybackOffset();

            // Clamp the seek time to the video's range
            if (playbackTimeInSeconds > mediaController.getDuration()) {
                playbackTimeInSeconds = mediaController.getDuration();
            } else if (playbackTimeInSeconds < 0) {
                playbackTimeInSeconds = 0;
            }
            L.get("D.Vu").d("Tap on marker seek to " + playbackTimeInSeconds +"/" + mediaController.getDuration());
            mediaController.seekTo(playbackTimeInSeconds);

        }
    }

    public void setOnProgramChangedListener(InteractiveTimelineControl.OnProgramChangeListener onProgramChangedListener) {
        this.onProgramChangedListener = onProgramChangedListener;
    }

    public void setOnMarkerPopupDialogStateListener(ITimeLineControl.OnMarkerPopupDialogStateListener onMarkerPopupDialogStateListener) {
        this.onMarkerPopupDialogStateListener = onMarkerPopupDialogStateListener;
    }

    public void setInteractiveTimelineLogger(InteractiveTimelineLogger interactiveTimelineLogger) {
        this.interactiveTimelineLogger = interactiveTimelineLogger;
    }

    /**
     * Shows the minimize icon while in fullscreen and the extend icon otherwise.
     */
    protected void changeFullscreenState(boolean isInFullscreenState) {
        if (ivFullscreen != null) {
            if (isInFullscreenState)
                ivFullscreen.setImageResource(R.drawable.timeline_icon_minimize_2);
            else
                ivFullscreen.setImageResource(R.drawable.timeline_icon_extend_2);
        }
    }

    @Override
    public void setMediaTrackListener(MediaTrackListener mediaTrackListener) {
        this.mediaTrackListener = mediaTrackListener;
    }

    /**
     * The audio button appears only when there are at least two track options; 0 or 1 hides it.
     */
    @Override
    public void onOptionsInfo(int totalOptions) {
        if (totalOptions > 1)
            showAudioButton();
        else
            hideAudioButton();
    }

    /**
     * Does nothing if the layout has no audio button.
     */
    public void showAudioButton() {
        if (ivAudio != null)
            ivAudio.setVisibility(VISIBLE);
    }

    public void hideAudioButton() {
        if (ivAudio != null)
            ivAudio.setVisibility(GONE);
    }

    /**
     * ACTIONS AND TRIGGER
     */
    private class OnGoLiveClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (mediaControlListener != null && mediaController != null)
                mediaControlListener.onSeekbarAdjusted(mediaController.getDuration());
            if (interactiveTimelineLogger != null) {
                interactiveTimelineLogger.logEvent("Go Live", null);
            }
        }
    }

    /**
     * Tells the listener to play or pause based on the current isPlaying, then flips it locally.
     * The next update replaces it with the controller's real state.
     */
    private class OnPlayClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (!isPlaying) {
                // Play
                if (mediaControlListener != null)
                    mediaControlListener.onPlayButtonClicked(InteractiveSeekbar.this);
                if (interactiveTimelineLogger != null)
                    interactiveTimelineLogger.logPlaybackEvent("Resume");
            } else {
                // Pause
                if (mediaControlListener != null)
                    mediaControlListener.onPauseButtonClicked(InteractiveSeekbar.this);
                if (interactiveTimelineLogger != null)
                    interactiveTimelineLogger.logPlaybackEvent("Pause");
            }

            isPlaying = !isPlaying;
        }
    }

    /**
     * Seeks to the tapped marker within the marker's own program.
     */
    private class OnMarkerPopupClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Program.Marker markerItem = (Program.Marker) parent.getAdapter().getItem(position);
            if (markerItem != null) {
                Program program = markerItem.getProgram();
                seekToMarker(markerItem, program);
            }
        }
    }

    /**
     * The local state and icon change only when a listener is present to act on the tap, so the
     * icon does not drift from the real mode.
     */
    private View.OnClickListener onFullscreenClicked = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mediaControlListener != null) {
                InteractiveSeekbar.this.mediaControlListener.onFullScreenButtonClicked(v);
                isInFullscreenState = !isInFullscreenState;
                changeFullscreenState(isInFullscreenState);
            }
        }
    };

    /**
     * Leaves track selection to the MediaTrackListener.
     */
    private View.OnClickListener onAudioButtonClicked = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mediaTrackListener != null) {
                mediaTrackListener.showAudioTrackOptions();
            }
        }
    };


    /**
     * A simple adapter for markers
     */
    private static class MarkersPopupAdapter extends ArrayAdapter<Program.Marker> {

        /**
         * May be null, in which case every thumbnail is hidden.
         */
        private ImageLoader imageLoader;

        public MarkersPopupAdapter(Context context, List<Program.Marker> markerList, ImageLoader imageLoader) {
            super(context, R.layout.item_dialog_marker, markerList);

            this.imageLoader = imageLoader;
        }

        /**
         * Reuses convertView when the list supplies one and rebinds all three fields, so recycled
         * rows never keep stale data.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View markerItemView = convertView;
            if (markerItemView == null) {
                markerItemView = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_marker, parent, false);
            }

            ImageView ivMarkerThumbnail = (ImageView) markerItemView.findViewById(R.id.iv_marker_thumbnail);
            TextView tvMarkerTime = (TextView) markerItemView.findViewById(R.id.tv_marker_time);
            TextView tvMarkerDesc = (TextView) markerItemView.findViewById(R.id.tv_marker_desc);

            Program.Marker markerItemData = getItem(position);
            tvMarkerTime.setText(markerItemData.getMatchTime());
            tvMarkerDesc.setText(markerItemData.getCaption());
            // A marker without a type, or a type with an empty icon, hides the thumbnail.
            // INVISIBLE keeps its space so the text columns stay aligned.
            String iconUrl = markerItemData.getMarkerType() == null ? null : markerItemData.getMarkerType().getIcon();
            if (!TextUtils.isEmpty(iconUrl) && imageLoader != null) {
                ivMarkerThumbnail.setVisibility(VISIBLE);
                imageLoader.displayImage(iconUrl, ivMarkerThumbnail);
            } else {
                ivMarkerThumbnail.setVisibility(INVISIBLE);
            }


            return markerItemView;
        }
    }
}
