/*
 * Appends one URL-encoded query parameter to a URL, choosing ? or & by whether a query already
 * exists and keeping any fragment at the end.
 */
package com.garderio.media.domain.fox.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtils {

	public static String addParameter(String url, String key, String value) {
		if (url == null || url.isEmpty())
			return url;

		// Both searches take the first occurrence. For example p#f becomes p?k=v#f, and p?a=1
		// becomes p?a=1&k=v.
		int questionMarkIndex = url.indexOf('?');
		int hashTagIndex = url.indexOf('#');

		char specialCharater = '&';
		if(questionMarkIndex == -1) {
			specialCharater = '?';
		}

		String addedParameter = specialCharater + encodeUrl(key) + '=' + encodeUrl(value);

		if(hashTagIndex == -1) {
			return url + addedParameter;
		}

		String front = url.substring(0, hashTagIndex);
		String back = url.substring(hashTagIndex);
		return front + addedParameter + back;
	}

	public static String encodeUrl(String value) {
		try {
			// URLEncoder applies form encoding, so a space becomes + and reserved characters
			// become percent escapes. Every Java platform must support UTF-8.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
