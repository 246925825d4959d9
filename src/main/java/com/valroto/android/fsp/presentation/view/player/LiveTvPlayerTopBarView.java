/*
 * Top bar for the live TV player that inflates a fixed layout and turns share, back and right-text
 * clicks into TitleBarItemViewClicked events on the default EventBus, each with its own integer
 * code. It fades in and out on request, reports showing from its visibility, and has a collapsed
 * mode that hides the title parts and background. On a configuration change it re-inflates itself
 * and reapplies collapsed mode, because the fresh views start expanded.
 */
package com.valroto.android.fsp.presentation.view.player;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.event.TitleBarItemViewClicked;
import com.garderio.media.common.util.AnimationUtils;
import com.garderio.media.widget.listeners.TopBarListener;
import com.garderio.media.widget.overlayview.IPlayerTopBarView;
import com.garderio.media.widget.player.MediaFunction;
import com.garderio.media.widget.player.models.RelatedMediaInfo;

import de.greenrobot.event.EventBus;

public class LiveTvPlayerTopBarView extends FrameLayout implements IPlayerTopBarView {

    /**
     * Remembered so onConfigurationChanged can restore collapsed mode on the newly inflated views.
     */
    private boolean isInCollapsedMode;
    private String title;
    private View shareButton;
    private View backButton;
    private TextView tvTitle;
    private TextView tvRightText;

    public LiveTvPlayerTopBarView(Context context, String title) {
        super(context);
        this.title = title;

        init();
    }

    private void init() {
        inflate(getContext(), R.layout.live_tv_player_top_bar, this);
        initViews();
    }

    private void initViews() {
        shareButton = findViewById(R.id.iv_share);
        // The share button must be in the layout; the back and right-text views are optional and
        // get no listener when absent.
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TitleBarItemViewClicked(4));
            }
        });

        backButton = findViewById(R.id.iv_title_bar_menu);
        if (backButton != null)
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new TitleBarItemViewClicked(0));
                }
            });

        tvTitle = (TextView) findViewById(R.id.tv_title_text);
        if (tvTitle != null)
            tvTitle.setText(title);

        tvRightText = (TextView) findViewById(R.id.iv_title_text);
        if (tvRightText != null)
            tvRightText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new TitleBarItemViewClicked(1));
                }
            });
    }

    @Override
    public void setTopBarListener(TopBarListener listener) {

    }

    @Override
    public void update(MediaFunction mediaFunction, RelatedMediaInfo relatedMediaInfo) {

    }

    @Override
    public void show() {
        AnimationUtils.fadeInViewWithDuration(this, 300, true, 0);
    }

    @Override
    public void hide() {
        AnimationUtils.fadeOutViewWithDuration(this, 300, true, 0);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Uses the back button, title and right text without null checks, so they must exist. Child 0
     * is the root of the inflated layout: its background is cleared when collapsed and set back to
     * the top bar drawable when expanded. The share button stays visible in both modes.
     */
    public void enableCollapsedMode(boolean collapsed) {
        isInCollapsedMode = collapsed;
        if (isInCollapsedMode) {
            getChildAt(0).setBackgroundResource(0);
            backButton.setVisibility(INVISIBLE);
            tvTitle .setVisibility(INVISIBLE);
            tvRightText.setVisibility(GONE);
        } else {
            getChildAt(0).setBackgroundResource(R.drawable.fsp_player_topbar_bg);
            backButton.setVisibility(VISIBLE);
            tvTitle .setVisibility(VISIBLE);
            tvRightText.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Children are dropped before init() so the layout is not inflated twice; the new views
        // start expanded and get their listeners again.
        removeAllViews();
        init();
        if (isInCollapsedMode)
            enableCollapsedMode(true);
    }

    public View getShareButton() {
        return shareButton;
    }
}
