/*
 * View contract that builds its listing from one Show.
 */
package com.valroto.android.fsp.presentation.view;

import com.valroto.android.fsp.presentation.model.Show;

public interface ShowDetailView {
    void prepareListingView(Show data);
}
