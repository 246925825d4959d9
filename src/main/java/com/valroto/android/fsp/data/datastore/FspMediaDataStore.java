/*
 * Adds a single-feed media lookup to the MediaDataStore contract from the media library.
 */
package com.valroto.android.fsp.data.datastore;

import com.garderio.media.data.datastore.MediaDataStore;
import com.garderio.media.data.models.MediaEntity;

import java.util.List;

public interface FspMediaDataStore  extends MediaDataStore {
    List<MediaEntity> getSingleFeedMedia(String feedId) throws Exception;

}
