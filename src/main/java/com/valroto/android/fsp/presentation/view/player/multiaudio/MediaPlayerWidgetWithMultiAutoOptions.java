/*
 * Extends the ad-capable player widget with an audio track picker. The picker view takes the place
 * and layout params of the media_options stub. A bottom bar that implements
 * IMediaOptionsControlView receives the audio track count each time playback becomes ready. Both
 * views report back through MediaTrackListener: showAudioTrackOptions lazily builds a list adapter
 * over the player and the translation map and shows the picker, and onAudioTrackSelected hides it
 * and switches the audio track. The player view must implement PlayerViewWithMultiAutoOptions.
 */
package com.valroto.android.fsp.presentation.view.player.multiaudio;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.view.player.FspMediaOptionsView;
import com.valroto.android.fsp.presentation.view.player.ima.MediaPlayerWidgetWithAd;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.garderio.media.widget.overlayview.IMediaSeekbarView;
import com.garderio.media.widget.player.PlayerView;

import java.util.Locale;
import java.util.Map;

public class MediaPlayerWidgetWithMultiAutoOptions extends MediaPlayerWidgetWithAd implements MediaTrackListener {

    private FspMediaOptionsView mMediaOptionsView;
    private IMediaOptionsControlView mMediaOptionsControlView;
    private MediaOptionsAdapter mMediaOptionsAdapter;
    private PlayerViewWithMultiAutoOptions playerViewWithMultiAutoOptions;
    /**
     * Read only when the adapter is first created. Replacing the map after that does not reach an
     * existing adapter.
     */
    private Map<String,String> mapLanguageTranslation;
    /**
     * Registered on the player view in setPlayerView, so the player field is set whenever this
     * fires. Only the ready-and-playing state pushes the audio track count to the bar.
     */
    private Player.DefaultEventListener onVideoPlayListener = new Player.DefaultEventListener() {
        @Override
        public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
            if (playWhenReady && playbackState == Player.STATE_READY) {
                if (mMediaOptionsControlView != null)
                    mMediaOptionsControlView.onOptionsInfo(playerViewWithMultiAutoOptions.getTrackCount(C.TRACK_TYPE_AUDIO));
            }
        }
    };

    public MediaPlayerWidgetWithMultiAutoOptions(final Context context) {
        super(context);
    }

    public MediaPlayerWidgetWithMultiAutoOptions(final Context context, final int mediaTypeId) {
        super(context, mediaTypeId);
    }

    public MediaPlayerWidgetWithMultiAutoOptions(final Context context, @LayoutRes final int layoutResId, final AttributeSet attrs, final int defStyleAttr) {
        super(context, layoutResId, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MediaPlayerWidgetWithMultiAutoOptions(final Context context, @LayoutRes final int layoutResId, final AttributeSet attrs, final int defStyleAttr,
        final int defStyleRes) {
        super(context, layoutResId, attrs, defStyleAttr, defStyleRes);
    }

    public MediaPlayerWidgetWithMultiAutoOptions(final Context context, @LayoutRes final int layoutResId, final AttributeSet attrs) {
        this(context, layoutResId, attrs, 0);
    }

    /**
     * Put the options view in place of the media_options stub and listen for audio track selection
     */
    public void setMediaOptionsView(final FspMediaOptionsView mMediaOptionsView) {
        // Looks up and removes the stub in one step, so the options view can take its slot. A
        // layout without a media_options view makes this throw.
        final RelativeLayout.LayoutParams layoutParams = getLayoutParamsOfViewId(R.id.media_options);

        if (layoutParams == null) {
            throw new NullPointerException("Please add media_options to media widget layout");
        } else if (layoutParams != null && mMediaOptionsView != null) {
            if (!(mMediaOptionsView instanceof View)) {
                throw new IllegalArgumentException("Options view must be a subclass of View or ViewGroup");
            }

            this.mMediaOptionsView = mMediaOptionsView;

            // The new view takes the stub's id and layout params, so it occupies the stub's place
            // in the layout.
            mMediaOptionsView.setId(R.id.media_options);
            addView(mMediaOptionsView, layoutParams);

            this.mMediaOptionsView.setMediaTrackListener(this);
        }
    }

    @Override
    protected void setBottomBarView(@Nullable final IMediaSeekbarView mediaTimelineView) {
        super.setBottomBarView(mediaTimelineView);

        // Add media option listener
        if (mediaTimelineView != null) {
            // Only bars that implement IMediaOptionsControlView get the listener and the track
            // counts; other bars are left as the base class set them.
            if (mediaTimelineView instanceof IMediaOptionsControlView) {
                mMediaOptionsControlView = (IMediaOptionsControlView) mediaTimelineView;

                mMediaOptionsControlView.setMediaTrackListener(this);
            }
        }
    }

    @Nullable
    private RelativeLayout.LayoutParams getLayoutParamsOfViewId(@IdRes final int viewId) {
        // Expects the view with this id to be a ViewStub inside this widget, and returns null when
        // no view has the id.
        final ViewStub viewStub = (ViewStub) findViewById(viewId);
        RelativeLayout.LayoutParams layoutParams = null;

        if (viewStub != null) {
            layoutParams = (RelativeLayout.LayoutParams) viewStub.getLayoutParams();
            removeView(viewStub);
        }

        return layoutParams;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // While the picker is open, any touch on the widget only closes it. The touch is consumed,
        // so it does not reach the base class handling.
        if (mMediaOptionsView != null && mMediaOptionsView.getVisibility() == View.VISIBLE) {
            mMediaOptionsView.hide();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void setPlayerView(final PlayerView playerView) {
        super.setPlayerView(playerView);
        if (playerView != null) {
           // A non-null player view without the audio-track interface is rejected, while null is
           // passed only to the base class.
           if (playerView instanceof PlayerViewWithMultiAutoOptions) {
                this.playerViewWithMultiAutoOptions = (PlayerViewWithMultiAutoOptions) playerView;
                this.playerViewWithMultiAutoOptions.setOnVideoPlayListener(onVideoPlayListener);
            } else {
                throw new IllegalArgumentException("Please use an instance of PlayerViewWithMultiAutoOptions instead");
            }
        }
    }

    @Override
    public void showAudioTrackOptions() {
        if (playerViewWithMultiAutoOptions != null && mMediaOptionsView != null) {
            // The adapter is created once and kept. notifyDataSetChanged on every call refreshes
            // the rows and the selected track from the player's current state.
            if (mMediaOptionsAdapter == null) {
                mMediaOptionsAdapter = new MediaOptionsAdapter(getContext(), playerViewWithMultiAutoOptions,mapLanguageTranslation);
                mMediaOptionsView.setOptionsListAdapter(mMediaOptionsAdapter);
            }

            mMediaOptionsAdapter.notifyDataSetChanged();
            mMediaOptionsView.show();
            hideMediaControls();
        }
    }

    @Override
    public void onAudioTrackSelected(final int index) {
        // Expects both the options view and the player view to be set, as they must be before
        // showAudioTrackOptions can show the picker.
        mMediaOptionsView.hide();

        playerViewWithMultiAutoOptions.setAudioTrack(index);
    }

    public static class Builder extends MediaPlayerWidgetWithAd.Builder {

        private FspMediaOptionsView mediaOptionsView;
        private Map<String,String> mapLanguageTranslation;
        /**
         * The map may be null and is passed on in build. The one-argument constructor leaves it
         * null, so labels fall back to ISO language names or raw track ids.
         */
        public Builder(final Context context,Map<String,String> mapLanguageTranslation) {
            super(context);
            this.mapLanguageTranslation = mapLanguageTranslation;
        }

        public Builder(final Context context) {
            super(context);
        }

        @Override
        protected MediaPlayerWidgetWithMultiAutoOptions createNewInstance(final Context context, final int mediaTypeId) {
            return new MediaPlayerWidgetWithMultiAutoOptions(context, mediaTypeId);
        }

        public void setMediaOptionsView(final FspMediaOptionsView mediaOptionsView) {
            this.mediaOptionsView = mediaOptionsView;
        }

        public MediaPlayerWidgetWithMultiAutoOptions build() {
            // The result is cast to this class, so the base build must produce an instance of it.
            final MediaPlayerWidgetWithMultiAutoOptions mediaPlayerWidget = (MediaPlayerWidgetWithMultiAutoOptions) super.build();

            // Called even when no options view was set; the stub is then removed with nothing put
            // in its place.
            mediaPlayerWidget.setMediaOptionsView(mediaOptionsView);
            mediaPlayerWidget.setMapLanguageTranslation(mapLanguageTranslation);

            return mediaPlayerWidget;
        }

        public void setMapLanguageTranslation(Map<String,String> mapLanguageTranslation){
            this.mapLanguageTranslation = mapLanguageTranslation;
        }
    }

    /**
     * A list adapter over the player's audio tracks. It gives one row per track, labelled with a
     * translated language name and marked activated when it is the selected track.
     */
    public static class MediaOptionsAdapter extends BaseAdapter {

        private PlayerViewWithMultiAutoOptions mPlayer;
        private Context mContext;
        private Map<String,String> mapTranslation;

        public MediaOptionsAdapter(final Context context, final PlayerViewWithMultiAutoOptions player,Map<String,String> mapTranslation) {
            this.mContext = context;
            this.mPlayer = player;
            this.mapTranslation = mapTranslation;
        }

        @Override
        public int getCount() {
            // With no player, the list is empty.
            if (mPlayer != null)
                return mPlayer.getTrackCount(C.TRACK_TYPE_AUDIO);
            return 0;
        }

        @Override
        public Format getItem(final int position) {
            // Positions out of range give null instead of being passed to the player.
            if (position >= 0 && position < getCount()) {
                return mPlayer.getTrackFormat(C.TRACK_TYPE_AUDIO, position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            if (convertView == null) {
                final LayoutInflater inflater = LayoutInflater.from(mContext);
                // Inflated without a parent, so the layout params declared on the item's root are
                // not applied.
                convertView = inflater.inflate(R.layout.item_media_option, null);
            }

            final Format trackInfo = getItem(position);
            // A null format leaves the row unchanged, including any text left in a recycled view.
            if (trackInfo != null) {
                final TextView optionNameView = (TextView) convertView.findViewById(R.id.option_name);
                String id = trackInfo.id;
                id = translateLanguageCode(mapTranslation,id);
                // Falls back to the raw track id when no translation is found.
                optionNameView.setText(id == null ? trackInfo.id : id);

                // The state is set in both branches because rows are recycled; a stale activated
                // flag would mark the wrong track.
                if (mPlayer.getSelectedTrack(C.TRACK_TYPE_AUDIO) == position) {
                    convertView.setActivated(true);
                } else {
                    convertView.setActivated(false);
                }
            }

            return convertView;
        }

        //Look the name up in the given map, otherwise treat it as an ISO language code and use its display language
        private String translateLanguageCode(Map<String,String> mapTranslation,String id){
            String displayLanguage = null;
            if(mapTranslation!=null && id!=null){
                displayLanguage = mapTranslation.get(id);
            }
            // Example: id "EN" with no map entry matches the two-letter code "en" and yields its
            // name in the default locale, such as English. Three-letter codes, a null id or no
            // match return null.
            if(displayLanguage==null){
                for (String isoLanguage : Locale.getISOLanguages()) {
                    if(isoLanguage.equalsIgnoreCase(id)){
                        Locale  locale     = new Locale(isoLanguage);
                        displayLanguage = locale.getDisplayLanguage();
                    }
                }
            }
            return displayLanguage;
        }

    }

    /**
     * Affects labels only if called before the first showAudioTrackOptions, because the adapter
     * keeps the map it was created with.
     */
    public void setMapLanguageTranslation(Map<String,String> mapLanguageTranslation){
        this.mapLanguageTranslation = mapLanguageTranslation;
    }
}
