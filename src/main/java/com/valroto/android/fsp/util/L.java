/*
 * Keeps one logger per tag in a static map, so repeated get calls with the same name return the
 * same instance. The synchronized get(String) guards that map, and the other two get methods both
 * go through it.
 */
package com.valroto.android.fsp.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Debug logger. L.get() logs under the app tag, L.get("name") under "FSP/name" and L.get(this)
 * under "FSP/" plus the caller's class name. Messages are String.format patterns when arguments
 * are given, and are logged as they are otherwise.
 */
public final class L {

    private static final String APP_TAG = "FSP";

    /**
     * Never cleared, so each distinct name keeps its logger for the life of the process.
     */
    private static final Map<String, L> LOGGERS = new HashMap<>();

    private final String tag;

    private L(String tag) {
        this.tag = tag;
    }

    public static L get() {
        return get((String) null);
    }

    /**
     * Logs under the simple class name of owner.
     */
    public static L get(Object owner) {
        // owner must not be null, since getClass is called on it.
        return get(owner.getClass().getSimpleName());
    }

    public static synchronized L get(String name) {
        // A null name gives the bare app tag, and "Player" gives "FSP/Player".
        String tag = name == null ? APP_TAG : APP_TAG + "/" + name;
        L logger = LOGGERS.get(tag);
        if (logger == null) {
            logger = new L(tag);
            LOGGERS.put(tag, logger);
        }
        return logger;
    }

    public void d(String message, Object... args) {
        // With no arguments the message is logged as it is, so a '%' in it needs no escaping, and
        // String.valueOf turns a null message into "null". With arguments, Locale.US keeps number
        // formatting the same whatever the device locale.
        Log.d(tag, args == null || args.length == 0 ? String.valueOf(message) : String.format(Locale.US, message, args));
    }
}
