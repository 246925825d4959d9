/*
 * Child view contract that builds its listing from one Section.
 */
package com.valroto.android.fsp.presentation.view;

import com.valroto.android.fsp.presentation.model.Section;

public interface SectionDetailsView extends ChildView {
    public void prepareListingView(Section data);
}
