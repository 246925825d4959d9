/*
 * Adds the reverse direction to the library ModelMapper: each subclass supplies reverseTransform
 * for one item, and the list overload applies it to each element in order.
 */
package com.valroto.android.fsp.presentation.mapper;

import com.garderio.media.common.presentation.mapper.ModelMapper;

import java.util.ArrayList;
import java.util.List;

public abstract class FspModelMapper<E, M> extends ModelMapper<E,M> {

    public FspModelMapper() {
        super();
    }

    public abstract E reverseTransform(M input);

    public List<E> reverseTransform(List<M> inputs) {
        List<E> entities = new ArrayList<>();
        // A null input list gives an empty list rather than null, and null elements are passed
        // unchanged to the single-item reverseTransform.
        if (inputs != null) {
            for (M input : inputs) {
                E entity = this.reverseTransform(input);
                entities.add(entity);
            }
        }

        return entities;
    }

}
