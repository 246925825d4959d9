/*
 * A list panel of media options that marks the tapped row as activated and reports its position to
 * a MediaTrackListener as an audio track selection. Builder creates it from a layout resource,
 * fsp_player_options by default. The layout is inflated into this view and must contain the
 * media_options_list ListView. The rows come from an adapter set afterwards with
 * setOptionsListAdapter, and show and hide only toggle visibility.
 */
package com.valroto.android.fsp.presentation.view.player;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.view.player.multiaudio.MediaTrackListener;
import com.valroto.android.fsp.util.L;
import com.garderio.media.widget.overlayview.IMediaPlayerControl;
import com.garderio.media.widget.player.MediaFunction;
import com.garderio.media.widget.player.models.RelatedMediaInfo;

public class FspMediaOptionsView extends LinearLayout implements IMediaPlayerControl {
    private ListView mMediaOptionsListView;
    private MediaTrackListener mMediaTrackListener;
    private View mActivatedListItem;


    /**
     * Inflates nothing, so the list field stays null and setOptionsListAdapter needs an instance
     * made with a layout.
     */
    public FspMediaOptionsView(Context context) {
        super(context);
    }

    protected FspMediaOptionsView(Context context, @LayoutRes int layoutResId) {
        super(context);
        initView(context, layoutResId);
    }

    /**
     * Inflation must come before setEvents, which needs the list found here.
     */
    protected void initView(Context context, int layoutResId) {
        View.inflate(context, layoutResId, this);
        mMediaOptionsListView = (ListView) findViewById(R.id.media_options_list);
        setEvents();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        // INVISIBLE keeps the panel's space in the layout, unlike GONE.
        setVisibility(INVISIBLE);
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void update(@NonNull MediaFunction function, RelatedMediaInfo relatedInfo) {

    }

    protected void setEvents() {
        mMediaOptionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                L.get("FspMediaOptionsView").d("multiaudio onItemClick position=" + position);
                // Only one row stays activated: the previously tapped row is cleared before the
                // new one is marked and remembered.
                if (mActivatedListItem != null) mActivatedListItem.setActivated(false);
                view.setActivated(true);
                mActivatedListItem = view;

                if (mMediaTrackListener != null) {
                    // The row position is passed straight through as the selected track index.
                    mMediaTrackListener.onAudioTrackSelected(position);
                }
            }
        });
    }

    public void setOptionsListAdapter(ListAdapter adapter) {
        L.get().d("multiaudio FspMediaOptions setAdapter");
        mMediaOptionsListView.setAdapter(adapter);
    }

    public void setMediaTrackListener(MediaTrackListener listener) {
        mMediaTrackListener = listener;
    }

    public static class Builder {
        private Context context;
        private int layoutResourceId = R.layout.fsp_player_options;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * An overridable factory hook, so a Builder subclass can return a subclass of this view
         * while keeping the same layout handling.
         */
        protected FspMediaOptionsView newViewInstance(Context context, @LayoutRes int layoutResId) {
            return new FspMediaOptionsView(context, layoutResId);
        }

        public void setLayoutResourceId(int layoutResId) {
            this.layoutResourceId = layoutResId;
        }

        public FspMediaOptionsView build() {
            return newViewInstance(context, layoutResourceId);
        }
    }
}
