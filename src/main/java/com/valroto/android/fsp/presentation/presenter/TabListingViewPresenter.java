/*
 * Contract for a tabbed listing presenter: setup, selecting a tab by index, and building the tab
 * item spec.
 */
package com.valroto.android.fsp.presentation.presenter;

import android.view.View;

import com.garderio.media.listingwidget.view.template.ItemSpec;

public interface TabListingViewPresenter {

    void onViewInit();

    void onTabSelected(int index);

    ItemSpec createTabItemSpec(View.OnClickListener listener);

}
