/*
 * Fetches an F1 driver or team profile by name and hands it to the view. fetchProfile shows the
 * loading state and picks the search by searchType. A result becomes avatar, name, description and
 * a list of label-value rows, and a failure goes to displayError. Callbacks are registered in
 * listDataCallbacks, so onDestroy must be called to detach them when the screen goes away.
 */
package com.valroto.android.fsp.presentation.presenter;

import android.content.res.Resources;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.model.F1DriverProfileEntity;
import com.valroto.android.fsp.data.model.F1TeamProfileEntity;
import com.valroto.android.fsp.domain.interactor.FspDataCallback;
import com.valroto.android.fsp.domain.interactor.FspDetachableDataCallback;
import com.valroto.android.fsp.domain.interactor.FspUsecase;
import com.valroto.android.fsp.domain.util.FspDataCallbackList;
import com.valroto.android.fsp.presentation.view.F1ProfileView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class F1ProfilePresenter extends com.garderio.media.common.presentation.presenter.BaseViewPresenter<F1ProfileView> implements LifecyclePresenter{

    private FspUsecase fspUsecase;
    private String searchName;
    private String searchType;
    private Resources resources;

    private FspDataCallbackList listDataCallbacks = new FspDataCallbackList();

    public F1ProfilePresenter(FspUsecase fspUsecase, String searchName, String searchType, Resources resources) {
        this.fspUsecase = fspUsecase;

        this.searchName = searchName;
        this.searchType = searchType;
        this.resources = resources;
    }

    public void fetchProfile() {
        view.showLoading(true);

        // Only the two feed names below start a search; any other searchType leaves the loading
        // state on and makes no request.
        if("F1 Drivers Feed".equals(searchType)){
            fetchDriverProfile();
        }else if("F1 Teams Feed".equals(searchType)){
            fetchTeamProfile();
        }
    }

    private void fetchTeamProfile() {
        fspUsecase.searchF1Team(searchName, listDataCallbacks.add(new FspDetachableDataCallback<>(new FspDataCallback<F1TeamProfileEntity>() {
            @Override
            public void onDataLoaded(F1TeamProfileEntity teamProfile, Exception error) {
                if(error == null){
                    // The same feed name that selected this branch is passed back to the view
                    // along with the data.
                    view.displayData(teamProfile.getAvatar(), teamProfile.getName(), teamProfile.getDescription(), createTeamEntries(teamProfile), "F1 Teams Feed");
                }else{
                    view.displayError(error);
                }
            }
        })));
    }

    private void fetchDriverProfile() {
        fspUsecase.searchF1Driver(searchName, listDataCallbacks.add(new FspDetachableDataCallback<>(new FspDataCallback<F1DriverProfileEntity>() {
            @Override
            public void onDataLoaded(F1DriverProfileEntity driverProfile, Exception error) {
                if(error == null){
                    view.displayData(driverProfile.getAvatar(), driverProfile.getName(), driverProfile.getDescription(), createDriverEntries(driverProfile), "F1 Drivers Feed");
                }else{
                    view.displayError(error);
                }
            }
        })));
    }

    /**
     * Rows come in a fixed order: team, nationality, world championships, date of birth and place
     * of birth. Each is labelled from string resources, and a null profile yields an empty list.
     */
    private List<Map.Entry<String, String>> createDriverEntries(F1DriverProfileEntity driverProfile) {
        List<Map.Entry<String, String>> entries = new ArrayList<>();
        if(driverProfile == null){
            return entries;
        }

        entries.add(new AbstractMap.SimpleEntry<>(resources.getString(R.string.f1_search_result_label_team), driverProfile.getTeam()));
        entries.add(new AbstractMap.SimpleEntry<>(resources.getString(R.string.f1_search_result_label_nat), driverProfile.getNationality()));
        entries.add(new AbstractMap.SimpleEntry<>(resources.getString(R.string.f1_search_result_label_wc), driverProfile.getWorldChampionships()));
        entries.add(new AbstractMap.SimpleEntry<>(resources.getString(R.string.f1_search_result_label_dob), driverProfile.getDateOfBirth()));
        entries.add(new AbstractMap.SimpleEntry<>(resources.getString(R.string.f1_search_result_label_pob), driverProfile.getPlaceOfBirth()));
        return entries;
    }

    /**
     * Same shape as the driver rows: base, principle, drivers, power unit, first season and world
     * championships. The world championships label is shared with the driver rows.
     */
    private List<Map.Entry<String, String>> createTeamEntries(F1TeamProfileEntity teamProfile) {
        List<Map.Entry<String, String>> entries = new ArrayList<>();
        if(teamProfile == null){
            return entries;
        }

        entries.add(new AbstractMap.SimpleEntry<>(resources.getString(R.string.f1_search_result_label_base), teamProfile.getBase()));
        entries.add(new AbstractMap.SimpleEntry<>(resources.getString(R.string.f1_search_result_label_principle), teamProfile.getPrinciple()));
        entries.add(new AbstractMap.SimpleEntry<>(resources.getString(R.string.f1_search_result_label_drivers), teamProfile.getDrivers()));
        entries.add(new AbstractMap.SimpleEntry<>(resources.getString(R.string.f1_search_result_label_power), teamProfile.getPowerUnit()));
        entries.add(new AbstractMap.SimpleEntry<>(resources.getString(R.string.f1_search_result_label_first_ss), teamProfile.getFirstSeason()));
        entries.add(new AbstractMap.SimpleEntry<>(resources.getString(R.string.f1_search_result_label_wc), teamProfile.getWorldChampionships()));
        return entries;
    }

    /**
     * Detaches the pending search callbacks.
     */
    @Override public void onDestroy() {
        listDataCallbacks.detach();
    }
}
