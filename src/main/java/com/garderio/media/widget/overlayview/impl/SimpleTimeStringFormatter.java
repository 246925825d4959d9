/*
 * Turns a signed count into a clock string, reusing one StringBuilder and Formatter for each call,
 * so an instance is not for use by two threads at once. The absolute value is split as seconds:
 * 3725 gives "1:02:05", and -65 gives "-01:05".
 */
package com.garderio.media.widget.overlayview.impl;

import com.garderio.media.widget.overlayview.TimeStringFormatter;

import java.util.Formatter;
import java.util.Locale;

public class SimpleTimeStringFormatter implements TimeStringFormatter {

    private StringBuilder sb;
    private Formatter mFormatter;

    public SimpleTimeStringFormatter(){
        sb = new StringBuilder();
        mFormatter = new Formatter(sb, Locale.getDefault());
    }

    @Override
    public String formatTime(long timeMillis) {
        long time = Math.abs(timeMillis);
        long seconds = time % 60;
        long minutes = (time / 60) % 60;
        long hours = time / 3600;
        // Clears the text left by the last call, since the Formatter appends to this shared
        // builder.
        sb.setLength(0);
        if (hours > 0) {
            mFormatter.format("%d:%02d:%02d", hours, minutes, seconds);
        } else {
            mFormatter.format("%02d:%02d", minutes, seconds);
        }

        if (timeMillis < 0) {
            sb.insert(0, "-");
        }
        return sb.toString();
    }
}
