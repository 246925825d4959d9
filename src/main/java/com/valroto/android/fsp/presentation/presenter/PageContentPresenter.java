/*
 * Contract for presenters that load a page's content by id into a PageContentView and release
 * pending requests in onDestroy.
 */
package com.valroto.android.fsp.presentation.presenter;

import com.valroto.android.fsp.presentation.view.ChildView;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.PageContentView;

/**
 * Interface for page content operation.
 *
 */
public interface PageContentPresenter extends ChildViewPresenter<ChildView, MainView>
{

	void setView(PageContentView pageContentView);

	void loadPageContent(int contentId);

	void onDestroy();
}
