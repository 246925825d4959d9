/*
 * Holds the splash screen until two conditions both hold: a set number of start-up tasks have
 * reported in through countDownTask, and a minimum display time has run out. Time is kept as a
 * remaining budget, cut by the elapsed time on pause and on each timer tick and restarted from on
 * resume, so time spent paused does not count. When both conditions hold, the listener is notified
 * once.
 */
package com.valroto.android.fsp.presentation.presenter;

import android.os.Handler;
import android.os.Message;

import com.valroto.android.fsp.presentation.view.SplashView;
import com.valroto.android.fsp.util.L;
import com.garderio.media.common.presentation.presenter.BaseViewPresenter;

import java.lang.ref.WeakReference;

public class SplashViewPresenter extends BaseViewPresenter<SplashView> {

    public static final int NUM_TASK_TO_HIDE_SPLASHVIEW = 7;

    private static final long MIN_TIME_SHOWING_SPLASH = 4000L;
    private static final int TIMING_MESSAGE = 0;

    public interface EventListener {
        void onSplashViewFinished();
    }

    // data
    private int totalTasks = NUM_TASK_TO_HIDE_SPLASHVIEW;
    private long remaining = MIN_TIME_SHOWING_SPLASH;
    private long resumed;
    private boolean isFinished;
    private EventListener eventListener;

    /**
     * The handler is created with the constructing thread's Looper, so the presenter must be built
     * on a thread that has one.
     */
    private Handler timingHandler = new TimingHandler(this);


    public void countDownTask() {
        totalTasks--;
        checkToDismissSplashView();
    }

    public void updateRemainingTime() {
        remaining = getRemainingTime();
        checkToDismissSplashView();
    }

    /**
     * isFinished makes this one-shot: later task countdowns or ticks notify nobody.
     */
    private void checkToDismissSplashView() {
        L.get().d("dismiss remaining=%d task=%d", remaining, totalTasks);
        if (!isFinished && totalTasks <= 0 && remaining <= 0) {
            isFinished = true;
            timingHandler.removeMessages(TIMING_MESSAGE);

            if (eventListener != null) {
                eventListener.onSplashViewFinished();
            }
        }
    }

    public void resumeSplashView() {

        // start the timing
        resumed = System.currentTimeMillis();
        L.get().d("resume remaining=%d", remaining);


        // Example: paused 1500 ms into the 4000 ms budget, resume shows the view and posts the
        // tick 2500 ms later. A negative budget posts no tick and checks dismissal right away,
        // which passes only if the tasks are done too.
        if(remaining >= 0) {
            view.show();
            timingHandler.sendEmptyMessageDelayed(TIMING_MESSAGE, remaining);
        } else {
            checkToDismissSplashView();
        }

    }

    public void pauseSplashView() {
        // stop timing
        timingHandler.removeMessages(TIMING_MESSAGE);
        remaining = getRemainingTime();
        L.get().d("paused remaining=%d", remaining);
    }

    private long getRemainingTime() {
        return remaining - (System.currentTimeMillis() - resumed);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public boolean isSplashViewFinished() {
        return isFinished;
    }

    /**
     * With the count at the largest int, countDownTask calls practically never reach zero, so the
     * splash cannot finish through the task count.
     */
    public void blockInitTasksCounter() {
        totalTasks = Integer.MAX_VALUE;
    }

    static class TimingHandler extends Handler {

        /**
         * The weak reference lets the presenter be collected while a tick is still queued. A tick
         * for a collected presenter is ignored.
         */
        private WeakReference<SplashViewPresenter> splashView;

        TimingHandler(SplashViewPresenter splashView) {
            super();
            this.splashView = new WeakReference<>(splashView);
        }

        @Override
        public void handleMessage(Message msg) {
            if(splashView.get() != null) {
                splashView.get().updateRemainingTime();
            }

            super.handleMessage(msg);
        }

    }

}
