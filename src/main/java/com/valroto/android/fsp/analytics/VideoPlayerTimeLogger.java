/*
 * Drives video watch analytics with a Handler that posts delayed messages to itself on the looper
 * of the thread that built it. For live or channel media, startSession starts a one-minute loop
 * that counts minutes and sends an event at each listed minute mark. For other media it polls the
 * player's position and sends one event per tenth of the duration reached, and logVideoEnd sends
 * the final 100% event. pauseSession and stopSession clear the session flag and pending messages,
 * while resumeSession restarts the loop matching the current media. setPlayerWidget must come
 * before on-demand media is polled.
 */
package com.valroto.android.fsp.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.garderio.media.authkit.fox.models.LoggedInUserInfo;
import com.garderio.media.widget.player.MediaPlayerWidget;

import java.util.Arrays;
import java.util.HashSet;

public class VideoPlayerTimeLogger {

	/**
	 * Minute counts at which a Video_Time event is sent; checked against timeSpentCount on each
	 * one-minute tick.
	 */
	private HashSet<Integer> timePoint;
	private static final String PREF_NAME = "video_player_time_tracking_data";
	private static final String PREF_KEY_ST_DATA = "PREF_KEY_ST_DATA";

	private static final String PREF_KEY_WP_DATA = "PREF_KEY_WP_DATA";
	private static final int MSG_WATCH_PROGRESS_UPDATE = 1;

	private static final int MSG_SPENT_TIME_UPDATE = 2;

	private static final long SCHEDULED_PERIOD = 60 * 1000;
	/**
	 * At this count the spent-time loop stops rescheduling; it is also the last entry in
	 * timePoint.
	 */
	private static final int MAX_SPENT_TIME = 150;

	/**
	 * One flag per decile, slot 0 for 10% through slot 9 for 100%, so each progress event goes out
	 * at most once per session.
	 */
	private boolean[] progressCheckPoint;
	private Handler handlerEventTracking;
	private MediaPlayerWidget playerWidget;
	private FspMedia trackingMedia;
	private LoggedInUserInfo loginInfo;

	/**
	 * Cleared by pauseSession and stopSession; the handler drops any message that arrives while it
	 * is false.
	 */
	private boolean isSessionStarted = false;

	private int timeSpentCount = 0;

