/*
 * Shows the title, description, duration and category of the media playing under a given main
 * media, styled by an integer theme taken from the arguments. instantiate stores the media and
 * layout values in arguments. onCreateView reads them and inflates the themed info layout.
 * onViewCreated first shows the main media, then any sticky OnSelectVideoToPlay event for the same
 * main media, and later selection events swap the shown media while the fragment is started. When
 * content resumes after an ad, an inner MediaDurationListener replaces the duration text once the
 * player reports a non-zero duration for the current media.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.event.MediaBufferingEndedEvent;
import com.valroto.android.fsp.presentation.event.MediaContentResumeAfterAdEvent;
import com.valroto.android.fsp.presentation.event.MediaRenderingStartedEvent;
import com.valroto.android.fsp.presentation.event.OnSelectVideoToPlay;
import com.valroto.android.fsp.presentation.model.CountryInfo;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.presentation.util.VideoPlayerDetailsThemeUtils;
import com.valroto.android.fsp.presentation.view.VideoPlayerView;

import de.greenrobot.event.EventBus;

public class VideoDetailsFragment extends Fragment {
    private static final String FORMAT_DATE = "EEEE, MMM dd";

    private static final String ARG_THEME = "ARG_THEME";
    public static final String ARG_MEDIA = "ARG_MEDIA";
    private static final String ARG_CONTENT_PADD = "ARG_CONTENT_PADD";
    private static final String ARG_MEDIA_TITLE_SIZE = "ARG_MEDIA_TITLE_SIZE";

    private TextView tvTitle;
    private TextView tvDescription;
    private TextView tvDuration;
    private TextView tvCategory;
    private int theme;
    private CountryInfo countryInfo ;
    private FspMedia mainMedia;
    /**
     * The media whose details are on screen. The duration listener compares incoming events
     * against it, so it must change before a new duration can be accepted.
     */
    private FspMedia currentPlayingMedia;
    /**
     * Set only while waiting for a real duration after an ad. onStart and onStop register and
     * unregister it along with the fragment, so it keeps waiting across a stop.
     */
    private MediaDurationListener mediaDurationListener;

    /**
     * Padding and titleSize are pixel values. Padding is applied to the left and right of the info
     * container, and titleSize is applied with COMPLEX_UNIT_PX.
     */
    public static VideoDetailsFragment instantiate( int theme, int padding, int titleSize, FspMedia media ){
        VideoDetailsFragment instance = new VideoDetailsFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable( ARG_MEDIA, media );
        arguments.putInt( ARG_THEME, theme );
        arguments.putInt( ARG_CONTENT_PADD, padding );
        arguments.putInt( ARG_MEDIA_TITLE_SIZE, titleSize );
        instance.setArguments( arguments );

        return instance;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment and its pending listener receive events only between onStart and onStop,
        // and onStop removes them in reverse order.
        EventBus.getDefault().register( this );
        if( mediaDurationListener != null ){
            EventBus.getDefault().register( mediaDurationListener );
        }
    }

    @Override
    public void onStop() {
        if( mediaDurationListener != null ){
            EventBus.getDefault().unregister( mediaDurationListener );
        }
        EventBus.getDefault().unregister( this );
        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        countryInfo = PresentationUtils.getSupportedCountry();
        View rootView = inflater.inflate( R.layout.fragment_video_details, container, false );
        Bundle arguments = getArguments();
        theme = arguments.getInt( ARG_THEME );
        mainMedia = (FspMedia) arguments.getSerializable( ARG_MEDIA );

        ViewStub stubVideoInfo = (ViewStub) rootView.findViewById( R.id.stub_video_info );
        // Theme 1 selects the dark info layout and any other value the light one. Separately, only
        // theme 2 shows the category.
        if( theme == 1 ){
            stubVideoInfo.setLayoutResource( R.layout.video_player_details_video_info_dark );
        }
        else{
            stubVideoInfo.setLayoutResource( R.layout.video_player_details_video_info_light );
        }
        // Inflating before any findViewById means the lookups below see the themed layout in place
        // of the stub.
        stubVideoInfo.inflate();

        View infoContainer = rootView.findViewById( R.id.ll_info_container );
        int padd = arguments.getInt( ARG_CONTENT_PADD );
        // Only the horizontal padding is replaced; top and bottom keep the layout's values.
        infoContainer.setPadding( padd, infoContainer.getPaddingTop(), padd, infoContainer.getPaddingBottom() );

        tvTitle = (TextView) rootView.findViewById( R.id.tv_title );
        int titleSize = arguments.getInt( ARG_MEDIA_TITLE_SIZE );
        tvTitle.setTextSize( TypedValue.COMPLEX_UNIT_PX, titleSize );
        tvDescription = (TextView) rootView.findViewById( R.id.tv_media_description );
        tvDuration = (TextView) rootView.findViewById( R.id.tv_duration );
        tvCategory = (TextView) rootView.findViewById( R.id.tv_category );

        VideoPlayerDetailsThemeUtils themeUtils = new VideoPlayerDetailsThemeUtils();

        themeUtils.applyMediaTitleTheme( getContext(), theme, tvTitle );
        themeUtils.applyMediaDescriptionValueTheme( getContext(), theme, tvDescription );
        TextView tvDurationLabel = (TextView) rootView.findViewById( R.id.tv_label_duration );
        themeUtils.applyMediaInfoLabelTheme( getContext(), theme, tvDurationLabel );
        themeUtils.applyMediaInfoValueTheme( getContext(), theme, tvDuration );
        themeUtils.applyMediaInfoValueTheme( getContext(), theme, tvCategory );

        return rootView;
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );

        // Showing the main media first gives the views valid content even when no selection was
        // ever posted. A matching sticky event then overrides it.
        setCurrentPlayingMedia( mainMedia );

        // In case a sticky event was posted before this view existed
        OnSelectVideoToPlay currentPlayingMedia = EventBus.getDefault().getStickyEvent( OnSelectVideoToPlay.class );
        if( currentPlayingMedia != null ){
            onEventMainThread( currentPlayingMedia );
        }
    }

    /**
     * Runs on the main thread for each selection posted while started, and is also called directly
     * from onViewCreated for a sticky one. With main media A, an event whose main media is B is
     * dropped, while one for A playing C shows C.
     */
    public void onEventMainThread( OnSelectVideoToPlay event ){
        // Event broadcast for another parent
        if( !mainMedia.equals( event.getMainMedia() ) ){
            return;
        }

        setCurrentPlayingMedia( event.getCurrentPlayingMedia() );
    }

    /**
     * Needs the views from onCreateView. A null or empty description hides the view instead of
     * leaving a blank line.
     */
    private void setCurrentPlayingMedia( FspMedia currentPlayingMedia ){
        this.currentPlayingMedia = currentPlayingMedia;

        tvTitle.setText( currentPlayingMedia.getTitle() );
        if( TextUtils.isEmpty( currentPlayingMedia.getDescription() ) ){
            tvDescription.setVisibility( View.GONE );
        }
        else{
            tvDescription.setVisibility( View.VISIBLE );
            tvDescription.setText( currentPlayingMedia.getDescription() );
        }

        // The duration comes from the media, or from an enclosing player when that value is not
        // positive. It is shown at once and may be replaced later by MediaDurationListener.
        int duration = getMediaDuration( currentPlayingMedia );
        setMediaDuration( duration );

        // Only show category for theme 2
        if ( theme == 2 ){
            tvCategory.setText(currentPlayingMedia.getTrimDefaultCategory());
        }
        else{
            tvCategory.setVisibility( View.GONE );
        }
    }

    /**
     * A resume after an ad registers a listener unless one is already waiting. It waits for the
     * player to report the real duration of the current media.
     */
    public void onEvent( MediaContentResumeAfterAdEvent event ){
        if( mediaDurationListener == null ){
            mediaDurationListener = new MediaDurationListener();
            EventBus.getDefault().register( mediaDurationListener );
        }
    }

    /**
     * The value is multiplied by 1000 before formatting, so 90 is passed as 90000, and a -1 from
     * getMediaDurationFromParent is passed as -1000.
     */
    private void setMediaDuration( int duration ){
        tvDuration.setText( PresentationUtils.createDurationString( duration * 1000 ) );
    }

    /**
     * A default of 0 or less triggers the search through enclosing fragments and the activity.
     */
    private int getMediaDuration( FspMedia media ){
        int defaultContentDuration = PresentationUtils.getDefaultContentDuration( media );
        if( defaultContentDuration <= 0 ){
            defaultContentDuration = getMediaDurationFromParent();
        }

        return defaultContentDuration;
    }

    /**
     * Starts with this fragment itself and walks up getParentFragment until some VideoPlayerView
     * returns a value other than -1, then falls back to the hosting activity. A player returning
     * -1 does not stop the walk, so an outer player can still answer; with no answer the result is
     * -1.
     */
    private int getMediaDurationFromParent(){
        int duration = -1;
        Fragment parent = VideoDetailsFragment.this;
        while( duration == -1 && parent != null ){
            if( parent instanceof VideoPlayerView ) {
                duration = ( (VideoPlayerView) parent ).getMediaDuration();
            }

            parent = parent.getParentFragment();
        }

        if( duration == -1 ){
            FragmentActivity activity = getActivity();
            if( activity != null && activity instanceof VideoPlayerView ){
                duration = ((VideoPlayerView) activity).getMediaDuration();
            }
        }

        return duration;
    }

    /**
     * This is a separate object so it can unregister itself without touching the fragment's own
     * registration. Events for other media and zero durations are ignored, and the listener stays
     * registered while the fragment is started until a non-zero duration arrives.
     */
    public class MediaDurationListener {
        public void onEvent( MediaRenderingStartedEvent event ){
            FspMedia playingMedia = event.getCurrentPlayingMedia();
            if(playingMedia.equals( currentPlayingMedia ) ){
                int duration = event.getMediaDuration();
                if( duration != 0 ){
                    setMediaDuration( duration );
                    // Clearing the field after unregistering lets the next ad resume create a
                    // fresh listener, and keeps onStart and onStop from touching this one again.
                    EventBus.getDefault().unregister( MediaDurationListener.this );
                    mediaDurationListener = null;
                }
            }
        }

        /**
         * Works like the rendering handler but reads getDuration. Whichever of the two events
         * first brings a non-zero duration for the current media sets the text.
         */
        public void onEvent( MediaBufferingEndedEvent event ){
            FspMedia playingMedia = event.getCurrentPlayingMedia();
            if(playingMedia.equals( currentPlayingMedia ) ){
                int duration = event.getDuration();
                if( duration != 0 ){
                    setMediaDuration( duration );
                    EventBus.getDefault().unregister( MediaDurationListener.this );
                    mediaDurationListener = null;
                }
            }
        }
    }
}
