/*
 * Stand-in for the IMA SDK's AdError: why an ad request failed.
 */
package com.google.ads.interactivemedia.v3.api;

/**
 * The stub carries only a message, while the SDK's AdError also gives an error type and an error
 * code.
 */
public final class AdError extends Exception {

    AdError(String message) {
        super(message);
    }
}
