/*
 * Contract the section details presenter drives: it pushes a section with an optional preselected
 * sub-page, the sub-tab feeds and the subscription state into the view, and onDestroy passes
 * teardown back to the presenter.
 */
package com.valroto.android.fsp.presentation.view;

import com.valroto.android.fsp.presentation.model.Feed;
import com.valroto.android.fsp.presentation.model.Section;
import com.valroto.android.fsp.presentation.model.SectionSubscription;
import com.valroto.android.fsp.presentation.view.listing.FspListingView;

import java.util.List;

public interface SectionDetailsListingView extends FspListingView {

    void displaySection(Section section);
    void displaySection(Section sectionData, String subPageId);
    void populateSubTabs(List<Feed> feeds);
    void onDestroy();
    void displaySubscription(SectionSubscription data);
}
