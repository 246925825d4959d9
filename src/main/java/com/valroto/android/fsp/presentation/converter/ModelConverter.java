/*
 * Base for the converters: transform returns null for null input and passes anything else to the
 * subclass's doTransform, so doTransform never sees null.
 */
package com.valroto.android.fsp.presentation.converter;

import java.util.ArrayList;
import java.util.List;

public abstract class ModelConverter<E, M> {

    public M transform(E rawData) {
        return rawData == null ? null : doTransform(rawData);
    }

    protected abstract M doTransform(E data);

    /**
     * A null input list gives null, not an empty list; a null element gives a null result in the
     * same position.
     */
    public List<M> transform(List<E> dataList) {
        List<M> list = null;
        if (dataList != null) {
            list = new ArrayList<>();
            for (E data : dataList) {
                list.add(transform(data));
            }
        }
        return list;
    }

}
