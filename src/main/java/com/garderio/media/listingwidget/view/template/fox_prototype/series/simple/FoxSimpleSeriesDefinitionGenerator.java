/*
 * A Series listing generator that passes the given item spec to SimpleMediaDefinitionGenerator and
 * adds no behaviour of its own.
 */
package com.garderio.media.listingwidget.view.template.fox_prototype.series.simple;

import com.garderio.media.common.presentation.model.Series;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.listingwidget.view.template.noncategorized.SimpleMediaDefinitionGenerator;

public class FoxSimpleSeriesDefinitionGenerator extends SimpleMediaDefinitionGenerator<Series> {

    public FoxSimpleSeriesDefinitionGenerator(ItemSpec<Series> itemSpec) {
        super(itemSpec);
    }

}
