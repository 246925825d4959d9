/*
 * Horizontally scrolling playback timeline view with a draggable seek thumb, marker icons placed
 * by time and team row, a panel of competitor labels, and a background that can shade an unused
 * left part. The host calls start() to set the live and phone flags, then calls
 * updateWithVideoInfo repeatedly. Each accepted update picks the program at the current time from
 * the InteractiveDataManager, refreshes the team labels, repositions markers (non-phone only), the
 * thumb and the background, and may schedule a scroll to the right end. Touches go either to
 * SeekThumbTouchListener for drags or to a GestureDetector for taps and scrolls; taps in the strip
 * above the scroll view seek, and taps below report nearby markers. Time and pixels map as a
 * fraction of the content width times duration, except for live streams shorter than 9,000,000 ms
 * (two and a half hours), where the content stands for a fixed window of that length ending at the
 * right edge.
 */
package com.valroto.android.fsp.presentation.view.player.interactive;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.model.Program;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.util.L;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InteractiveTimelineControl extends RelativeLayout implements ITimeLineControl {

    /**
     * Slop in pixels added around the seek thumb's hit box and to the top tap strip, so touches
     * slightly outside still count.
     */
    public static final int TOUCH_OFFSET = 10;
    /**
     * Five minutes in milliseconds: the half-width of the marker search window around a tapped
     * time, and how close to the end a time must be to keep following the live edge.
     */
    private static final long TIME_OFFSET = 5 * 60	 * 1000;
    private static final long TIME_OFFSET_TO_AUTO_SCROLL = 5 * 60	 * 1000;
    /**
     * Full ClipDrawable level; levels from 0 to this value show a proportional share of the
     * clipped drawable.
     */
    private static final int MAX_CLIP_DRAWABLE_VALUE = 10000;
    private static final int SCROLLVIEW_SCROLL_OFFSET = 10;

    /**
     * Defaults to phone mode until start() says otherwise; phone mode skips markers, the
     * short-live layout and the background shading.
     */
    private boolean isPhone = true;
    private boolean isLive = false;
    private long currentStartTime = 0;
    /**
     * -1 until the first accepted update, which makes the onSizeChanged replay a no-op before any
     * video info arrives.
     */
    private long currentDuration = -1;
    private long currentPlayHeadPosition = -1;
    private boolean isSeekThumbDragging = false;
    /**
     * When true, each accepted update scrolls the timeline fully right so the view follows the
     * newest content.
     */
    private boolean shouldAutoScrollToRight = false;

    private View seekThumb;
    private LinearLayout llTeamLayout;
    private TimelineContentLayout flTimelineContent;
    private ObservableHScrollView svTimeLine;

    private InteractiveDataManager interactiveDataManager;
    private GestureDetector gestureDetector;
    private SeekThumbTouchListener onSeekThumbTouchListener;
    private OnProgramChangeListener onProgramChangeListener;
    private OnTimelineControlTouchedListener onTimelineControlTouchedListener;
    private OnTimelineScrollListener onTimelineScrollListener;
    private ImageLoader imageLoader;
    private int markerWidth = 0;
    /**
     * Top layer of the scroll view background; its level sets how much of the left side is drawn
     * in the default colour over the progress colour.
     */
    private ClipDrawable timelineBgrDrawable;
    private OnSeekThumbCompleteListener onSeekThumbCompleteListener;

    public InteractiveTimelineControl(Context context) {
        this(context, null);
    }

    public InteractiveTimelineControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractiveTimelineControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InteractiveTimelineControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void setInteractiveData(InteractiveDataManager interactiveDataManager){
        this.interactiveDataManager = interactiveDataManager;
    }

    /**
     * Inflates the layout, wires the scroll, touch and gesture listeners, and builds the two-layer
     * background whose clip level updateTimeLineBackground later changes.
     */
    private void initView(){
        LayoutInflater.from(getContext())
                .inflate(R.layout.control_interactive_timeline, this, true);
        flTimelineContent = (TimelineContentLayout) findViewById(R.id.fl_timeline_content);
        svTimeLine = (ObservableHScrollView)findViewById(R.id.sv_timeline_content);
        llTeamLayout = (LinearLayout) findViewById(R.id.ll_team_panel);
        seekThumb = findViewById(R.id.iv_play_marker);
        svTimeLine.setOnHScrollListener(new TimelineScrollListener());
        onSeekThumbTouchListener = new SeekThumbTouchListener();
        gestureDetector = new GestureDetector(getContext(), new OnTapEventGestureListener());
        // A default manager exists so calls made before setInteractiveData find an empty data set.
        interactiveDataManager = new InteractiveDataManager();
        //setup timeline background 
        int timelineProgressPartColor = getContext().getResources().getColor(R.color.interactive_timeline_progress_bgr);
        int timelineDefaultColor = getContext().getResources().getColor(R.color.interactive_timeline_bgr);       
        Drawable progressDrawable = new ColorDrawable(timelineProgressPartColor);
        ColorDrawable bgrDrawable = new ColorDrawable(timelineDefaultColor);
        // Clipped from the left horizontally: at level L only the left L/10000 of the default
        // colour is drawn.
        timelineBgrDrawable = new ClipDrawable(bgrDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // Progress colour is the bottom layer and the clipped default colour covers it from the
        // left.
        Drawable[] layers = {progressDrawable, timelineBgrDrawable};
        LayerDrawable layerListTimeline = new LayerDrawable(layers);
        svTimeLine.setBackgroundDrawable(layerListTimeline);   
        // Level 0 hides the clip layer completely, so the whole bar shows the progress colour
        // until a live short-window update sets a level.
        timelineBgrDrawable.setLevel(0);
        markerWidth = getContext().getResources().getDimensionPixelSize(R.dimen.marker_size);
    }

    public void setOnTimelineControlTouchedListener(OnTimelineControlTouchedListener onTimelineControlTouchedListener) {
        this.onTimelineControlTouchedListener = onTimelineControlTouchedListener;
    }

    public void setOnTimelineScrollListener(OnTimelineScrollListener onTimelineScrollListener) {
        this.onTimelineScrollListener = onTimelineScrollListener;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnProgramChangeListener(OnProgramChangeListener onProgramChangeListener) {
        this.onProgramChangeListener = onProgramChangeListener;
    }

    private void updateControlOnScroll(float distanceX, float distanceY){
        // Time under the thumb centre: translation plus half its width plus scroll, minus the team
        // panel, as a share of content width. Example: 290 + 10 + 500 - 100 = 700 on 1400 px with
        // duration 3,600,000 gives 1,800,000.
        long seekThumbTime = (long)((seekThumb.getTranslationX() + seekThumb.getWidth() / 2.0f + svTimeLine.getScrollX() - llTeamLayout.getWidth())/(float)flTimelineContent.getWidth() * currentDuration);
        // Follows the live edge only when the scroll view cannot scroll further right and the
        // thumb is within five minutes of the end.
        shouldAutoScrollToRight = !svTimeLine.canScrollHorizontally(1) && seekThumbTime >= (currentDuration - TIME_OFFSET);
        if(onTimelineScrollListener != null){
            // The gesture distances are passed as the new coordinates, always flagged as
            // user-driven.
            onTimelineScrollListener.onScrollChanged(svTimeLine, distanceX, distanceY, true);
        }
    }

    /**
     * Seeks to the time under an x in this control's coordinates, moves the thumb there and
     * reports the time; it does nothing without a completion listener.
     */
    private void onSeekbarTapped(float position){
        if(onSeekThumbCompleteListener != null){
            float oposition = position;
            // transform to timeline position 
            position += svTimeLine.getScrollX() - llTeamLayout.getWidth();
            long offsetStartTime = 0;
            float percentage = 0f;
            percentage = (position) / flTimelineContent.getWidth();
            /* is Live and duration is lower than 2h.30m*/
            long time = (long) (percentage * currentDuration + offsetStartTime);
            // Live short window on tablets: the content's left part stands for time before the
            // stream began. Example: duration 4,500,000 and width 1200 give a first part of 600
            // px; x 900 maps to (900 - 600) / 600 = 0.5, i.e. 2,250,000 ms, and x below 600 gives
            // -1.
            if(isLive && currentDuration < 9000000 && !isPhone){
                float firstPartWidth = (1.0f - ((float)currentDuration/9000000f)) * flTimelineContent.getMeasuredWidth();
                float secondPartWidth = (flTimelineContent.getMeasuredWidth() - firstPartWidth);
                if(position >= firstPartWidth) {
                    percentage = (position - firstPartWidth) / secondPartWidth;
                    time = (long) (percentage * currentDuration + offsetStartTime);
                } else{
                    time = -1;
                }
            }
            L.get("D.Vu").d("On Seekbar tapped "+oposition+"/"+flTimelineContent.getWidth()+" "+time+"/"+currentDuration+"");
            // A -1 time means the tap fell in the empty part, so neither the thumb nor the
            // listener is touched.
            if( time != -1) {
                // Centres the thumb on the raw tap x, not on the scrolled content x.
                seekThumb.setTranslationX(oposition - seekThumb.getWidth() / 2.0f);
                shouldAutoScrollToRight = time >= (currentDuration - TIME_OFFSET);
                onSeekThumbCompleteListener.onSeekThumbCompleted(time);
            }
        }
    }

    /**
     * The x is measured from the team panel's right edge; the y argument is not used in the
     * mapping.
     */
    private void onTimelineTapped(float xPosition, float abscisa){
        if(onTimelineControlTouchedListener != null) {
            if (!interactiveDataManager.isMarkerEmpty()) {
                long time = convertTimelinePositionToTime(xPosition, currentDuration, currentStartTime, isLive);
                L.get("D.Vu").d("Timeline touch time "+time);
                // A negative time means the tap missed the mapped area, so no listener call is
                // made.
                if (time >= 0) {                 
                    // Window clamped at zero; subMap includes the start key and excludes the end
                    // key. Example: time 600,000 looks at markers from 300,000 up to but not
                    // including 900,000.
                    long startWindowTime = (time - TIME_OFFSET) >= 0 ? (time - TIME_OFFSET) : 0;
                    long endWindowTime = (time + TIME_OFFSET);
                    Map<Long, Program.Marker> markersWindow = interactiveDataManager.getMarkers().subMap(startWindowTime, endWindowTime);
                    List<Program.Marker> markers = new ArrayList<>(markersWindow.values());
                    // Converts the x back to the parent's coordinates by adding this view's x,
                    // left padding and the team panel width.
                    onTimelineControlTouchedListener.onTimelineTouched(markers, xPosition+getX()+getPaddingLeft()+llTeamLayout.getWidth());
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A DOWN on the thumb is taken from the children so this view's onTouchEvent receives the
        // whole drag.
        if(isTouchedOnSeekThumb(ev)){
            if(ev.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            }
        }
        // Other events are fed to the gesture detector and taken only when it reports them
        // handled.
        return gestureDetector.onTouchEvent(ev);
    }   

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        L.get("D.Vu").d("On timeline  touch event "+ev.getAction()+" "+ev.getX()+"/"+ev.getRawX()+" "+ev.getY()+"/"+ev.getRawY()+" "+flTimelineContent.getHeight());
        // A DOWN on the thumb starts a drag; elsewhere it only begins a gesture.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){          
            if(isTouchedOnSeekThumb(ev)){
                onSeekThumbTouchListener.onTouch(seekThumb, ev);
            } else {        
                gestureDetector.onTouchEvent(ev);
            }
        } else {
            onSeekThumbTouchListener.onTouch(seekThumb, ev);
            gestureDetector.onTouchEvent(ev);
        }
        // Always consuming keeps the rest of the gesture's events coming to this view.
        return true;
    }

    private boolean isTouchedOnSeekThumb(MotionEvent ev) {
        float posX = ev.getX();
        float posY = ev.getY();
        Rect rect = new Rect();
        // Grows the thumb's hit rect by the slop on the left, right and top, while the bottom is
        // pulled up by the content height minus the slop, so touches over the marker area below do
        // not start a drag.
        UiUtils.getHitRect(seekThumb, rect);
        rect.top -= TOUCH_OFFSET;
        rect.bottom += TOUCH_OFFSET - flTimelineContent.getHeight();
        rect.left -= TOUCH_OFFSET;
        rect.right += TOUCH_OFFSET;
        return rect.contains((int) posX, (int) posY);
    }

    /**
     * Needs a measured view; deletions are applied even when nothing is repositioned.
     */
    public void updateMarkersView(long playHeadPosition, long realTimePosition) {
        removeDeletedMarkers();
        if (!interactiveDataManager.isMarkerEmpty() && getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            currentStartTime = 0;
            if(isLive) {
                // In live mode the start time is how far the real time is ahead of the play head.
                // Example: 10,000,000 and 4,000,000 give 6,000,000; a play head ahead of real time
                // gives 0.
                currentStartTime = realTimePosition > playHeadPosition ? realTimePosition - playHeadPosition : 0;               
            }
            rePositionMarkers(playHeadPosition);
        }
    }
   
    private void rePositionMarkers(long playHeadPosition){
        // Every marker gets an x from its time and a y from its team row; missing views are
        // created on the way.
        for (Map.Entry<Long, Program.Marker> markerEntry : interactiveDataManager.getMarkers().entrySet()) {
            long markerTime = markerEntry.getKey();
            Program.Marker marker = markerEntry.getValue();
            Program program = interactiveDataManager.getProgramFromMarkerTime(markerTime);
            float xPosition = calculateMarkerPosition(playHeadPosition, markerTime, isLive);
            float teamPosition = calculateTeamPosition(marker, program);
            updateMarkerView(marker, xPosition * flTimelineContent.getMeasuredWidth(), teamPosition);
        }
    }

    private void removeDeletedMarkers(){   
        // Ids are cleared after each pass, so each deletion removes its view only once.
        List<Long> deletedMarkersId = interactiveDataManager.getDeletedIds();
        if(deletedMarkersId != null){
            for(Long id : deletedMarkersId){
                removeMarkerViewWithMarkerId(id);
            }
        }
        interactiveDataManager.clearDeletedIds();
    }

    private MarkerView addTimeMarker(Program.Marker marker){
        MarkerView timeMarker = new MarkerView(getContext());
        // The marker id becomes the view id so findMarkerViewWithMarkerId can look the view up
        // later.
        timeMarker.setId((int)marker.getId());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(markerWidth, FrameLayout.LayoutParams.MATCH_PARENT);
        // Inserted before the last two children so those stay drawn above the markers.
        flTimelineContent.addView(timeMarker, flTimelineContent.getChildCount() - 2, layoutParams);
        Program.MarkerType markerType = marker.getMarkerType();
        // Without a marker type the view keeps its default look; the icon also needs an image
        // loader.
        if(markerType != null) {
            if(imageLoader != null){
                imageLoader.displayImage(markerType.getIcon(), timeMarker.getIvMarkerImageView());
            }
            timeMarker.setSetPointMaker(markerType.isSetPointMarker());
        }
        return timeMarker;
    }

    private MarkerView updateMarkerView(Program.Marker marker, float xPosition, float teamPosition){
        MarkerView markerView = findMarkerViewWithMarkerId(marker.getId());
        if(markerView == null){
            markerView = addTimeMarker(marker);
        }
        // Subtracts half the marker width so the marker is centred on its time.
        markerView.setTranslationX(xPosition - markerWidth/2.0f);
        markerView.setMarkerPosition(teamPosition);
        return markerView;
    }

    private MarkerView findMarkerViewWithMarkerId(long markerId){
        MarkerView markerView =  (MarkerView) flTimelineContent.findViewById((int)markerId);
        return markerView;
    }

    private void removeMarkerViewWithMarkerId(long markerId){
        MarkerView markerView = findMarkerViewWithMarkerId(markerId);
        if(markerView != null){
            flTimelineContent.removeView(markerView);
        }
    }

    private void updateSeekThumb(long duration, long playHeadPosition){     
        // Clamps the play head to the duration so the thumb never passes the end.
        playHeadPosition = playHeadPosition > duration ? duration : playHeadPosition;
        // While the user drags, updates leave the thumb alone so they do not fight the finger.
        if(!isSeekThumbDragging) {
            float position = 0f;
            /* is Live and duration is lower than 2h.30m*/
            if (isLive && duration < 9000000 && !isPhone) {
                /* Time left is the time difference between created time and actual time
                * created time is the start of broadcast if all the dvr is available
                * actual time is the time that will be played right now
                * */
                float timeLeft = (float)(duration - playHeadPosition);
               /* time left is placed relative to a 2h.30m timeline ending at the view's right edge
               */
                position = (1.0f - timeLeft / 9000000f) * flTimelineContent.getMeasuredWidth();
            } else {
                // Plain fraction of the content width. Example: 3,000,000 of 3,600,000 on 1200 px
                // gives 1000.
                position = playHeadPosition / (float) duration * flTimelineContent.getMeasuredWidth();
            }
            /* SeekThumb is positioned taking width into account*/
            position -= seekThumb.getMeasuredWidth() / 2f;
            /* Scroll view horizontal position is updated*/
            position -= svTimeLine.getScrollX();
            /* Relative position goes from 0 to width*/
            position += llTeamLayout.getWidth();
            // Hides the thumb once the scroll pushes it behind the team panel.
            if (position <= llTeamLayout.getWidth() - seekThumb.getWidth()) {               
                seekThumb.setVisibility(View.GONE);
            } else {
                seekThumb.setTranslationX(position);
                seekThumb.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateTeamLayouts(Program program, long playHeadPosition){
        Program finalProgram = program;
        if(program != null){
            // The program is dropped and reported as null when its end time is negative or a
            // positive end time has passed; an end time of 0 keeps it.
            if(program.getEndTimeAsMillis() < 0 || (program.getEndTimeAsMillis() > 0 && playHeadPosition > program.getEndTimeAsMillis())){
                finalProgram = null;
                hideTeamLayout();
            } else {
                showTeamLayout(program.getCompetitors());
            }
        } else {
            hideTeamLayout();
        }
        if(onProgramChangeListener != null){
            onProgramChangeListener.onProgramChange(finalProgram);
        }
    }

    private void showTeamLayout(List<Program.Competitor> competitorList){
        // Rebuilds the labels from scratch on each program change.
        llTeamLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A height of 0 with weight 1 gives each competitor label an equal share of the panel's
        // height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        layoutParams.weight = 1;
        for (Program.Competitor team : competitorList){
            View teamView = createTeamView(team, inflater);
            llTeamLayout.addView(teamView, layoutParams);
        }
    }

    private void hideTeamLayout(){
        for (int i = 0; i < llTeamLayout.getChildCount(); i++){
            // INVISIBLE keeps the labels' space, so the panel width used in every position
            // calculation stays the same.
            llTeamLayout.getChildAt(i).setVisibility(View.INVISIBLE);
        }
    }

    private View createTeamView(Program.Competitor team, LayoutInflater inflater){
        TextView teamView = (TextView) inflater.inflate(R.layout.item_team_layout, llTeamLayout, false);
        // The abbreviation is preferred; the full name is used when it is null or empty.
        if(TextUtils.isEmpty(team.getAbbreviation())){
            teamView.setText(team.getName());
        }else{
            teamView.setText(team.getAbbreviation());
        }       
        return teamView;
    }

    // Public interface start
    public void start(boolean isLive, boolean isPhone) {
        this.isLive = isLive;
        this.isPhone = isPhone;
        shouldAutoScrollToRight = isLive;
    }

    /**
     * Last real time received, stored even when an update is ignored, so onSizeChanged can replay
     * it.
     */
    private long currentTime;

    /**
     * Program found on the last accepted update, compared by id to detect a change.
     */
    private Program currentProgram;

    @Override
    public void updateWithVideoInfo(final long duration, final long playHeadPosition, long realTime) {
        // Ignored until the duration is positive and the view has a width, since every position
        // divides by or scales with them.
        if(duration > 0 && getWidth() > 0){
            // Live: the wall-clock time now playing. Example: real time 10,000,000, duration
            // 3,600,000 and play head 3,000,000 give 9,400,000. Video on demand uses the play head
            // itself.
            long timeWithOffset = realTime - (duration - playHeadPosition);
            if(!isLive) {
                timeWithOffset = playHeadPosition;
            }
            Program program = interactiveDataManager.getProgramFromMarkerTime(timeWithOffset);
            // Team labels are refreshed only when the program id changes or a program appears or
            // disappears, tested with the exclusive or.
            if(currentProgram != null && program != null){
                if(currentProgram.getId() != program.getId()){
                    updateTeamLayouts(program, timeWithOffset);
                }
            } else if((currentProgram == null) ^ (program == null)){
                updateTeamLayouts(program, timeWithOffset);
            }
            if(!isPhone){
                updateMarkersView( duration, realTime);
            }
            updateSeekThumb(duration, playHeadPosition);
            flTimelineContent.setDuration(duration, isLive, isPhone);
            if(shouldAutoScrollToRight){
                // Posted so the full scroll runs after this update instead of in the middle of it.
                svTimeLine.post(new Runnable() {
                    @Override
                    public void run() {
                        svTimeLine.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                });
            }
            updateTimeLineBackground(playHeadPosition, duration);
            // Stored last so scroll callbacks and size changes reuse the values of this update.
            this.currentDuration = duration;
            this.currentPlayHeadPosition = playHeadPosition;
            this.currentProgram = program;
        }
        currentTime = realTime;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Positions depend on width, so a new non-zero width replays the last update.
        if (w != oldw && w > 0) {
            updateWithVideoInfo(currentDuration, currentPlayHeadPosition, currentTime);
        }
    }
    // Public interface end

    private void updateTimeLineBackground(long playHeadPosition, long duration){
        if(!isPhone && isLive && duration <= 9000000 && timelineBgrDrawable != null) {
            // Shades the share of the bar before the stream began. Example: duration 4,500,000
            // gives (1 - 0.5) * 10000 = 5000, the left half in the default colour.
            int levelToSet = ((int)((1 - (duration/9000000f)) * MAX_CLIP_DRAWABLE_VALUE));
            timelineBgrDrawable.setLevel(levelToSet);
            timelineBgrDrawable.invalidateSelf();
        }
    }

    /**
     * Returns -1 for an x past the scroll view's visible width or, in the live short window, for
     * an x in the empty left part.
     */
    private long convertTimelinePositionToTime(float position, long duration, long offsetStartTime, boolean isLive){
        long time = -1;
        if(position <= svTimeLine.getWidth()) {
            /* Time is the timeline scroll position + position which is computed using size and time*/
            float percentage = (position + svTimeLine.getScrollX()) / flTimelineContent.getMeasuredWidth();
            /* is Live and duration is lower than 2h.30m*/
            time = (long) (percentage * duration);
            if(isLive && duration < 9000000){
                /*
                * Two drawn parts with dynamic size, the click position is mapped
                * into the second part
                */
                float firstPartWidth = (1.0f - ((float)duration/9000000f)) * flTimelineContent.getMeasuredWidth();
                float secondPartWidth = (flTimelineContent.getMeasuredWidth() - firstPartWidth);
                if(position >= firstPartWidth) {
                    percentage = (position - firstPartWidth) / secondPartWidth;
                    time = (long) (percentage * duration);
                } else{
                    time = -1;
                }
            }
        }
        return time;
    }

    /**
     * Returns the top y that centres a marker in its team's row, using two rows when there is no
     * program. Example: height 200, two teams, marker 40: each row is 100, the spare 60 gives 30,
     * and row 1 gives 130. A negative position puts the marker a third of the way down.
     */
    private float calculateTeamPosition(Program.Marker marker, Program program){
        int teamPosition = marker.getPosition();
        int teamCount = program != null ? program.getCompetitors().size() : 2;
        float availableRelativeHeight = flTimelineContent.getMeasuredHeight()/(float)teamCount - markerWidth;
        float yPosition = availableRelativeHeight/2.0f;
        if(teamPosition > -1){
            yPosition += (1.0f/(float)teamCount * teamPosition) * (flTimelineContent.getMeasuredHeight());
        } else {           
            yPosition = (1.0f/3.0f) * (flTimelineContent.getMeasuredHeight());
        }
        return yPosition;
    }

    /**
     * Returns a fraction of the content width. Live with the reference time below 9,000,000: 1 -
     * (reference - marker) / 9,000,000, so a marker at the reference lands at 1.0 and one
     * 4,500,000 earlier at 0.5. Otherwise the marker time divided by the reference.
     */
    private float calculateMarkerPosition(long playHeadPosition, long markerTime, boolean isLive){
        float xPosition = 0f;
        /* is Live and duration is lower than 2h.30m*/
        if (isLive && playHeadPosition < 9000000) {
            /* Time left is the time difference between created time and actual time
            * created time is the start of broadcast if all the dvr is available
            * actual time is the time that will be played right now
            * */
            float timeLeft = (float)(playHeadPosition - markerTime);
            /* time left is placed relative to a 2h.30m timeline ending at the view's right edge
            */
            xPosition = (1.0f - timeLeft / 9000000f);
        } else {
            xPosition = markerTime / (float) playHeadPosition;
        }
        return xPosition;
    }

    public void setOnSeekThumbCompleteListener(OnSeekThumbCompleteListener onSeekThumbCompleteListener) {
        this.onSeekThumbCompleteListener = onSeekThumbCompleteListener;
    }

    /**
     * Receives the markers within five minutes of a tap and the tap x in the parent's coordinates.
     */
    public interface OnTimelineControlTouchedListener{
        void onTimelineTouched(List<Program.Marker> markersOnClick, float xPosition);
    }

    /**
     * Receives null when there is no current program or it has ended.
     */
    public interface OnProgramChangeListener{
        void onProgramChange(Program program);
    }

    /**
     * This class always passes the gesture's scroll distances as the new x and y, with fromUser
     * set to true.
     */
    public interface OnTimelineScrollListener{
        void onScrollChanged(HorizontalScrollView scrollView, float newX, float newY, boolean fromUser);
    }

    /**
     * Called only when a tap or thumb release maps to a time other than -1.
     */
    public interface OnSeekThumbCompleteListener{
        /* Position is given between 0 - video duration based on the seekbar visual position*/
        void onSeekThumbCompleted(float position);
    }
 
    /**
     * A tap above the scroll view seeks; a tap on the scroll view reports the markers near its
     * time.
     */
    private class OnTapEventGestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            float positionX = e.getX();
            float positionY = e.getY();
            /*
            * positionY actually goes from 0 to height - scrollview height, but in order to
            * use offset the range we pas above 0 should be (- OFFSET)
             */
            float positionYIn = -TOUCH_OFFSET;
            // The seek strip runs from the slop above the top to the slop below the area above the
            // scroll view.
            float positionYMax = getHeight() - svTimeLine.getHeight() + TOUCH_OFFSET;
            if(positionY >= positionYIn && positionY <= positionYMax) {
                onSeekbarTapped(positionX);
            } else{
                int width = llTeamLayout.getWidth();
                // Shifts x so it is measured from the team panel's right edge.
                onTimelineTapped(positionX-width, positionY);
            }
             return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            L.get("D.Vu").d("On timeline Scroll ");
            updateControlOnScroll(distanceX, distanceY);
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            L.get("D.Vu").d("On timeline fling");
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * Moves the thumb by the finger's movement, clamps it, and on release seeks to its centre; a
     * cancel restores the state saved on DOWN.
     */
    private class SeekThumbTouchListener implements OnTouchListener{
        private float startDownX = 0f;
        private int currentTimelineScrollX = 0;
        private float seekThumbSizeOffset = 0;
        private float currentXPosition = -1;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            L.get("D.Vu").d("On Action cancel "+action);
            switch (action){
                case MotionEvent.ACTION_DOWN:{
                    // A second DOWN during a drag does not reset the saved start state.
                    if(!isSeekThumbDragging){
                        isSeekThumbDragging = true;
                        startDownX = event.getRawX();
                        currentXPosition = seekThumb.getTranslationX();
                        seekThumbSizeOffset = (float) seekThumb.getWidth() / 2.0f;
                        currentTimelineScrollX = svTimeLine.getScrollX();
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE:{
                    if(isSeekThumbDragging){
                        // Raw screen x makes the delta independent of the thumb's and the scroll
                        // view's own movement.
                        float dx = event.getRawX() - startDownX;
                        /* Just add the event change*/
                        startDownX = event.getRawX();
                        float positionX = seekThumb.getTranslationX() + dx;
                        // By default the thumb centre stays between the team panel's right edge
                        // and the control's right padding edge.
                        float leftLimit = -seekThumbSizeOffset + llTeamLayout.getWidth();
                        float rightLimit = getWidth() - getPaddingRight() - seekThumbSizeOffset;
                        if (isLive && currentDuration < 9000000) {
                            if (!isPhone) {
                                // Live short window on tablets: the left limit moves to where the
                                // filled part begins, and no edge scrolling happens.
                                leftLimit = (1.0f - (currentDuration / 9000000f)) * svTimeLine.getWidth() + llTeamLayout.getWidth();
                                leftLimit -= seekThumbSizeOffset;
                            }
                        } else {
                            if (positionX <= leftLimit) {                               
                                // At either edge the scroll view is asked to keep scrolling in
                                // that direction, with -10 at the left and 10 at the right.
                                svTimeLine.startAutoScrollHorizontal(-10);
                                positionX = leftLimit;
                            } else if(positionX >= rightLimit){
                                svTimeLine.startAutoScrollHorizontal(10);
                                positionX = rightLimit;
                            }                           
                        }
                        // Final clamp for every mode.
                        positionX = positionX <= leftLimit ? leftLimit : (positionX > rightLimit) ? rightLimit : positionX;
                        seekThumb.setTranslationX(positionX);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:{
                    if(isSeekThumbDragging) {
                        svTimeLine.cancelAutoScroll();                  
                        // Seeks using the thumb centre as the tap position.
                        onSeekbarTapped(seekThumb.getTranslationX() + seekThumbSizeOffset);
                    }
                    isSeekThumbDragging = false;
                    break;
                }
                case MotionEvent.ACTION_CANCEL:{
                    isSeekThumbDragging = false;
                    // Puts the thumb and the scroll position back as they were at DOWN.
                    seekThumb.setTranslationX(currentXPosition);
                    svTimeLine.cancelAutoScroll();
                    svTimeLine.smoothScrollTo(currentTimelineScrollX, 0);
                    currentTimelineScrollX = 0;
                    break;
                }
            }
            // Parents may not intercept while a drag runs; the lock is lifted once it ends.
            requestDisallowInterceptTouchEvent(isSeekThumbDragging);
            return true;
        }
    }

    /**
     * The thumb's x subtracts the scroll offset, so it is placed again on every scroll change.
     */
    private class TimelineScrollListener implements ObservableHScrollView.HScrollViewListener{

        @Override
        public void onScrollChanged(HorizontalScrollView scrollView, int x, int y, int oldX, int oldY) {
            updateSeekThumb(currentDuration, currentPlayHeadPosition);
        }
    }

}
