/*
 * Single callback fired on a fullscreen touch, carrying an isShow flag.
 */
package com.garderio.media.widget.listeners;

public interface OnFullscreenListener {
    void onFullscreenTouched(boolean isShow);
}
