package com.valroto.android.fsp.presentation.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.imageloader.impl.Base64ImageDownloader;
import com.garderio.media.common.imageloader.impl.MediaImageDisplayOptions;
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

public class FspImageLoaderImpl implements MediaImageLoader {
    /**
     * These are the largest width and height, in pixels, that decoded bitmaps are sized to before
     * they go into the memory cache and the disk cache.
     */
    private static final int WIDTH = 800;
    private static final int HEIGHT = 480;

    private static FspImageLoaderImpl mInstance;
    private ImageLoader mImageLoader;

    /**
     * When true, the default options decode bitmaps as RGB_565, which uses two bytes per pixel
     * instead of the four of ARGB_8888.
     */
    private boolean mIsLowEndDevices = false;

    private FspImageLoaderImpl(Context context) {
        configImageLoader(context);
    }

    /**
     * The context is wrapped in its application context so the long-lived instance holds no
     * Activity. Only the context from the first call is ever used.
     */
    public static FspImageLoaderImpl getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FspImageLoaderImpl(context.getApplicationContext());
        }
        return mInstance;
    }

    private void configImageLoader(Context context) {
        // Falls back to the system download cache directory when StorageUtils yields no cache
        // directory.
        File cacheDir = StorageUtils.getCacheDirectory(context);
        if (cacheDir == null) {
            cacheDir = Environment.getDownloadCacheDirectory();
        }

        DisplayImageOptions displayImageOptions = getDefaultDisplayOptionsBuilder()
                .build();

        // With a single loading thread, images are fetched and decoded one after another. The LRU
        // memory cache is capped at 3 * 1024 * 1024 = 3,145,728 bytes and evicts the least
        // recently used bitmaps beyond that. Disk files are named by the URI's hashCode, and
        // downloads go through Base64ImageDownloader.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(1)
                .memoryCacheExtraOptions(WIDTH, HEIGHT)
                .memoryCache(new LRULimitedMemoryCache(3 * 1024 * 1024))
                .diskCacheExtraOptions(WIDTH, HEIGHT, null)
                .diskCache(new LimitedAgeDiscCache(cacheDir, 604800L)) // one week, in seconds
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new Base64ImageDownloader(context))
                .defaultDisplayImageOptions(displayImageOptions)
                .build();

        // ImageLoader is a process-wide singleton whose init does nothing once it is initialised.
        // Any existing setup is therefore destroyed first, so that this configuration takes
        // effect.
        mImageLoader = ImageLoader.getInstance();
        if (mImageLoader.isInited()) {
            mImageLoader.destroy();
        }
        mImageLoader.init(config);
    }

    /**
     * Public so callers can start from the same defaults: caching in memory and on disk, clearing
     * the view before each load, and EXACTLY scaling to the target view. Each call returns a fresh
     * builder, so added settings never change the defaults used elsewhere.
     */
    public DisplayImageOptions.Builder getDefaultDisplayOptionsBuilder() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY);
        if (mIsLowEndDevices) {
            builder.bitmapConfig(Bitmap.Config.RGB_565);
        }
        return builder;
    }

    @Override
    public void displayImage(String imageUri, ImageView imageView) {
        // Uses the default display options given in the configuration.
        mImageLoader.displayImage(imageUri, imageView);
    }

    @Override
    public void displayImage(String imageUri, ImageView imageView, int placeholderResId) {
        // Builds fresh defaults and adds the placeholder shown while the image loads.
        DisplayImageOptions options = getDefaultDisplayOptionsBuilder().showImageOnLoading(placeholderResId).build();
        mImageLoader.displayImage(imageUri, imageView, options);
    }

    @Override
    public void displayImage(int resId, ImageView imageView) {
        mImageLoader.displayImage("drawable://" + resId, imageView);
    }

    @Override
    public void displayImage(String imageUri, ImageView imageView, MediaImageDisplayOptions options) {
        displayImage(imageUri, imageView, options, null);
    }

    @Override
    public void displayImage(String imageUri, ImageView imageView, ImageLoadingListener listener) {
        displayImage(imageUri, imageView, null, listener);
    }

    @Override
    public void displayImage(String imageUri, ImageView imageView, MediaImageDisplayOptions options, ImageLoadingListener listener) {
        // Null options fall back to the configuration's default display options. A null listener
        // converts to null, so no callbacks are sent.
        if (options != null) {
            DisplayImageOptions displayOptions = convertMediaImageDisplayOptions(options);
            mImageLoader.displayImage(imageUri, imageView, displayOptions, convertImageLoadingListener(listener));
        } else {
            mImageLoader.displayImage(imageUri, imageView, convertImageLoadingListener(listener));
        }
    }

    /**
     * Only resource ids greater than zero are applied, so a 0 leaves that state unset in the
     * defaults. The fade-in duration is cast to int because FadeInBitmapDisplayer takes
     * milliseconds as an int.
     */
    private DisplayImageOptions convertMediaImageDisplayOptions(MediaImageDisplayOptions options) {
        DisplayImageOptions.Builder builder = getDefaultDisplayOptionsBuilder();
        if (options.getDrawableResourcePlaceholder() > 0) {
            builder.showImageOnLoading(options.getDrawableResourcePlaceholder());
        }
        if (options.getDrawableResourceOnEmpty() > 0) {
            builder.showImageForEmptyUri(options.getDrawableResourceOnEmpty());
        }
        if (options.getDrawableResourceOnFail() > 0) {
            builder.showImageOnFail(options.getDrawableResourceOnFail());
        }
        if (options.isFadeIn()) {
            builder.displayer(new FadeInBitmapDisplayer((int) options.getFadeInDuration()));
        }
        return builder.build();
    }

    @Override
    public void displayImage(int resId, ImageView imageView, ImageLoadingListener listener) {
        displayImage("drawable://" + resId, imageView, listener);
    }

    @Override
    public void displayImage(int resId, ImageView imageView, MediaImageDisplayOptions options, ImageLoadingListener listener) {
        displayImage("drawable://" + resId, imageView, options, listener);
    }

    @Override
    public Bitmap loadImageSync(String imageUri) {
        return mImageLoader.loadImageSync(imageUri);
    }

    @Override
    public Bitmap loadImageSync(String imageUri, MediaImageDisplayOptions options) {
        // The options must be non-null, because convertMediaImageDisplayOptions reads from them
        // directly.
        return mImageLoader.loadImageSync(imageUri, convertMediaImageDisplayOptions(options));
    }

    @Override
    public void removeFromMemoryCache(String imageUri) {
        // Removes every cached size variant of the URI, because memory cache keys combine the URI
        // with the target size.
        MemoryCacheUtils.removeFromCache(imageUri, mImageLoader.getMemoryCache());
    }

    @Override
    public void removeFromDiskCache(String imageUri) {
        DiskCacheUtils.removeFromCache(imageUri, mImageLoader.getDiskCache());
    }

    /**
     * Returns null for a null listener. Otherwise the adapter maps each of the library's four
     * loading events onto the matching media listener callback.
     */
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener convertImageLoadingListener(final ImageLoadingListener imageLoadingListener) {
        if (imageLoadingListener == null) {
            return null;
        }
        return new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                imageLoadingListener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Reduces the library's FailReason to its cause, and passes null when no reason is
                // given.
                Throwable throwable = failReason != null ? failReason.getCause() : null;
                imageLoadingListener.onLoadingFailed(imageUri, view, throwable);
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

}
