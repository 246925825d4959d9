/*
 * String helpers for feed URLs. escapeUrl percent-encodes pipe and double-quote characters.
 * removeParam cuts one query parameter out of a URL, using indexOfParam to match a whole parameter
 * name rather than the prefix of a longer one.
 */
package com.valroto.android.fsp.presentation.util;

import android.text.TextUtils;

public final class HttpUtils {
    /**
     * Null stays null; for example, a|b becomes a%7Cb.
     */
    public static String escapeUrl(String url) {
        if (url == null) {
            return null;
        }

        String result = url;
        result = result.replace("|", "%7C");
        result = result.replace("\"", "%22");
        return result;
    }

    /**
     * Remove a parameter from feed url.
     * @return modified URL or original URL if parameter does not exist.
     */
    public static String removeParam(String url, String parameterName) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(parameterName)) {
            return url;
        }
        String pattern1 = "&" + parameterName;
        String pattern2 = "?" + parameterName;
        int paramIndex = -1;
        // The '&' form is tried first. When the match is the first parameter after '?', the index
        // moves past the '?' so that the '?' is kept.
        for (String pattern : new String[] {pattern1, pattern2}) {
            paramIndex = indexOfParam(url, pattern);
            if (paramIndex != -1) {
                if (url.charAt(paramIndex) == '?') {
                    paramIndex++;
                }
                break;
            }
        }
        if (paramIndex == -1) {
            // parameter not found
            return url;
        }

        // The cut runs to the next '&' or the end. Removing b from x?a=1&b=2&c=3 finds &b at 5 and
        // the next & at 9, giving x?a=1&c=3. Removing a from x?a=1&b=2 cuts 2 to 4, giving x?&b=2.
        int followingParamIndex = url.indexOf('&', paramIndex + 1);
        if (followingParamIndex == -1) {
            followingParamIndex = url.length();
        }

        return url.substring(0, paramIndex) + url.substring(followingParamIndex);
    }

    /**
     * Returns the first match followed by '=', '&' or the end. For &a in x?b=1&ab=2&a=3, the hit
     * at 5 is followed by b, so it is skipped and 10 is returned.
     */
    private static int indexOfParam(String url, String pattern) {
        int index = url.indexOf(pattern);
        while (index != -1) {
            int end = index + pattern.length();
            if (end == url.length() || url.charAt(end) == '=' || url.charAt(end) == '&') {
                return index;
            }
            index = url.indexOf(pattern, index + 1);
        }
        return -1;
    }
}
