/*
 * Declares how images are put into an ImageView, either from a URL string or from a resource id.
 * Each source can take optional display options and a loading listener. The interface also offers
 * synchronous Bitmap loading by URL and per-URL removal from the memory and disk caches. The
 * overloads differ only in which of these extras they accept, and the defaults for the omitted
 * ones are left to implementations.
 */
package com.garderio.media.common.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.garderio.media.common.imageloader.impl.MediaImageDisplayOptions;
import com.garderio.media.common.imageloader.listener.ImageLoadingListener;

public interface MediaImageLoader {

    void displayImage(String url, ImageView imageView, int viewSize);

    void displayImage(String url, ImageView imageView);

    void displayImage(String url, ImageView imageView, ImageLoadingListener listener);

    void displayImage(int resId, ImageView imageView);

    void displayImage(int resId, ImageView imageView, ImageLoadingListener listener);

    void displayImage(String url, ImageView imageView, MediaImageDisplayOptions options);

    void displayImage(String url, ImageView imageView, MediaImageDisplayOptions options,
                      ImageLoadingListener listener);

    void displayImage(int resId, ImageView imageView, MediaImageDisplayOptions options,
                      ImageLoadingListener listener);

    Bitmap loadImageSync(String url);

    Bitmap loadImageSync(String url, MediaImageDisplayOptions options);

    void removeFromMemoryCache(String url);

    void removeFromDiskCache(String url);

}
