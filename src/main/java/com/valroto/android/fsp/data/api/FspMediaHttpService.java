/*
 * Adds to the shared media service a call that reads every entry of a single feed URL.
 */
package com.valroto.android.fsp.data.api;

import com.garderio.media.data.api.MediaHttpService;
import com.garderio.media.data.models.MediaEntity;

import java.util.List;

public interface FspMediaHttpService extends MediaHttpService {

    public List<MediaEntity> getSingleFeedMedia(String feedUrl) throws Exception;
}
