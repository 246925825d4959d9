package com.garderio.media.widget.overlayview;

/**
 * Turns a time in milliseconds into display text. The format is up to the implementation.
 */
public interface TimeStringFormatter {
    String formatTime(long millisSecond);
}
