/*
 * Converts entities to models: subclasses write the single-item transform, and the list overload
 * applies it in order, returning null for a null list and an empty list for an empty one.
 */
package com.garderio.media.domain.mapper;

import java.util.ArrayList;
import java.util.List;

public abstract class EntityMapper<E, M> {

    public abstract M transform(E entity);

    public List<M> transform(List<E> entityList) {
        List<M> list = null;
        if (entityList != null) {
            list = new ArrayList<>();
            for(E entity : entityList) {
                M m = transform(entity);
                list.add(m);
            }
        }

        return list;
    }
}
