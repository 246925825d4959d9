/*
 * Stores media lists in a static WeakHashMap shared by all instances, so an entry may be dropped
 * once its key is no longer strongly reachable.
 */
package com.valroto.android.fsp.domain.cache;

import com.valroto.android.fsp.domain.model.FspBaseMediaModel;
import com.garderio.media.domain.models.MediaModel;

import java.util.List;
import java.util.WeakHashMap;

public class MediaModelMemCache implements MediaModelCache {

    protected static WeakHashMap<Object, List<MediaModel>> mapCache = new WeakHashMap<>();

    @Override
    public List<MediaModel> getMedias(Object key) {
        return mapCache.get(key);
    }

    @Override
    public void cacheMedias(Object key, List<MediaModel> mediaModels) {
        if (mediaModels != null) {
            for (MediaModel mediaModel : mediaModels) {
                // Each element must be an FspBaseMediaModel, or the cast throws before anything is
                // cached.
                FspBaseMediaModel fspModel = (FspBaseMediaModel) mediaModel;
                fspModel.setCacheKey(key);
            }
        }

        mapCache.put(key, mediaModels);
    }
}
