/*
 * Stand-in for the recommendations SDK's Outbrain (com.outbrain.OBSDK), a client of the
 * recommendation service with the two calls the app makes. Both talk HTTP (HttpURLConnection) on a
 * worker thread.
 *
 * fetchRecommendations(request, listener) asks
 *   GET RECOMMENDATIONS_URL?url=<request URL>&widgetJSId=<widget id>&idx=<widget index>
 * (values URL-encoded in UTF-8). A 2xx answer is JSON:
 *   {"recommendations": [
 *       {"id": "r1", "content": "Title", "source_name": "Site", "url": "http://site/article",
 *        "paid": false, "thumbnail": {"url": "http://site/image.jpg"}}, ...]}
 * where "source_name" (default "") and "paid" (default false) may be left out. The listener hears,
 * on the main looper, onOutbrainRecommendationsSuccess with those recommendations in that order,
 * or onOutbrainRecommendationsFailure with the error (a failed connection, another status, JSON
 * without the fields above).
 *
 * getOriginalContentURLAndRegisterClick(recommendation) sends
 *   GET CLICK_URL?id=<recommendation id>&widgetJSId=<widget id of its request>
 * (its answer is not read) and returns the recommendation's URL at once.
 */
package com.outbrain.OBSDK;

import android.os.Handler;
import android.os.Looper;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.Entities.OBRecommendationsResponse;
import com.outbrain.OBSDK.Entities.OBThumbnail;
import com.outbrain.OBSDK.FetchRecommendations.OBRequest;
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Outbrain {

    public static final String RECOMMENDATIONS_URL = "http://odb.outbrain.com/utils/get";
    public static final String CLICK_URL = "http://odb.outbrain.com/utils/click";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private Outbrain() {
    }

    public static void fetchRecommendations(final OBRequest request, final RecommendationsListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                OBRecommendationsResponse response = null;
                Exception error = null;
                try {
                    String url = RECOMMENDATIONS_URL + "?url=" + encode(request.getUrl())
                            + "&widgetJSId=" + encode(request.getWidgetId())
                            + "&idx=" + request.getWidgetIndex();
                    response = parseResponse(new String(get(url), "UTF-8"), request.getWidgetId());
                } catch (Exception e) {
                    error = e;
                }
                final OBRecommendationsResponse result = response;
                final Exception failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            listener.onOutbrainRecommendationsFailure(failure);
                        } else {
                            listener.onOutbrainRecommendationsSuccess(result);
                        }
                    }
                });
            }
        });
    }

    public static String getOriginalContentURLAndRegisterClick(OBRecommendation recommendation) {
        final String url;
        try {
            url = CLICK_URL + "?id=" + encode(recommendation.getId())
                    + "&widgetJSId=" + encode(recommendation.getWidgetId());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    get(url);
                } catch (IOException e) {
                    // The click is lost; the reader still goes to the content.
                }
            }
        });
        return recommendation.getUrl();
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    private static byte[] get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    private static OBRecommendationsResponse parseResponse(String json, String widgetId) throws Exception {
        JSONArray items = new JSONObject(json).getJSONArray("recommendations");
        List<OBRecommendation> recommendations = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            OBThumbnail thumbnail = new OBThumbnail(item.getJSONObject("thumbnail").getString("url"));
            recommendations.add(new OBRecommendation(item.getString("id"), item.getString("content"),
                    item.optString("source_name", ""), item.getString("url"), item.optBoolean("paid", false),
                    thumbnail, widgetId));
        }
        return new OBRecommendationsResponse(recommendations);
    }
}
