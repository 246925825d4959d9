/*
 * Abstract base for presenters that fetch page content through FspUsecase, map it with
 * PageContentModelMapper and hand it to a PageContentView. setView must be called before a load
 * completes, because both the success path and the error path call pageContentView. The mapper is
 * built once with the tablet flag and resources. Request callbacks go into listDataCallbacks and
 * are detached in onDestroy.
 */
package com.valroto.android.fsp.presentation.presenter;

import android.content.res.Resources;

import com.valroto.android.fsp.data.model.PageEntity;
import com.valroto.android.fsp.domain.interactor.FspDataCallback;
import com.valroto.android.fsp.domain.interactor.FspDetachableDataCallback;
import com.valroto.android.fsp.domain.interactor.FspUsecase;
import com.valroto.android.fsp.domain.model.PageContentModel;
import com.valroto.android.fsp.domain.util.FspDataCallbackList;
import com.valroto.android.fsp.presentation.mapper.PageContentModelMapper;
import com.valroto.android.fsp.presentation.model.PageContent;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.ChildView;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.PageContentView;

public abstract class PageContentPresenterImpl extends BaseChildViewPresenter<ChildView, MainView> implements PageContentPresenter
{

	protected PageContentView pageContentView;
	/**
	 * Every load callback is registered here so that onDestroy can detach all of them at once.
	 */
	protected FspDataCallbackList listDataCallbacks = new FspDataCallbackList();
	protected FspUsecase fspUsecase;
	protected PageContentModelMapper pageContentModelMapper;
	protected PageEntity pageInfo;

	public PageContentPresenterImpl(FspUsecase usecase, PageEntity pageInfo, Resources res)
	{
		this.fspUsecase = usecase;
		// The tablet flag is read once here, so the mapper keeps that value for the presenter's
		// lifetime.
		this.pageContentModelMapper = new PageContentModelMapper(UiUtils.isTablet(), res);
		this.pageInfo = pageInfo;
	}

	@Override
	public void setView(PageContentView pageContentView)
	{
		this.pageContentView = pageContentView;
	}

	@Override
	public void loadPageContent(int pageId)
	{

		// The request also carries the API platform value from PresentationUtils along with the
		// page id.
		fspUsecase.getPageContent(pageId, listDataCallbacks.add(new FspDetachableDataCallback<>(new FspDataCallback<PageContentModel>() {
			@Override
			public void onDataLoaded(PageContentModel pageContentModel, Exception error) {
				if (error == null) {
					// Success
					PageContent pageContent = pageContentModelMapper.doTransform(pageContentModel);
					// The mapped content replaces whatever the view is showing; the method name is
					// used as declared in PageContentView.
					pageContentView.parepareListingView(pageContent);
				} else {
					// A failure only reports the error; it does not retry or clear content shown
					// earlier.
					pageContentView.displayError(error);
				}
			}
		})), PresentationUtils.getApiPlatformValue());
	}

	@Override
	public void onDestroy()
	{
		// Detaches all callbacks registered for page loads, including those still pending.
		listDataCallbacks.detach();
	}

	@Override
	public void onChildViewExit()
	{

	}
}
