/*
 * Loads one show's details for a section details screen. The integer id is passed to the use case
 * as a string. The loaded show is mapped into the presentation Show and handed to the view, or the
 * view shows the error. view, fspUsecase and listDataCallbacks come from SectionDetailsPresenter.
 */
package com.valroto.android.fsp.presentation.presenter;

import android.content.res.Resources;

import com.valroto.android.fsp.domain.interactor.AlertUsecase;
import com.valroto.android.fsp.domain.interactor.FspDataCallback;
import com.valroto.android.fsp.domain.interactor.FspDetachableDataCallback;
import com.valroto.android.fsp.domain.interactor.FspUsecase;
import com.valroto.android.fsp.domain.model.ShowModel;
import com.valroto.android.fsp.presentation.mapper.ShowModelMapper;
import com.valroto.android.fsp.presentation.model.Show;
import com.valroto.android.fsp.presentation.util.UiUtils;

public class ShowDetailsPresenter extends SectionDetailsPresenter {

    private final ShowModelMapper showModelMapper;

    public ShowDetailsPresenter(FspUsecase fspUsecase, AlertUsecase alertUsecase, String pageName, boolean pageLeader, Resources resources) {
        super(fspUsecase, alertUsecase, pageName, pageLeader, resources);
        // The mapper is built once, with the tablet flag read at construction, so mapping follows
        // the device form factor.
        showModelMapper = new ShowModelMapper(UiUtils.isTablet(), resources);
    }

    @Override
    public void loadSectionDetails(int id) {
        String showId = String.valueOf(id);
        // The callback is wrapped as detachable and registered in the inherited callback list.
        // What add returns is what the use case receives.
        fspUsecase.getShowDetails(showId, listDataCallbacks.add(new FspDetachableDataCallback<ShowModel>(new FspDataCallback<ShowModel>() {

            @Override
            public void onDataLoaded(ShowModel data, Exception exception) {

                if (exception == null) {

                    Show show = showModelMapper.transform(data);
                    view.prepareListingView(show);

                } else {
                    view.displayError(exception);
                }

            }

        })));
    }

}
