/*
 * Contract for storing and fetching media model lists under any key object.
 */
package com.valroto.android.fsp.domain.cache;

import com.garderio.media.domain.models.MediaModel;

import java.util.List;

public interface MediaModelCache {
    public List<MediaModel> getMedias(Object key);
    public void cacheMedias(Object key, List<MediaModel> medias);
}
