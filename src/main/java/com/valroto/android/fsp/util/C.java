/*
 * Holds app-wide string codes and time spans as constants.
 */
package com.valroto.android.fsp.util;

public final class C {


    public static final String FSP_APP_CODE = "foxsports";
    public static final String FSP_CHANNEL_NAME = "foxsport";

    public static final int HOUR_IN_SEC = 3600;

    public static final long MIN_IN_MILIS = 60000;
    /**
     * Multiplied in int: 3600 * 1000 = 3,600,000, well within range. A day is then 86,400,000 ms
     * and a week 604,800,000 ms.
     */
    public static final long HOUR_IN_MILIS = HOUR_IN_SEC * 1000;
    public static final long DAY_IN_MILIS = 24 * HOUR_IN_MILIS;
    public static final long WEEK_IN_MILIS = 7 * DAY_IN_MILIS;

}
