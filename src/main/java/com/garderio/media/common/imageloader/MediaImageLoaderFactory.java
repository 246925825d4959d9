/*
 * Static entry point to the image loader. It forwards to the getInstance of the Universal Image
 * Loader implementation and adds nothing of its own.
 */
package com.garderio.media.common.imageloader;

import android.content.Context;

import com.garderio.media.common.imageloader.impl.UniversalMediaImageLoaderImpl;

/**
 * Gives the SDK's image loader, backed by Universal Image Loader. The loader is made once; later
 * calls return it whatever context they pass.
 */
public class MediaImageLoaderFactory {

    public static MediaImageLoader getImageLoader(Context context) {
        return UniversalMediaImageLoaderImpl.getInstance(context);
    }
}
