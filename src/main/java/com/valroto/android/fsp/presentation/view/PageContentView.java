/*
 * Child view that prepares its listing from a PageContent.
 */
package com.valroto.android.fsp.presentation.view;

import com.valroto.android.fsp.presentation.model.PageContent;

public interface PageContentView extends ChildView{

    void parepareListingView(PageContent pageContent);
}
