/*
 * Base for one-way converters from domain entities to presentation models. Subclasses implement
 * doTransform, and the public transform methods add null handling for single items and for lists.
 */
package com.garderio.media.common.presentation.mapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapper class which will map entity to model
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class ModelMapper<E, M> {

    public ModelMapper() {}

    // A null entity gives null, so doTransform never receives null.
    public M transform (E entity) {
        M model = null;
        if (entity != null) {
            model = doTransform(entity);
        }

        return model;
    }

    protected abstract M doTransform(E entity);

    // A null list gives null. Order and size are kept, so [a, null] becomes [model(a), null].
    public List<M> transform(List<E> entityList) {
        List<M> models = null;

        if (entityList != null) {
            models = new ArrayList<>();
            for (E entity : entityList) {
                M model = transform(entity);
                models.add(model);
            }
        }

        return models;
    }

}
