/*
 * Loads section models for an id through FspUsecase, maps them with a SectionModelMapper set up
 * for tablet or phone, and passes the list to the view, or the exception to displayError. The
 * callback is registered in listDataCallbacks so onDestroy can detach it. The child-view hooks and
 * setMainView are empty, so this presenter never changes the title bar or main view.
 */
package com.valroto.android.fsp.presentation.presenter;

import android.content.res.Resources;

import com.valroto.android.fsp.domain.interactor.FspDataCallback;
import com.valroto.android.fsp.domain.interactor.FspDetachableDataCallback;
import com.valroto.android.fsp.domain.interactor.FspUsecase;
import com.valroto.android.fsp.domain.model.SectionModel;
import com.valroto.android.fsp.domain.util.FspDataCallbackList;
import com.valroto.android.fsp.presentation.mapper.SectionModelMapper;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.SectionListView;

import java.util.List;

public class SectionListPresenterImpl implements SectionListPresenter {
    private SectionListView view;
    private final FspUsecase fspUsecase;
    private FspDataCallbackList listDataCallbacks = new FspDataCallbackList();
    private SectionModelMapper sectionModelMapper;

    public SectionListPresenterImpl(FspUsecase fspUsecase, Resources resources) {
        this.fspUsecase = fspUsecase;
        // Tablet detection runs once here; the mapper keeps that choice for the presenter's
        // lifetime.
        this.sectionModelMapper = new SectionModelMapper(UiUtils.isTablet(), resources);
    }

    @Override
    public void onChildViewEnter() {

    }

    @Override
    public void onChildViewExit() {

    }

    @Override
    public void setMainView(MainView view) {
    }

    @Override
    public void loadSectionList(String sectionId) {
        // view is read when the result arrives, so setView must be called before then.
        fspUsecase.getSectionList(sectionId, listDataCallbacks.add(new FspDetachableDataCallback<>(new FspDataCallback<List<SectionModel>>() {
            @Override
            public void onDataLoaded(List<SectionModel> sectionModelList, Exception e) {
                if (e == null) {
                    // The mapper's result goes to the view as a raw List, unchanged.
                    List sections = sectionModelMapper.transform(sectionModelList);
                    view.prepareListingView(sections);
                } else {
                    view.displayError(e);
                }
            }
        })));
    }

    @Override
    public void setView(SectionListView view) {
        this.view = view;
    }

    @Override
    public void onDestroy() {
        listDataCallbacks.detach();
    }


}
