/*
 * Horizontal top bar for the video details player, showing the media title and a playlist
 * indicator, with back, share, comment and options buttons. All four buttons share one click
 * handler: share, comment and options go to the EventListener, and back posts a
 * TitleBarItemViewClicked event on the default EventBus. Fading in is allowed only after
 * setAllowShowingTopBar(true), while fading out is always allowed, and each fade cancels the one
 * before it.
 */
package com.valroto.android.fsp.presentation.view.player;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.event.TitleBarItemViewClicked;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.garderio.media.common.util.AnimationUtils;
import com.garderio.media.widget.listeners.TopBarListener;
import com.garderio.media.widget.overlayview.IPlayerTopBarView;
import com.garderio.media.widget.player.MediaFunction;
import com.garderio.media.widget.player.models.RelatedMediaInfo;

import de.greenrobot.event.EventBus;

public class VideoPlayerDetailsTopBarView extends LinearLayout implements IPlayerTopBarView {


    private String mediaTitle;

    public interface EventListener {
        void onShareClicked();
        void onCommentClicked();
        void onOptionsClicked();
    }

    /**
     * Ids that resetViews wires to onCmdButtonsClicked; any id missing from the layout is skipped.
     */
    private int[] cmdButtonIdArr;
    private String indicator;
    private EventListener eventListener;

    private View btShare;

    /**
     * False by default, so show() does nothing until it is enabled.
     */
    private boolean allowShowingTopBar;
    private Animator currAnimator;

    public VideoPlayerDetailsTopBarView(Context context, String mediaTitle, String indicator) {
        super(context);
        this.mediaTitle = mediaTitle;
        this.indicator = indicator;
        this.cmdButtonIdArr = new int[] {R.id.iv_back, R.id.iv_share, R.id.iv_comment, R.id.iv_options};

        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.fsp_player_topbar_bg);
        resetViews(R.layout.video_player_details_top_bar_extended);
    }

    public View getShareButton() {
        return btShare;
    }

    @Override
    public void setTopBarListener(TopBarListener topBarListener) {

    }

    @Override
    public void update(MediaFunction mediaFunction, RelatedMediaInfo relatedMediaInfo) {

    }

    @Override
    public void show() {
        if(!allowShowingTopBar){
            return;
        }
        clearCurrentAnimation();
        currAnimator = AnimationUtils.fadeInViewWithDuration(VideoPlayerDetailsTopBarView.this,
                300, true, 0);
    }

    /**
     * Not gated by allowShowingTopBar, so the bar can always be faded out.
     */
    @Override
    public void hide() {
        clearCurrentAnimation();
        currAnimator = AnimationUtils.fadeOutViewWithDuration(VideoPlayerDetailsTopBarView.this,
                300, true, 0);
    }

    private void clearCurrentAnimation(){
        clearAnimation();
        if(currAnimator != null)
            currAnimator.cancel();
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Hides the bar at once, without animation and without touching the stored animator.
     */
    public void switchToCollapsed(){
        setVisibility(GONE);
    }

    public void switchToExpanded() {
        // Changes only the height, using the action bar size attribute with the media control bar
        // height as the other argument, then requests a new layout pass; it does not undo the GONE
        // set by switchToCollapsed.
        getLayoutParams().height = UiUtils.getAndroidDimen(getContext(), android.R.attr.actionBarSize, getResources().getDimensionPixelSize(R.dimen.media_control_bar_height));
        requestLayout();
    }

    /**
     * Clears and re-inflates the content; the title and indicator TextViews must exist in the
     * layout, since they are cast and set without null checks.
     */
    private void resetViews(int layoutResId) {
        removeAllViews();
        inflate(getContext(), layoutResId, this);

        for (int id : cmdButtonIdArr) {
            View v = findViewById(id);
            if (v != null)
                v.setOnClickListener(onCmdButtonsClicked);
        }
        ((TextView) findViewById(R.id.tv_playlist_title)).setText(mediaTitle);
        ((TextView) findViewById(R.id.tv_playlist_indicator)).setText(indicator);
        btShare = findViewById(R.id.iv_share);
    }

    /**
     * Stores the text so it is kept, then updates the view only if it is present.
     */
    public void updateIndicator(String indicator){
        this.indicator = indicator;
        TextView tvIndicator = (TextView) findViewById(R.id.tv_playlist_indicator);
        if(tvIndicator != null)
            tvIndicator.setText(this.indicator);
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    private View.OnClickListener onCmdButtonsClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener set, every button is ignored, including back, whose event goes to
            // the EventBus rather than to the listener.
            if (eventListener == null)
                return;
            switch (v.getId()) {
                case R.id.iv_share:
                    eventListener.onShareClicked();
                    break;
                case R.id.iv_comment:
                    eventListener.onCommentClicked();
                    break;
                case R.id.iv_options:
                    eventListener.onOptionsClicked();
                    break;
                case R.id.iv_back:
                    EventBus.getDefault().post(new TitleBarItemViewClicked(2));
                    break;
            }
        }
    };

    public void setAllowShowingTopBar(boolean allowShowingTopBar){
        this.allowShowingTopBar = allowShowingTopBar;
    }
}
