/*
 * Declares fetching one page of media entries of type T from a feed URL.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.model.FspBaseResponse;
import com.garderio.media.data.models.MediaEntity;

public interface FspFeedService<T extends MediaEntity> {

    FspBaseResponse<T> getPagingMedias(String url) throws Exception;
}
