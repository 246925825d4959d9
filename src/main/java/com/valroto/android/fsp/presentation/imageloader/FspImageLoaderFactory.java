/*
 * Lazily creates the FspImageLoaderImpl singleton on the first getImageLoader call, then returns
 * that same loader to every later caller, whatever context they pass.
 */
package com.valroto.android.fsp.presentation.imageloader;

import android.content.Context;

import com.garderio.media.common.imageloader.MediaImageLoader;

public class FspImageLoaderFactory {
    private static MediaImageLoader mMediaImageLoader;

    public static MediaImageLoader getImageLoader(Context context) {
        if (mMediaImageLoader == null) {
            mMediaImageLoader = FspImageLoaderImpl.getInstance(context);
        }
        return mMediaImageLoader;
    }
}
