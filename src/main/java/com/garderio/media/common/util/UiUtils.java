/*
 * Static helpers that read the current resource Configuration. The tablet test uses the smallest
 * width, so rotating a device never changes its answer.
 */
package com.garderio.media.common.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Device and screen helpers for the SDK's views.
 */
public class UiUtils {

    /**
     * Smallest screen width, in dp, from which a device counts as a tablet.
     */
    private static final int TABLET_SMALLEST_WIDTH_DP = 600;

    /**
     * True when the shortest side of the screen is at least 600 dp, whatever the orientation.
     */
    public static boolean isTablet(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // A 411 x 731 dp phone has a smallest width of 411, below 600, while an 800 x 1280 dp
        // tablet has 800.
        return configuration.smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP;
    }
}
