/*
 * Stand-in for ExoPlayer 2's MediaSourceEventListener. The app passes none (null); the source
 * stand-ins raise no load events.
 */
package com.google.android.exoplayer2.source;

/**
 * Unlike ExoPlayer's, this declares no callbacks.
 */
public interface MediaSourceEventListener {
}
