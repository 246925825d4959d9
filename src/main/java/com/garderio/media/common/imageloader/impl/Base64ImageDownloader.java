/*
 * Universal Image Loader downloader that decodes base64 data URIs in memory and passes every other
 * URI to the base class. BaseImageDownloader sends schemes it does not handle itself to
 * getStreamFromOtherSource, which is where this check sits.
 */
package com.garderio.media.common.imageloader.impl;

import android.content.Context;
import android.util.Base64;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image downloader that also reads images embedded in "data:" URIs, such as
 * "data:image/png;base64,iVBORw0...". Every other scheme is handled by BaseImageDownloader.
 */
public class Base64ImageDownloader extends BaseImageDownloader {

    private static final String DATA_SCHEME = "data:";
    private static final String BASE64_MARKER = ";base64,";

    public Base64ImageDownloader(Context context) {
        super(context);
    }

    public Base64ImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        // regionMatches with ignoreCase true accepts "DATA:" as well as "data:". A null URI goes
        // straight to the base class.
        if (imageUri != null && imageUri.regionMatches(true, 0, DATA_SCHEME, 0, DATA_SCHEME.length())) {
            // Only the text after the first ";base64," is decoded. A data URI without that marker
            // fails with IOException instead of reaching the base class.
            int markerIndex = imageUri.indexOf(BASE64_MARKER);
            if (markerIndex < 0) {
                throw new IOException("Only base64 data URIs are supported: " + shorten(imageUri));
            }
            // For "data:image/png;base64,AAAA" the marker is at index 14, so decoding starts at
            // index 22.
            String encoded = imageUri.substring(markerIndex + BASE64_MARKER.length());
            try {
                // Android's Base64.decode throws IllegalArgumentException on bad input. It is
                // rewrapped as IOException so the loader sees an ordinary load failure, with the
                // cause kept.
                return new ByteArrayInputStream(Base64.decode(encoded, Base64.DEFAULT));
            } catch (IllegalArgumentException e) {
                throw new IOException("Malformed base64 data URI: " + shorten(imageUri), e);
            }
        }
        return super.getStreamFromOtherSource(imageUri, extra);
    }

    private static String shorten(String uri) {
        // A 100-character URI is cut to its first 40 characters plus "...", which keeps large
        // embedded images out of error messages.
        return uri.length() > 40 ? uri.substring(0, 40) + "..." : uri;
    }
}
