/*
 * Loads competition details for an entity id and hands the result to the view as a section. It
 * replaces the lookup of SectionDetailsPresenter, keeping its view, usecases and callback list. A
 * CompetitionModelMapper is built once in the constructor and reused for every response.
 */
package com.valroto.android.fsp.presentation.presenter;

import android.content.res.Resources;

import com.valroto.android.fsp.domain.interactor.AlertUsecase;
import com.valroto.android.fsp.domain.interactor.FspDataCallback;
import com.valroto.android.fsp.domain.interactor.FspDetachableDataCallback;
import com.valroto.android.fsp.domain.interactor.FspUsecase;
import com.valroto.android.fsp.domain.model.CompetitionModel;
import com.valroto.android.fsp.presentation.mapper.CompetitionModelMapper;
import com.valroto.android.fsp.presentation.util.UiUtils;

public class CompetitionDetailsPresenter extends SectionDetailsPresenter {

    private final CompetitionModelMapper competitionModelMapper;

    public CompetitionDetailsPresenter(FspUsecase fspUsecase, AlertUsecase alertUsecase, String forwardSubpageId, boolean offlineMode, Resources res) {
        super(fspUsecase, alertUsecase, forwardSubpageId, offlineMode, res);
        // The mapper is set up with the tablet flag and the resources, so the section it builds
        // follows the current device type.
        competitionModelMapper = new CompetitionModelMapper(UiUtils.isTablet(), res);
    }

    @Override
    public void loadSectionDetails(int entityId) {
        // The numeric id is sent as its decimal string, for example 42 becomes "42".
        fspUsecase.getCompetitionDetails(String.valueOf(entityId), listDataCallbacks.add(
                new FspDetachableDataCallback<CompetitionModel>(new FspDataCallback<CompetitionModel>() {
            @Override
            public void onDataLoaded(CompetitionModel data, Exception e) {
                if (e == null) {
                    // The inherited section field is replaced before prepareListingView runs. On
                    // error it keeps its previous value and only displayError is called.
                    section = competitionModelMapper.doTransform(data);
                    view.prepareListingView(section);
                } else {
                    view.displayError(e);
                }
            }
        })));
    }
}
