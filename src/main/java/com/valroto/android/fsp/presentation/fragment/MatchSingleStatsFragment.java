/*
 * Shows a stats web page in a SimpleWebBrowser and keeps it in step with the video by calling the
 * page's javascript renderAtTime(n). A Handler message fires every PERIOD_RENDER_IN_SEC seconds.
 * In follow mode it posts OnQueryPlayingPosition and waits for OnReturnPlayingPosition, which
 * either renders or waits out the rest of the period. Otherwise it renders with -1 and
 * reschedules. Seek and resume-after-ad events render at once and restart the timer, and
 * lastRenderedVideoTime links these handlers.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.event.MediaContentResumeAfterAdEvent;
import com.valroto.android.fsp.presentation.event.OnQueryPlayingPosition;
import com.valroto.android.fsp.presentation.event.OnReturnPlayingPosition;
import com.valroto.android.fsp.presentation.event.OnVideoSeeked;
import com.valroto.android.fsp.presentation.view.customviews.SimpleWebBrowser;
import com.valroto.android.fsp.util.L;

import de.greenrobot.event.EventBus;

import java.util.Locale;

public class MatchSingleStatsFragment extends Fragment
{
  private static final String KEY_URL = "KEY_URL";
  private static final String KEY_FOLLOW_MATCH_TIME = "KEY_FOLLOW_MATCH_TIME";
  /**
   * Refresh period in seconds; scheduleRefreshMessage converts it to milliseconds.
   */
  private static final int PERIOD_RENDER_IN_SEC = 30;
  private static final int MSG_RENDER_AT_TIME = 1;
  private SimpleWebBrowser simpleWebBrowser;
  private int lastRenderedVideoTime;
  private Handler renderHandler;

  public static MatchSingleStatsFragment instantiate(String url, boolean isFollowMatchTime)
  {
    MatchSingleStatsFragment fragment = new MatchSingleStatsFragment();
    Bundle args = new Bundle();
    // The time flag is joined with "&", so the value is appended to the url's existing query
    // string.
    if (isFollowMatchTime)
      args.putString(KEY_URL, url + "&time=1");
    else
      args.putString(KEY_URL, url + "&time=-1");
    args.putBoolean(KEY_FOLLOW_MATCH_TIME, isFollowMatchTime);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // instantiate never stores this key, and Bundle.getInt returns 0 for an absent key, so such
    // fragments start with lastRenderedVideoTime at 0.
    lastRenderedVideoTime = getArguments().getInt("KEY_VIDEO_TIME");
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = inflater.inflate(R.layout.fragment_single_football_stats, container, false);
    simpleWebBrowser = (SimpleWebBrowser) rootView.findViewById(R.id.view_web_browser);
    simpleWebBrowser.setButtonShown(0, false);
    simpleWebBrowser.setButtonShown(2, false);
    simpleWebBrowser.setButtonShown(1, false);
    simpleWebBrowser.getWebView().setBackgroundColor(Color.TRANSPARENT);
    simpleWebBrowser.getWebView().loadUrl(getArguments().getString(KEY_URL));
    L.get("webview").d("first load %s", getArguments().getString(KEY_URL));
    // The first refresh is due one full period after the initial page load.
    scheduleRefreshMessage(PERIOD_RENDER_IN_SEC);
    EventBus.getDefault().register(this);
    return rootView;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Drops the pending render so the handler does not touch the web view after the view is
    // destroyed; onCreateView has already created renderHandler.
    renderHandler.removeMessages(MSG_RENDER_AT_TIME);
    EventBus.getDefault().unregister(this);
  }

  private void scheduleRefreshMessage(int delayInSec)
  {
    // Created lazily on first use, bound to the looper of the calling thread.
    if (renderHandler == null)
      renderHandler = new Handler(new Handler.Callback()
      {
        @Override
        public boolean handleMessage(Message msg)
        {
          switch (msg.what)
          {
            case MSG_RENDER_AT_TIME:
              // Follow mode does not reschedule here; the next timer is set only when
              // OnReturnPlayingPosition arrives, so without a reply the refreshes stop.
              if (getArguments().getBoolean(KEY_FOLLOW_MATCH_TIME))
                EventBus.getDefault().post(new OnQueryPlayingPosition());
              else
              {
                renderAtTime(-1);
                scheduleRefreshMessage(PERIOD_RENDER_IN_SEC);
              }
              return true;
          }
          return false;
        }
      });
    // Clearing first keeps at most one pending render message, so repeated seeks do not stack
    // timers.
    renderHandler.removeMessages(MSG_RENDER_AT_TIME);
    renderHandler.sendEmptyMessageDelayed(MSG_RENDER_AT_TIME, delayInSec * 1000);
  }

  private void renderAtTime(int videoTimeInSec)
  {
    // Locale.US keeps the number in ASCII digits for the javascript call.
    simpleWebBrowser.getWebView().loadUrl(String.format(Locale.US, "javascript:renderAtTime(%d)", videoTimeInSec));
    lastRenderedVideoTime = videoTimeInSec;
    L.get("webview").d("lastRenderedVideoTime %d", lastRenderedVideoTime);
  }

  public void onEvent(OnVideoSeeked event)
  {
    renderAtTime(event.getVideoTime());
    scheduleRefreshMessage(PERIOD_RENDER_IN_SEC);
  }

  public void onEvent(MediaContentResumeAfterAdEvent event)
  {
    // Rendering restarts at second 1 once content resumes after an ad.
    renderAtTime(1);
    scheduleRefreshMessage(PERIOD_RENDER_IN_SEC);
  }

  public void onEvent(OnReturnPlayingPosition playingPositionEvent)
  {
    // For example, with the last render at 100: position 110 gives a gap of 10, so the next check
    // is in 20 s; position 135 renders at once. Seeking back to 90 gives −10, so the next check is
    // in 40 s.
    int gap = playingPositionEvent.getPlayingPosition() - lastRenderedVideoTime;
    if (gap < PERIOD_RENDER_IN_SEC)
    {
      scheduleRefreshMessage(PERIOD_RENDER_IN_SEC - gap);
    } else
    {
      renderAtTime(playingPositionEvent.getPlayingPosition());
      scheduleRefreshMessage(PERIOD_RENDER_IN_SEC);
    }
  }

}
