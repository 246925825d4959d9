/*
 * Child view contract that builds its listing from a list of Sections.
 */
package com.valroto.android.fsp.presentation.view;

import com.valroto.android.fsp.presentation.model.Section;

import java.util.List;

public interface SectionListView extends ChildView {
    void prepareListingView(List<Section> data);
}
