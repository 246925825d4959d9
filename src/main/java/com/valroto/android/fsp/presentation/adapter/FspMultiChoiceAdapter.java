/*
 * Adds public getters to the single-choice base adapter for its inherited data and part
 * definitions, without changing how it selects or binds.
 */
package com.valroto.android.fsp.presentation.adapter;

import com.garderio.media.widget.util.DefinitionGenerator;
import com.garderio.media.widget.util.FlexibleRecyclerSingleChoiceAdapter;
import com.garderio.media.widget.util.PartDefinition;

import java.util.List;

public class FspMultiChoiceAdapter<T> extends FlexibleRecyclerSingleChoiceAdapter<T> {

    public FspMultiChoiceAdapter(DefinitionGenerator<T> generator) {
        super(generator);
    }

    /**
     * Returns the base adapter's current data field as it is.
     */
    public T getData() {
        return data;
    }

    public List<PartDefinition> getPartDefinitions() {
        return partDefinitions;
    }
}
