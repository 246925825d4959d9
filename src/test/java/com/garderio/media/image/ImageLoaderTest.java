/*
 * Checks the media image loader end to end against the backend. Two displayImage calls run at
 * once: one for an image that loads and one for a URL that fails. Both report through one listener
 * into a shared event list. The test then reads the Universal Image Loader singleton's memory and
 * disk caches directly and evicts the poster through the loader's own remove methods. Finally it
 * loads the poster again synchronously to show the disk entry is written once more.
 */
package com.garderio.media.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.garderio.media.SdkTest;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.common.imageloader.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ImageLoaderTest extends SdkTest {

    private static final String POSTER = "http://img.sports-app.example/series/s1.jpg";

    @Test
    public void displaysAnImageFromTheBackendAndRemovesItFromBothCaches() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaImageLoader loader = MediaImageLoaderFactory.getImageLoader(activity);
        ImageView poster = new ImageView(activity);
        ImageView missing = new ImageView(activity);
        // A copy-on-write list, because the listener callbacks may run on loader threads while
        // waitFor reads the list's size from the test thread.
        List<String> events = new CopyOnWriteArrayList<>();
        ImageLoadingListener listener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, Throwable throwable) {
                events.add("failed " + imageUri);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                events.add("loaded " + imageUri);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        };
        loader.displayImage(POSTER, poster, listener);
        loader.displayImage("http://img.sports-app.example/none", missing, listener);
        // Exactly two events are expected because each request reports once, either complete or
        // failed; the started and cancelled callbacks add nothing.
        waitFor("both images", () -> events.size() == 2);

        assertTrue(events.toString(), events.contains("loaded " + POSTER));
        assertTrue(events.toString(), events.contains("failed http://img.sports-app.example/none"));
        assertNotNull(poster.getDrawable());
        assertNull(missing.getDrawable());
        // The cache assertions read the library's singleton, so they hold only if the loader from
        // the factory uses that same instance.
        ImageLoader library = ImageLoader.getInstance();
        assertFalse(MemoryCacheUtils.findCachedBitmapsForImageUri(POSTER, library.getMemoryCache()).isEmpty());
        // The disk cache maps the URI to a File, and isFile shows the downloaded bytes were
        // written there.
        assertTrue(library.getDiskCache().get(POSTER).isFile());

        loader.removeFromMemoryCache(POSTER);
        loader.removeFromDiskCache(POSTER);
        assertTrue(MemoryCacheUtils.findCachedBitmapsForImageUri(POSTER, library.getMemoryCache()).isEmpty());
        // After removal the disk entry must not exist at all, which is stronger than it merely not
        // being a regular file.
        assertFalse(library.getDiskCache().get(POSTER).exists());

        // loadImageSync blocks until the bitmap is decoded, so no waitFor is needed; with both
        // caches cleared, the fresh disk file below shows the image was fetched again.
        Bitmap again = loader.loadImageSync(POSTER);
        assertTrue(again.getWidth() > 0);
        assertTrue(library.getDiskCache().get(POSTER).isFile());
    }
}
