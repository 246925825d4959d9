/*
 * Rebuilds URLs with extra query parameters. The existing query is parsed with Android's Uri,
 * merged with the new pairs, stripped from the URL and written back out with URL-encoded values.
 * addParameter wraps a single pair for addParameters, and addJsonParameters adds a fixed form
 * entry to a parameter map.
 */
package com.garderio.media.common.util;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpUtils {

    /**
     * Supplied pairs override existing ones of the same name, and output order follows HashMap
     * iteration, not the original order. Pairs are dropped if the name is empty or the value is
     * empty, whitespace-only or the text "null", and this includes pairs already in the URL.
     */
    public static String addParameters(String url , Map<String,String> params){
        if ( params == null || params.isEmpty() ) {
            return url;
        }
        Map<String, String> existedParam = parseParamsfromUrl(url);
        existedParam.putAll(params);
        String path = getUrlPath(url);
        StringBuilder baseUrl = new StringBuilder(path);
        // The path has had its query removed, so this is normally -1 and the first kept pair is
        // preceded by '?'.
        int questionMarkIndex = path.indexOf('?');
        if (existedParam != null) {
            Set<String> param = existedParam.keySet();
            for (String paramName : param) {
                if (StringUtils.isNotEmpty(paramName)) {
                    String value = existedParam.get(paramName);
                    if (StringUtils.isNotEmpty(value) && !value.equals("null")) {
                        if (questionMarkIndex > 0) {
                            baseUrl.append("&");
                        } else {
                            baseUrl.append("?");
                            // Records where the '?' is so that every later pair is joined with
                            // '&'.
                            questionMarkIndex = baseUrl.length() - 1;
                        }
                        try {
                            // Names are appended as they are; only values are encoded.
                            baseUrl.append(paramName);
                            baseUrl.append("=");
                            String ec = URLEncoder.encode(value, "UTF-8");
                            // URLEncoder turns spaces into '+', and this swaps them for %20, e.g.
                            // "a b" becomes "a%20b". A literal '+' in the value was already
                            // encoded as %2B, so it is not affected.
                            ec = ec.replaceAll("\\+", "%20");
                            baseUrl.append(ec);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return baseUrl.toString();
    }

    public static String addParameter(String url, String paramName, String paramValue){
        Map<String, String> parameter = new HashMap<>();
        parameter.put(paramName,paramValue);
        return addParameters(url, parameter);
    }

    public static Map<String, String> addJsonParameters(Map<String, String> parameter){
        if(parameter == null)
            parameter = new HashMap<>();
        // Modifies and returns the given map, or a new one when null, and overwrites any existing
        // form entry.
        parameter.put("form", "cjson");
        return parameter;
    }

    private static Map<String, String> parseParamsfromUrl(String url) {
        Map<String, String> params = new HashMap<>();
        if (StringUtils.isNotEmpty(url)) {
            Uri uri = Uri.parse(url);
            Set<String> paramNames = uri.getQueryParameterNames();
            if (paramNames != null) {
                for (String paramName : paramNames) {
                    // Uri returns the decoded first value of a repeated name, so duplicates
                    // collapse to one entry, which addParameters encodes again.
                    String paramValue = uri.getQueryParameter(paramName);
                    params.put(paramName, paramValue);
                }
            }
        }
        return params;
    }

    private static String getUrlPath(String url) {
        if (StringUtils.isNotEmpty(url)) {
            int questionMarkIndex = url.indexOf('?');
            // Keeps everything before the first '?'. Null, blank or query-less input is returned
            // unchanged.
            if (questionMarkIndex > -1)
                url = url.substring(0, questionMarkIndex);
        }
        return url;
    }
}
