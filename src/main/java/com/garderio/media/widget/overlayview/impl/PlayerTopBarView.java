/*
 * Top bar overlay with a back control, a title and an optional right icon, whose clicks are
 * forwarded to a TopBarListener. Every constructor ends in init, which inflates either a
 * caller-supplied layout or the default one, looks up the three children and wires their click
 * handlers. Each child is null-checked before use, so a layout lacking one of the ids only
 * disables that part. show and hide fade the bar and keep the running animator so a later show can
 * cancel it.
 */
package com.garderio.media.widget.overlayview.impl;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.media.common.util.AnimationUtils;
import com.garderio.media.widget.listeners.TopBarListener;
import com.garderio.media.widget.overlayview.IPlayerTopBarView;
import com.garderio.media.widget.player.MediaFunction;
import com.garderio.media.widget.player.R;
import com.garderio.media.widget.player.models.RelatedMediaInfo;

/**
 * Top bar view
 * <p/>
 * This view represents for a simple top bar of video content, include 1 back button, 1 title and
 * 1 optional right icon for triggering the info panel
 * <p/>
 * * Usage
 * <br/>
 * 1. Call {@link #setTopBarListener(TopBarListener)} to bind to this view
 * 2. All info and back events will be delivered to {@link TopBarListener}
 */
public class PlayerTopBarView extends LinearLayout implements IPlayerTopBarView {

  private TextView mTvBack;

  private TextView mTvTitle;

  private ImageView mIvRightIcon;

  private TopBarListener mTopBarListener;

  private Animator currentAnimator;

  /**
   * Lets callers supply their own layout; it should reuse the same child ids, and any missing id
   * simply leaves that part out.
   */
  public PlayerTopBarView(Context context, @LayoutRes int layoutRes) {
    super(context);
    init(context, layoutRes);
  }

  public PlayerTopBarView(Context context) {
    this(context, null);
  }

  public PlayerTopBarView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PlayerTopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init(context, R.layout.merge_player_top_bar_view);
  }

  /**
   * Orientation, gravity and background are set here, so they apply whichever layout was inflated.
   */
  private void init(Context context, int layout) {
    inflate(context, layout, this);
    setOrientation(LinearLayout.HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    setBackgroundColor(getResources().getColor(R.color.player_overlay_background));
    mTvBack = (TextView) findViewById(R.id.tv_player_topbar_back);
    mTvTitle = (TextView) findViewById(R.id.tv_player_topbar_title);
    mIvRightIcon = (ImageView) findViewById(R.id.tv_player_topbar_right_btn);

    setEvents();
  }

  /**
   * Each handler reads mTopBarListener when clicked, not when wired, so a listener set after
   * construction still gets events; clicks with no listener are dropped.
   */
  private void setEvents() {
    if (mTvBack != null) {
      mTvBack.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mTopBarListener != null) {
            mTopBarListener.onBackClicked(v);
          }
        }
      });
    }

    if (mIvRightIcon != null) {
      mIvRightIcon.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mTopBarListener != null) {
            mTopBarListener.onInfoIconClicked(v);
          }
        }
      });
    }
  }

  /**
   * Set top bar title
   *
   * @param barTitle top bar title
   */
  public void setTitle(String barTitle) {
    if (mTvTitle != null) {
      mTvTitle.setText(barTitle);
    }
  }

  /**
   * Hidden parts use GONE rather than INVISIBLE, so they give up their space in the row.
   */
  public void showComponents(boolean showBack, boolean showTitle, boolean showInfoIcon) {
    if (mTvBack != null) {
      mTvBack.setVisibility(showBack ? VISIBLE : GONE);
    }

    if (mTvTitle != null) {
      mTvTitle.setVisibility(showTitle ? VISIBLE : GONE);
    }

    if (mIvRightIcon != null) {
      mIvRightIcon.setVisibility(showInfoIcon ? VISIBLE : GONE);
    }
  }

  @Override
  public void setTopBarListener(TopBarListener topBarListener) {
    this.mTopBarListener = topBarListener;
  }

  @Override
  public void update(@NonNull MediaFunction functionSet, RelatedMediaInfo relatedMediaInfo) {
    //Ignore this method since we don't need to update anything
  }

  @Override
  public void show() {
    // Cancels the previous animator first so an unfinished fade-out cannot override this 300 ms
    // fade-in.
    clearCurrentAnimation();
    currentAnimator = AnimationUtils.fadeInViewWithDuration(this,
        300 /* duration */,
        true /* fill after */,
        0 /* delay */);
  }

  @Override
  public void hide() {
    // Clears only the view animation, not currentAnimator, before starting the 300 ms fade-out.
    clearAnimation();
    currentAnimator = AnimationUtils.fadeOutViewWithDuration(this,
        300 /* duration */,
        true /* fill after */,
        0 /* delay */);
  }

  private void clearCurrentAnimation() {
    clearAnimation();

    if (currentAnimator != null) {
      currentAnimator.cancel();
    }
  }

  /**
   * Reports visibility only, not alpha.
   */
  @Override
  public boolean isShowing() {
    return getVisibility() == View.VISIBLE;
  }
}