	public VideoPlayerTimeLogger(Context context, LoggedInUserInfo loginInfo) {
		this.loginInfo = loginInfo;

		timePoint = new HashSet<>();
		timePoint.add(1);
		timePoint.add(2);
		timePoint.add(3);
		timePoint.add(5);
		timePoint.add(10);
		timePoint.add(15);
		timePoint.add(30);
		timePoint.add(45);
		timePoint.add(60);
		timePoint.add(75);
		timePoint.add(90);
		timePoint.add(105);
		timePoint.add(120);
		timePoint.add(135);
		timePoint.add(150);

		progressCheckPoint = new boolean[10];

		handlerEventTracking = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				// Messages arriving with no active session are consumed and dropped, so neither
				// loop continues.
				if (!isSessionStarted) {
					return true;
				}
				switch (message.what) {
					case MSG_WATCH_PROGRESS_UPDATE:
						handleWatchProgressUpdate();
						return true;
					case MSG_SPENT_TIME_UPDATE:
						handleSpentTimeUpdate();
						return true;
					default:
						break;
				}

				return false;
			}
		});

	}

	private void handleSpentTimeUpdate() {
		if (trackingMedia == null) {
			return;
		}

		// send events if necessary;
		timeSpentCount++;

		if (timePoint.contains(timeSpentCount)) {
			String eventLabel = String.format("%dmins" + "_%s_%s_%s",
					timeSpentCount,
					trackingMedia.getCategoryPart(0),
					AnalyticsUtils.getMediaTypeFromMedia(trackingMedia),
					trackingMedia.getGuid());
			EventParamsBuilder builder = new EventParamsBuilder().loginInfo(loginInfo);
			builder.media(trackingMedia);
			FspApp.getFspAnalytics().sendEvent(trackingMedia.getTitle(),
					"Video",
					"Video_Time",
					eventLabel,
					builder.build());
		}

		// Each tick schedules the next, so the loop ends only at the 150th tick or when pause or
		// stop removes the pending message.
		if (timeSpentCount < MAX_SPENT_TIME) {
			handlerEventTracking.sendEmptyMessageDelayed(MSG_SPENT_TIME_UPDATE, SCHEDULED_PERIOD);
		}
	}


	private void handleWatchProgressUpdate() {
		// Uses the widget without a null check, so setPlayerWidget must have been called before
		// this poll runs.
		int duration = playerWidget.getMediaDuration();
		int currentPosition = playerWidget.getCurrentPlayingPosition();
		Log.d("GALog", "currentPosiiton=" + currentPosition);

		// Until the player reports a positive duration and a position inside it, the poll retries
		// every second without logging.
		if (duration <= 0 || currentPosition <= 0 || currentPosition > duration) {
			handlerEventTracking.sendEmptyMessageDelayed(MSG_WATCH_PROGRESS_UPDATE, 1000);
			return;
		}


		double per = (currentPosition * 1d) / (duration * 1d);

		// Only the highest decile reached is checked each poll: e.g. position 4500 of duration
		// 10000 gives per 0.45, the loop stops at the first step below it, and idx = floor(4.5) =
		// 4 marks slot 3 with label "40%_...". A seek that jumps over deciles logs only the one it
		// lands in.
		for (double percent = 1d; percent >= 0.1d; percent -= 0.1d) {
			if (per > percent) {
				int idx = (int) Math.floor(per * 10);
				if (!progressCheckPoint[idx - 1]) {
					progressCheckPoint[idx - 1] = true;

					// send event to GA
					String eventLabel = String.format("%d%%" +
							"_%s_%s_%s",
							idx * 10,
							trackingMedia.getCategoryPart(0),
							AnalyticsUtils.getMediaTypeFromMedia(trackingMedia),
							trackingMedia.getGuid());

					EventParamsBuilder builder = new EventParamsBuilder().loginInfo(loginInfo);
					builder.media(trackingMedia);
					FspApp.getFspAnalytics().sendEvent(trackingMedia.getTitle(),
							"Video_Watch",
							eventLabel,
							null,
							(long) currentPosition,
							builder.build());
				}
				break;
			}
		}

		// Scheduled whether or not an event was sent, so polling continues until pause or stop.
		handlerEventTracking.sendEmptyMessageDelayed(MSG_WATCH_PROGRESS_UPDATE, duration * 100);
	}

	public void startSession(FspMedia playingMedia) {
		if (playingMedia == null) {
			return;
		}
		trackingMedia = playingMedia;
		isSessionStarted = true;

		// reset vars
		timeSpentCount = 0;
		// Count and flags are reset per session so each new media logs its marks again; pause and
		// resume keep them.
		Arrays.fill(progressCheckPoint, false);

		// Live and channel media use the minute-count loop and other media the progress poll; a
		// session starts only one of the two loops.
		if (trackingMedia.isChannel() || trackingMedia.isLive()) {
			// kick off spent time loop, should pause and resume with the video player;
			handlerEventTracking.sendEmptyMessageDelayed(MSG_SPENT_TIME_UPDATE, SCHEDULED_PERIOD);
		} else {
			handlerEventTracking.sendEmptyMessageDelayed(MSG_WATCH_PROGRESS_UPDATE, 500);
		}
	}

	public void logVideoEnd() {
		Log.d("GAv4Log", "logVideoEnd");
		if (playerWidget == null || trackingMedia == null) {
			return;
		}

		// Only on-demand media get the completion event; its value is the full duration, in the
		// same unit as the positions sent with the decile events.
		if (!trackingMedia.isLive() && !trackingMedia.isChannel()) {
			// send GA event on completion
			String eventLabel = String.format("100%%" +
							"_%s_%s_%s",
					trackingMedia.getCategoryPart(0),
					AnalyticsUtils.getMediaTypeFromMedia(trackingMedia),
					trackingMedia.getGuid());
			EventParamsBuilder builder = new EventParamsBuilder().loginInfo(loginInfo);
			builder.media(trackingMedia);
			FspApp.getFspAnalytics().sendEvent(trackingMedia.getTitle(),
					"Video_Watch",
					eventLabel,
					null,
					(long) playerWidget.getMediaDuration(),
					builder.build());
		}
	}

	/**
	 * Same effect as pauseSession; trackingMedia stays set, so resumeSession can still restart
	 * tracking afterwards.
	 */
	public void stopSession() {
		isSessionStarted = false;
		handlerEventTracking.removeMessages(MSG_WATCH_PROGRESS_UPDATE);
		handlerEventTracking.removeMessages(MSG_SPENT_TIME_UPDATE);
	}

	public void pauseSession() {
		Log.d("GAv4Log", "pauseSession");
		isSessionStarted = false;
		handlerEventTracking.removeMessages(MSG_WATCH_PROGRESS_UPDATE);
		handlerEventTracking.removeMessages(MSG_SPENT_TIME_UPDATE);
	}

	public void resumeSession() {
		Log.d("GAv4Log", "resumeSession");
		if (trackingMedia == null) {
			return;
		}
		isSessionStarted = true;
		if (trackingMedia.isChannel() || trackingMedia.isLive()) {
			// Pending messages are removed first so a repeated resume does not queue a second
			// loop.
			handlerEventTracking.removeMessages(MSG_SPENT_TIME_UPDATE);
			handlerEventTracking.sendEmptyMessageDelayed(MSG_SPENT_TIME_UPDATE, SCHEDULED_PERIOD);
		} else {
			handlerEventTracking.removeMessages(MSG_WATCH_PROGRESS_UPDATE);
			handlerEventTracking.sendEmptyMessageDelayed(MSG_WATCH_PROGRESS_UPDATE, 500);
		}
	}

	public void setPlayerWidget(MediaPlayerWidget playerWidget) {
		this.playerWidget = playerWidget;
	}
}
