/*
 * Shared base for mappers of MediaEntity subtypes. It copies the common media fields into a model
 * created by the subclass factory, and subclass transforms call it first, then add their own
 * fields.
 */
package com.garderio.media.domain.mapper.impl;

import com.garderio.media.data.models.MediaEntity;
import com.garderio.media.domain.mapper.EntityMapper;
import com.garderio.media.domain.models.MediaModel;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseMediaEntityMapper<E extends MediaEntity, M extends MediaModel> extends EntityMapper<E, M> {

    @Override
    public M transform(E entity) {
        M m = null;
        if (entity != null) {
            // The subclass factory picks the concrete model type, and it must return non-null or
            // the setters below throw.
            m = createNewMediaModelInstance();
            m.setTitle(entity.getName());
            m.setId(entity.getId());
            m.setDescription(entity.getDescription());
            m.setDuration(entity.getDuration());
            m.setThumbnails(new ThumbnailEntityMapper().transform(entity.getThumbnails()));
            m.setContents(new MediaContentEntityMapper().transform(entity.getContents()));
            // Metadata is copied into a new map, so later changes to the entity's map don't reach
            // the model; null metadata leaves the field unset.
            if (entity.getMetadata() != null) {
                Map<String, String> meta = new HashMap<>();
                meta.putAll(entity.getMetadata());
                m.setMetadata(meta);
            }
        }

        return m;
    }

    protected abstract M createNewMediaModelInstance();
}
