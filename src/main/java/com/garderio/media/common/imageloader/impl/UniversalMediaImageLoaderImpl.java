package com.garderio.media.common.imageloader.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.imageloader.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class UniversalMediaImageLoaderImpl implements MediaImageLoader {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static UniversalMediaImageLoaderImpl mInstance;
    /**
     * Points to the library's global ImageLoader singleton. It is assigned and initialised in
     * configImageLoader.
     */
    private ImageLoader mImageLoader;
    /**
     * When true, the default builder decodes bitmaps as RGB_565, which uses two bytes per pixel.
     */
    private boolean mIsLowEndDevices = false;

    /**
     * Constructing the wrapper also initialises the global loader, so the instance is usable as
     * soon as it exists.
     */
    private UniversalMediaImageLoaderImpl(Context context) {
        configImageLoader(context);
    }

    /**
     * Keeps the application context rather than the caller's context. The context passed on later
     * calls is ignored.
     */
    public static UniversalMediaImageLoaderImpl getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UniversalMediaImageLoaderImpl(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Uses the app cache directory when the library can find one, and the system download cache
     * directory otherwise.
     */
    protected void configImageLoader(Context context) {
        File cacheDir = StorageUtils.getCacheDirectory(context);
        if (cacheDir == null) {
            cacheDir = Environment.getDownloadCacheDirectory();
        }

        // Built from the same default builder that per-call options use. Calls without explicit
        // options therefore behave like calls with default options.
        DisplayImageOptions displayImageOptions = getDefaultDisplayOptionsBuilder().build();

        // One download thread. Decoded images are limited to 800x480 for the memory and disk
        // caches, with no extra bitmap processor. The LRU memory cache holds 3 * 1024 * 1024 =
        // 3,145,728 bytes. Disk files expire after 7 * 24 * 60 * 60 = 604,800 seconds (seven
        // days). File names come from URI hash codes, and downloads go through
        // Base64ImageDownloader.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(1)
                .memoryCacheExtraOptions(800, 480)
                .memoryCache(new LRULimitedMemoryCache(3 * 1024 * 1024))
                .diskCacheExtraOptions(800, 480, null)
                .diskCache(new LimitedAgeDiscCache(cacheDir, 7 * 24 * 60 * 60L))
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new Base64ImageDownloader(context))
                .defaultDisplayImageOptions(displayImageOptions)
                .build();

        this.mImageLoader = ImageLoader.getInstance();

        // Destroy first
        if (mImageLoader.isInited()) {
            mImageLoader.destroy();
        }

        // The library ignores init on a loader that is already initialised. Destroying an earlier
        // setup first is what lets this configuration take effect.
        this.mImageLoader.init(config);
    }

    /**
     * Returns a new builder on every call, so options added by one caller do not leak into
     * another. Images are cached in memory and on disk, the view is cleared before loading, and
     * images are scaled to exact target size.
     */
    public DisplayImageOptions.Builder getDefaultDisplayOptionsBuilder() {
        DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY);
        if(this.mIsLowEndDevices) {
            displayImageOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        }
        return displayImageOptionsBuilder;
    }

    @Override
    public void displayImage(String imageUri, ImageView imageView) {
        // No options are passed, so the library uses the defaultDisplayImageOptions set in
        // configImageLoader.
        this.mImageLoader.displayImage(imageUri, imageView);
    }

    @Override
    public void displayImage(String imageUri, ImageView imageView, int placeHolderResource) {
        // The placeholder id is passed on as given, without the greater-than-zero check used in
        // convertMediaImageDisplayOptions.
        DisplayImageOptions displayImageOptions = getDefaultDisplayOptionsBuilder()
                .showImageOnLoading(placeHolderResource).build();
        this.mImageLoader.displayImage(imageUri, imageView, displayImageOptions);
    }

    @Override
    public void displayImage(int placeHolderResource, ImageView imageView) {
        this.mImageLoader.displayImage("drawable://" + placeHolderResource, imageView);
    }

    @Override
    public void displayImage(String imageUri, ImageView imageView, MediaImageDisplayOptions options) {
        // Delegates with no listener.
        displayImage(imageUri, imageView, options, null);
    }

    @Override
    public void displayImage(String imageUri, ImageView imageView, ImageLoadingListener imageLoadingListener) {
        // Delegates with null options, so the library's configured defaults apply.
        displayImage(imageUri, imageView, null, imageLoadingListener);
    }



    @Override
    public void displayImage(String imageUrl, ImageView imageView, MediaImageDisplayOptions options, ImageLoadingListener imageLoadingListenerV2) {

        // With options, a converted DisplayImageOptions is used. Without options, the configured
        // defaults apply. In both cases a null listener converts to null.
        if(options != null) {
            DisplayImageOptions displayImageOptions = convertMediaImageDisplayOptions(options);
            this.mImageLoader.displayImage(imageUrl, imageView, displayImageOptions, convertImageLoadingListener(imageLoadingListenerV2));
        }
        else {
            this.mImageLoader.displayImage(imageUrl, imageView, convertImageLoadingListener(imageLoadingListenerV2));
        }
    }

    /**
     * Starts from the default builder and adds only the settings that are present. For example,
     * placeholder -1, empty placeholder -1, a positive fail id and fadeIn(300) add showImageOnFail
     * with that id and a 300 ms fade displayer. The argument must not be null, because it is read
     * straight away.
     */
    private DisplayImageOptions convertMediaImageDisplayOptions(MediaImageDisplayOptions mediaImageDisplayOptions) {
        DisplayImageOptions.Builder displayImageOptionsBuilder = getDefaultDisplayOptionsBuilder();
        if (mediaImageDisplayOptions.getDrawableResourcePlaceholder() > 0) {
            displayImageOptionsBuilder.showImageOnLoading(mediaImageDisplayOptions.getDrawableResourcePlaceholder());
        }

        if(mediaImageDisplayOptions.getDrawableResourceOnEmpty() > 0) {
            displayImageOptionsBuilder.showImageForEmptyUri(mediaImageDisplayOptions.getDrawableResourceOnEmpty());
        }

        if(mediaImageDisplayOptions.getDrawableResourceOnFail() > 0) {
            displayImageOptionsBuilder.showImageOnFail(mediaImageDisplayOptions.getDrawableResourceOnFail());
        }

        if (mediaImageDisplayOptions.isFadeIn()) {
            // The long duration is narrowed to the int milliseconds that FadeInBitmapDisplayer
            // takes.
            displayImageOptionsBuilder.displayer(new FadeInBitmapDisplayer((int
                    ) mediaImageDisplayOptions.getFadeInDuration()));
        }
        return displayImageOptionsBuilder.build();
    }

    @Override
    public void displayImage(int drawableResourceId, ImageView imageView, ImageLoadingListener imageLoadingListener) {
        // Goes through the String overload with the listener, after turning the id into a drawable
        // URI.
        displayImage("drawable://" + drawableResourceId, imageView, imageLoadingListener);
    }

    @Override
    public void displayImage(int drawableResourceId, ImageView imageView, MediaImageDisplayOptions options, ImageLoadingListener imageLoadingListener) {
        // Same as the String overload with options and listener, after turning the id into a
        // drawable URI.
        displayImage("drawable://" + drawableResourceId, imageView, options, imageLoadingListener);
    }

    @Override
    public Bitmap loadImageSync(String imageUrl) {
        // Blocks the calling thread until the bitmap is loaded, using the configured default
        // options.
        return this.mImageLoader.loadImageSync(imageUrl);
    }

    @Override
    public Bitmap loadImageSync(String imageUrl, MediaImageDisplayOptions imageLoadOptions) {
        // Options must not be null, because convertMediaImageDisplayOptions reads them without a
        // check.
        return this.mImageLoader.loadImageSync(imageUrl, convertMediaImageDisplayOptions(imageLoadOptions));
    }

    @Override
    public void removeFromMemoryCache(String url) {
        // Removes every cached size of this URI from the memory cache. The disk cache is left as
        // it is.
        MemoryCacheUtils.removeFromCache(url, this.mImageLoader.getMemoryCache());
    }

    @Override
    public void removeFromDiskCache(String url) {
        // Removes the file for this URI from the disk cache. Memory entries stay until
        // removeFromMemoryCache is called.
        DiskCacheUtils.removeFromCache(url, this.mImageLoader.getDiskCache());
    }

    /**
     * A null listener gives null, which the library treats as no listener. Otherwise each library
     * callback is forwarded to the project listener with the same URI and view.
     */
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener convertImageLoadingListener(final ImageLoadingListener imageLoadingListener) {
        if(imageLoadingListener != null) {
            return new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    imageLoadingListener.onLoadingStarted(imageUri, view);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // The library's FailReason is reduced to its cause. If there is no FailReason,
                    // the listener receives null.
                    Throwable cause = failReason != null ? failReason.getCause() : null;
                    imageLoadingListener.onLoadingFailed(imageUri, view, cause);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    imageLoadingListener.onLoadingComplete(imageUri, view, loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    imageLoadingListener.onLoadingCancelled(imageUri, view);
                }
            };
        }
        return null;
    }
}
