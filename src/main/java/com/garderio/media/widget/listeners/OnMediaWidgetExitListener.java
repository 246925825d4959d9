package com.garderio.media.widget.listeners;

/**
 * Implemented by the owner of the media widget, which has to react when the widget closes.
 */
public interface OnMediaWidgetExitListener {
    /**
     * Callback when the media widget is exited
     */
    void onMediaWidgetExited();
}
