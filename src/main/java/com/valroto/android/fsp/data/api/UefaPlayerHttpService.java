/*
 * Contract for downloading a player page's source as plain text from a URL.
 */
package com.valroto.android.fsp.data.api;

public interface UefaPlayerHttpService {

    String getUefaPlayerSource(String url);

}
