/*
 * Prepares a playable link for a media item by probing its URL with an HTTP HEAD request on a
 * worker task and reporting the result through a detachable listener wrapper. prepareMedia first
 * adds a "manifest=m3u" query parameter to non-live URLs, then detaches any earlier wrapper before
 * creating a new one, so each call has its own listener. On the worker, a 301, 302 or 304 response
 * makes the Location header the single video link. Any other outcome, including a swallowed
 * IOException, falls back to the inherited parseSmil on the same URL. The static helpers rebuild a
 * URL's query string from a map of merged parameters.
 */
package com.valroto.android.fsp.domain.interactor;

import com.valroto.android.fsp.domain.util.DetachableMediaPrepareListener;
import com.garderio.media.domain.fox.interactors.FoxPrepareMediaStreamingUseCaseImpl;
import com.garderio.media.domain.interactors.PrepareMediaStreamingUseCase;
import com.garderio.media.domain.models.MediaContentModel;
import com.garderio.media.domain.models.MediaLinkInfoModel;
import com.garderio.media.domain.models.MediaPlayingInfoModel;
import com.garderio.media.domain.models.VideoLinkModel;
import com.garderio.media.domain.utils.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class FspPrepareMediaUsecase extends FoxPrepareMediaStreamingUseCaseImpl implements DetachablePrepareUsecase{



    /**
     * URLs containing this marker are sent as they are; all others get the manifest parameter
     * added.
     */
    public static final String LIVESTREAM_LINK  = "_LIVE";
    /**
     * Holds the wrapper for the most recent prepareMedia call; it is replaced on every call and
     * stays null until the first one.
     */
    private DetachableMediaPrepareListener detachableMediaPrepareListener;

    public FspPrepareMediaUsecase(Executor workerExecutor, Executor callbackExecutor) {
        super(workerExecutor, callbackExecutor);
    }

    @Override
    public void detach() {
        if (detachableMediaPrepareListener != null)
            detachableMediaPrepareListener.detach();
    }

    @Override
    public void prepareMedia(MediaContentModel mediaContent, PrepareMediaStreamingUseCase.OnMediaPrepareListener onMediaPrepareListener) {

        String mediaContentUrl = mediaContent.getUrl();
        // A null URL skips rewriting and reaches new URL(null) on the worker, where the resulting
        // IOException is swallowed and parseSmil runs on null. A malformed query here makes
        // URI.create throw IllegalArgumentException on the caller's thread.
        if (mediaContentUrl != null && !mediaContentUrl.contains(LIVESTREAM_LINK))
            mediaContentUrl = addParameter(mediaContentUrl, "manifest", "m3u");

        // The task captures the listener when it is submitted, so a later call does not
        // redirect its result to the newer listener.
        detach();
        detachableMediaPrepareListener = new DetachableMediaPrepareListener(onMediaPrepareListener);
        final DetachableMediaPrepareListener taskListener = detachableMediaPrepareListener;

        final String finalMediaContentUrl = mediaContentUrl;
        submitTask(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                String redirectedUrl = null;
                RuntimeException failure = null;
                try {
                    // A non-HTTP URL makes this cast throw ClassCastException, which is kept in
                    // failure and reported. A MalformedURLException is an IOException, so it is
                    // only printed.
                    connection = (HttpURLConnection) new URL(finalMediaContentUrl).openConnection();
                    connection.setRequestMethod("HEAD");
                    // Redirects are not followed, so the 3xx response itself is seen and its
                    // Location header can be read. HEAD avoids downloading the body.
                    connection.setInstanceFollowRedirects(false);
                    connection.connect();
                    int responseCode = connection.getResponseCode();

                    if ((responseCode == HttpURLConnection.HTTP_MOVED_TEMP)
                            || (responseCode == HttpURLConnection.HTTP_MOVED_PERM)
                            || (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED))
                        redirectedUrl = connection.getHeaderField("Location");

                }catch (IOException e) {
                    e.printStackTrace();
                }catch (RuntimeException e) {
                    failure = e;
                }finally {
                    // If disconnect throws, the error is reported and run returns, so a redirect
                    // already found is dropped.
                    try {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }catch (Exception ex) {
                        ex.printStackTrace();
                        notifyListener(taskListener, null, ex);
                        return;
                    }
                }

                // Unexpected failures while probing the URL are reported to the listener
                if (failure != null) {
                    failure.printStackTrace();
                    notifyListener(taskListener, null, failure);
                    return;
                }

                try {
                    MediaPlayingInfoModel mediaPlayingInfoModel = new MediaPlayingInfoModel();
                    if (redirectedUrl != null) {
                        MediaLinkInfoModel media = new MediaLinkInfoModel();
                        media.addVideoLink(new VideoLinkModel(redirectedUrl));
                        // Link type 0 is used for the single redirect link, the same value the
                        // simple prepare use case sets.
                        media.setLinkType(0);
                        mediaPlayingInfoModel.setMediaContentLinks(Arrays.asList(media));
                    } else {
                        // Reached both when the probe returned a non-redirect code and when an
                        // IOException was swallowed above.
                        List<MediaLinkInfoModel> mediaLinkInfoModels = parseSmil(finalMediaContentUrl);
                        mediaPlayingInfoModel.setMediaContentLinks(mediaLinkInfoModels);
                    }
                    notifyListener(taskListener, mediaPlayingInfoModel, null);
                }catch (Exception e) {
                    e.printStackTrace();
                    notifyListener(taskListener, null, e);
                }
            }
        });

    }


    /**
     * Values come from URI.getQuery, so they are already decoded. A pair without '=' maps to "",
     * and "a=b=c" keeps "b=c". A repeated key keeps its last value.
     */
    private static Map<String, String> parseParamsfromUrl(String url) {
        Map<String, String> params = new HashMap<>();

        if (StringUtils.isNotEmpty(url)) {
            /* First pass it into a URI then get the query */
            URI urlParser = URI.create(url);
            String query = urlParser.getQuery();

            if (query != null) {
                String[] paramsArr = query.split("&");
                if (paramsArr != null && paramsArr.length > 0) {
                    for (String oneParam : paramsArr) {
                        String[] splitedParam = oneParam.split("=", 2);
                        if (splitedParam != null && splitedParam.length > 0) {
                            // For example, the query "a=1&b&c=x=y" yields {a=1, b="", c="x=y"}.
                            params.put(splitedParam[0], splitedParam.length >= 2 ? splitedParam[1] : "");
                        }
                    }
                }
            }
        }
        return params;
    }

    private static String getUrlPath(final String url) {
        String result = url;

        if (StringUtils.isNotEmpty(url)) {
            int pos = url.indexOf('?');
            if (pos > -1) {
                result = url.substring(0, pos);
            }
        }

        return result;
    }

    public static String addParameter(String url, String key, String value) {
        Map<String, String> paramHashMap = new HashMap<>();
        paramHashMap.put(key, value);
        return addParameters(url, paramHashMap);
    }

    public static String addParameters(String url, Map<String, String> valueParams) {
        if (valueParams == null || valueParams.isEmpty()) {
            return url;
        }

        Map<String, String> editableParams = parseParamsfromUrl(url);
        editableParams.putAll(valueParams);

        String oriUrlPath = getUrlPath(url);
        StringBuilder url2 = new StringBuilder(oriUrlPath);
        // The path has no '?' once getUrlPath has stripped the query, so qs starts at -1 and the
        // first kept pair gets '?'.
        int qs = oriUrlPath.indexOf('?');

        if (editableParams != null && editableParams.size() > 0) {
            Iterator<String> it = editableParams.keySet().iterator();
            while (it.hasNext()) {
                String tmp_key = it.next();
                if (StringUtils.isNotEmpty(tmp_key)) {
                    String tmp_value = editableParams.get(tmp_key);
                    // Pairs with an empty value or the literal text "null" are dropped, so "b" in
                    // "?b&a=1" does not survive the rebuild.
                    if (StringUtils.isNotEmpty(tmp_value) && !tmp_value.equals("null")) {
                        if (qs > 0) {
                            url2.append("&");
                        }
                        else {
                            url2.append("?");
                            qs = url2.length() - 1;
                        }
                        try {
                            // Only values are encoded. URLEncoder turns spaces into '+', which is
                            // rewritten to %20, so "a b" becomes "a%20b". Keys are appended as
                            // they are.
                            url2.append(tmp_key).append("=").append(URLEncoder.encode(tmp_value, "UTF-8").replaceAll("\\+", "%20"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return url2.toString();
    }
}
