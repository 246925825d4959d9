package com.garderio.media.common.imageloader.listener;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Uses no Universal Image Loader types. UniversalMediaImageLoaderImpl adapts the library's
 * callbacks to this interface, and the throwable passed on failure may be null.
 */
public interface ImageLoadingListener {
    /**
     * Is called when image loading task was started
     *
     * @param imageUri Image URI
     * @param view     View for image. Can be <b>null</b>.
     */
    void onLoadingStarted(String imageUri, View view);

    /**
     * Is called when an error was occurred during image loading
     *
     * @param imageUri  Image URI
     * @param view      View for image. Can be <b>null</b>.
     * @param throwable is fail throwable, or <b>null</b> if it unknown.
     */
    void onLoadingFailed(String imageUri, View view, Throwable throwable);

    /**
     * Is called when image is loaded successfully (and displayed in View if one was specified).
     *
     * @param imageUri      Image URI
     * @param view          View for image.
     * @param loadedImage   Bitmap of loaded image.
     */
    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    /**
     * Is called when image loading was cancelled
     *
     * @param imageUri  Image URI
     * @param view      View for image. Can be <b>null</b>.
     */
    void onLoadingCancelled(String imageUri, View view);
}
