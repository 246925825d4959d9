/*
 * Stand-in for ExoPlayer 2's DefaultBandwidthMeter. The player stand-ins download no media, so
 * there is no throughput to measure.
 */
package com.google.android.exoplayer2.upstream;

/**
 * There is no getBitrateEstimate, unlike ExoPlayer's.
 */
public final class DefaultBandwidthMeter {
}
