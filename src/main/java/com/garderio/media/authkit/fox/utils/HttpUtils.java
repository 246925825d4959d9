/*
 * Appends query parameters to URLs. addParameters parses the URL's existing query into a map and
 * lays the new pairs over it, so new values win for the same key. It then cuts the query off the
 * URL and writes every remaining pair back, URL-encoded. The output order follows HashMap
 * iteration, not the original query order. addParameter wraps a single pair, and addJsonParameters
 * sets form=cjson in a params map, creating the map when it is null.
 */
package com.garderio.media.authkit.fox.utils;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpUtils {

    public static String addParameters(String url, Map<String, String> newParas) {
        if (newParas == null || newParas.isEmpty()) {
            return url;
        }

        // Uri.getQueryParameter decodes values, so existing parameters are re-encoded at the
        // append below rather than double-encoded.
        Map<String, String> paras = parseParamsfromUrl(url);
        paras.putAll(newParas);
        String originUrl = getUrlPath(url);
        StringBuilder sb = new StringBuilder(originUrl);

        int qIndex = originUrl.indexOf('?');

        Set<String> set = paras.keySet();

        for (String s : set) {
            if (!StringUtils.isNotEmpty(s)) {
                continue;
            }
            String value = paras.get(s);
            // A blank value, or the text "null", is dropped after the merge, so passing key to ""
            // removes an existing key=... from the URL.
            if (!StringUtils.isNotEmpty(value) || value.equals("null")) {
                continue;
            }
            // The first pair written gets '?' and records its position, so every later pair gets
            // '&'; qIndex starts at -1 because the query was already stripped.
            if (qIndex > 0) {
                sb.append("&");
            } else {
                sb.append("?");
                qIndex = sb.length() - 1;
            }
            try {
                // URLEncoder turns spaces into '+', which is rewritten as %20, so "a b" becomes
                // "a%20b"; keys are appended without encoding.
                sb.append(s).append("=").append(URLEncoder.encode(value, "UTF-8").replaceAll("\\+", "%20"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    public static String addParameter(String url, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);

        return addParameters(url, map);
    }

    public static Map<String, String> addJsonParameters(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }

        // This overwrites any form value the caller already set.
        params.put("form", "cjson");

        return params;
    }


    private static Map<String, String> parseParamsfromUrl(String url) {
        Map<String, String> map = new HashMap<String, String>();

        if (StringUtils.isNotEmpty(url)) {
            Uri uri = Uri.parse(url);
            Set<String> set = uri.getQueryParameterNames();
            if (set != null)
                for (String s : set) {
                    // For a name repeated in the query, only its first value is kept, so ?a=1&a=2
                    // merges as a=1.
                    String value = uri.getQueryParameter(s);
                    map.put(s, value);
                }
        }

        return map;
    }

    /*
     * eg. original : http://host/path?xx=yy
     * after : http://host/path
     */
    private static String getUrlPath(String url) {
        if (StringUtils.isNotEmpty(url)) {
            int qIndex = url.indexOf('?');
            if (qIndex > -1) {
                url = url.substring(0, qIndex);
            }
        }

        return url;
    }
}
