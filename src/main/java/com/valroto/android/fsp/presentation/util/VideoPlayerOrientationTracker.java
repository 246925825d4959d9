/*
 * Watches raw sensor angles and, once the device is physically turned to a chosen orientation,
 * hands control of screen orientation back to the sensor. Callers set the activity and a target
 * Configuration orientation, then call enable. Each angle callback is mapped to landscape,
 * portrait or undefined. Tracking starts only after the sensor agrees with the current
 * configuration, and the first later match with the target switches the activity to
 * SCREEN_ORIENTATION_SENSOR and turns the listener off.
 */
package com.valroto.android.fsp.presentation.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

import com.valroto.android.fsp.util.L;

/**
 * Utility Class that helps to detect orientation change during orientation lock during fullscreen / normal mode.
 * Works by comparing the target orientation and system / device orientation.
 */
public class VideoPlayerOrientationTracker extends OrientationEventListener {

    /**
     * Angles are in degrees as reported by OrientationEventListener. Each named angle is widened
     * by OFFSET on both sides, so landscape covers 80–100 and 260–280, and portrait covers
     * 170–190, 0–10 and 349–359.
     */
    private static final int MAX_ANGLE = 359;
    private static final int LEFT_ON_TOP = 90;
    private static final int RIGHT_ON_TOP = 270;
    private static final int BOTTOM_ON_TOP = 180;
    private static final int OFFSET = 10;

    private int trackingOrientation = Configuration.ORIENTATION_UNDEFINED;
    private Activity trackingActivity;
    private boolean isEnabled = false;
    private boolean startedTracking = false;

    public VideoPlayerOrientationTracker(Context context) {
        super(context);
    }

    public void setTrackingActivity(Activity activity) {
        this.trackingActivity = activity;
    }

    public void setTrackingOrientation(int ori) {
        this.trackingOrientation = ori;
    }

    @Override
    public void enable() {
        // setTrackingOrientation must be called first, because without a target the listener is
        // never registered.
        if (trackingOrientation == Configuration.ORIENTATION_UNDEFINED) {
            return;
        }
        L.get("orientation").d("enable");
        isEnabled = true;
        // Resets the wait, so each enable starts tracking from scratch.
        startedTracking = false;
        super.enable();
    }

    @Override
    public void onOrientationChanged(int i) {
        if (!isEnabled) {
            return;
        }
        if (trackingActivity == null) {
            return;
        }
        final int currentOrientation = trackingActivity.getResources().getConfiguration().orientation;
        final int sensorOrientation;
        //check if the device rotates to landscape
        if ((i >= (LEFT_ON_TOP - OFFSET) && i <= (LEFT_ON_TOP + OFFSET)) || (i >= (RIGHT_ON_TOP - OFFSET) && i <= (RIGHT_ON_TOP + OFFSET))) {
            sensorOrientation = Configuration.ORIENTATION_LANDSCAPE;
        } else if ((i >= (BOTTOM_ON_TOP - OFFSET) && i <= (BOTTOM_ON_TOP + OFFSET)) ||
                i <= 0 + OFFSET || i >= (MAX_ANGLE - OFFSET)) {
            // The lower window has no bottom limit, so the -1 that OrientationEventListener
            // reports for an unknown angle also counts as portrait.
            sensorOrientation = Configuration.ORIENTATION_PORTRAIT;
        } else {
            // Angles between the windows, such as 45, give undefined, which matches no
            // configuration orientation and so changes nothing.
            sensorOrientation = Configuration.ORIENTATION_UNDEFINED;
        }
        //wait for the start tracking of orientation.
        if (currentOrientation == sensorOrientation) {
            // Example: the activity is locked in landscape with a portrait target. An angle of 90
            // matches the current landscape and starts tracking, and a later angle of 5 matches
            // the target.
            startedTracking = true;
        }
        if (!startedTracking) return;
        //Check if target orientation is defined.
        if (trackingOrientation != Configuration.ORIENTATION_UNDEFINED) {
            if (trackingOrientation == sensorOrientation) {
                //request to use the device system orientation automatically.
                L.get("orientation").d("request orientation %d at angle %d", trackingOrientation, i);
                trackingActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                // Clearing the target and disabling make this one-shot: tracking again needs a new
                // setTrackingOrientation and enable.
                isEnabled = false;
                trackingOrientation = Configuration.ORIENTATION_UNDEFINED;
                disable();
            }
        }
    }
}
