/*
 * Extends EntityMapper with model-to-entity mapping. Subclasses reverse one model, and the list
 * form reverses each model in order, giving an empty list for null input.
 */
package com.valroto.android.fsp.domain.mapper;

import com.garderio.media.domain.mapper.EntityMapper;

import java.util.ArrayList;
import java.util.List;

public abstract class FspEntityMapper<E,M> extends EntityMapper<E,M>{
    public abstract E reverseTransform(M model);

    public List<E> reverseTransform(List<M> modelList) {
        List<E> entityList = new ArrayList<>();
        if (modelList != null) {
            for (M model : modelList) {
                entityList.add(reverseTransform(model));
            }
        }
        return entityList;
    }
}
