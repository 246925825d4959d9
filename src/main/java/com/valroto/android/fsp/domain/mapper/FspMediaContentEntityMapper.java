/*
 * Maps media content between the app's entity and the shared media model, taking the playable URL
 * from the entity's releases when it has a release list. Null input gives null output in both
 * directions. The reverse direction creates the library's MediaContentEntity, not the app's own
 * entity, so releases are not rebuilt and the chosen URL is stored directly.
 */
package com.valroto.android.fsp.domain.mapper;

import com.valroto.android.fsp.data.model.FspMediaContentEntity;
import com.valroto.android.fsp.data.model.ReleaseEntity;
import com.garderio.media.data.models.MediaContentEntity;
import com.garderio.media.domain.mapper.EntityMapper;
import com.garderio.media.domain.models.MediaContentModel;

import java.util.HashMap;
import java.util.List;

public class FspMediaContentEntityMapper extends EntityMapper<FspMediaContentEntity, MediaContentModel> {
    @Override
    public MediaContentModel transform(FspMediaContentEntity mediaContentEntity) {
        MediaContentModel mediaContentModel = null;
        if (mediaContentEntity != null) {
            mediaContentModel = new MediaContentModel();
            mediaContentModel.setId(mediaContentEntity.getId());

            // How the URL is chosen: with releases [r1, r2] the model takes r1's URL. With an
            // empty release list no URL is set. Only when the releases are null is the entity's
            // own URL used.
            List<ReleaseEntity> releaseEntityList = mediaContentEntity.getReleases();
            if (releaseEntityList != null) {
                if (!releaseEntityList.isEmpty()) {
                    mediaContentModel.setUrl(releaseEntityList.get(0).getUrl());
                }
            } else {
                mediaContentModel.setUrl(mediaContentEntity.getUrl());
            }
            mediaContentModel.setFormat(mediaContentEntity.getFormat());
            mediaContentModel.setDuration(mediaContentEntity.getDuration());
            // The additional parameters go into a new HashMap, so later puts on one side's map do
            // not appear on the other. The keys and values themselves are shared, not copied.
            if (mediaContentEntity.getAdditionalParams() != null)
                mediaContentModel.setAdditionalParams(new HashMap<>(mediaContentEntity.getAdditionalParams()));
        }
        return mediaContentModel;
    }

    public MediaContentEntity reverseTransform(MediaContentModel mediaContentModel) {
        MediaContentEntity mediaContentEntity = null;
        if (mediaContentModel != null) {
            mediaContentEntity = new MediaContentEntity();
            mediaContentEntity.setId(mediaContentModel.getId());
            mediaContentEntity.setUrl(mediaContentModel.getUrl());
            mediaContentEntity.setDuration(mediaContentModel.getDuration());
            mediaContentEntity.setFormat(mediaContentModel.getFormat());
            // The additional parameters get the same shallow copy into a new HashMap on the way
            // back.
            if (mediaContentModel.getAdditionalParams() != null)
                mediaContentEntity.setAdditionalParams(new HashMap<>(mediaContentModel.getAdditionalParams()));
        }
        return mediaContentEntity;
    }
}
