/*
 * Stand-in for the IMA SDK's AdsLoader. requestAds fetches the ad tag URL (a VAST document) off the
 * main thread and answers on the main looper, as the SDK answers asynchronously: with an
 * AdsManagerLoadedEvent whose AdsManager plays the ad's media files (each VAST MediaFile, by its
 * type), or with an AdErrorEvent when the ad tag is empty, cannot be fetched or holds no ad.
 */
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

public final class AdsLoader {

    public interface AdsLoadedListener {

        void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AdsLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();

    AdsLoader() {
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.remove(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void removeAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.remove(listener);
    }

    public void requestAds(final AdsRequest request) {
        if (TextUtils.isEmpty(request.getAdTagUrl())) {
            postError(new AdError("Ad tag url is empty"));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> mediaFiles;
                try {
                    mediaFiles = fetchMediaFiles(request.getAdTagUrl());
                } catch (Exception e) {
                    postError(new AdError("Ad tag not loaded: " + e));
                    return;
                }
                if (mediaFiles.isEmpty()) {
                    postError(new AdError("No ad in the VAST response"));
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(
                                new AdsManager(request.getAdDisplayContainer(), mediaFiles));
                        for (AdsLoadedListener listener : loadedListeners) {
                            listener.onAdsManagerLoaded(event);
                        }
                    }
                });
            }
        }, "AdsLoader").start();
    }

    /** The VAST document's MediaFile URLs by their type, in document order. */
    private static Map<String, String> fetchMediaFiles(String adTagUrl) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(adTagUrl).openConnection();
        Map<String, String> mediaFiles = new LinkedHashMap<>();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("Response code " + connection.getResponseCode());
            }
            InputStream stream = connection.getInputStream();
            // Only the MediaFile elements of this one document are read, so a VAST wrapper's
            // redirect is never followed, unlike the SDK, which fetches the wrapped ad.
            NodeList files = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream)
                    .getElementsByTagName("MediaFile");
            for (int i = 0; i < files.getLength(); i++) {
                Element file = (Element) files.item(i);
                if (!mediaFiles.containsKey(file.getAttribute("type"))) {
                    mediaFiles.put(file.getAttribute("type"), file.getTextContent().trim());
                }
            }
        } finally {
            connection.disconnect();
        }
        return mediaFiles;
    }

    private void postError(AdError error) {
        AdErrorEvent.post(mainHandler, errorListeners, error);
    }

    /** The content has ended: the stand-in has no post-roll ads to play. */
    public void contentComplete() {
    }
}
