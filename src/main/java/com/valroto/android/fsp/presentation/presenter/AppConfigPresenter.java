package com.valroto.android.fsp.presentation.presenter;

import android.text.TextUtils;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.data.model.EditionEntity;
import com.valroto.android.fsp.data.model.GeoIpEntity;
import com.valroto.android.fsp.domain.interactor.AppConfigUsecase;
import com.valroto.android.fsp.domain.interactor.FspDataCallback;
import com.valroto.android.fsp.domain.interactor.FspDetachableDataCallback;
import com.valroto.android.fsp.domain.util.FspDataCallbackList;
import com.valroto.android.fsp.manager.AppLanguageManager;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.util.P;

import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;

/**
 * Handles the loading of app configuration.
 * Both geoIp and Edition API are called, then assign the default selected editions and finally load
 * the proper language files.
 */
public class AppConfigPresenter extends com.garderio.media.common.presentation.presenter.BaseViewPresenter<MainView>
        implements BaseViewPresenter<MainView>, LifecyclePresenter {

    private AppConfigUsecase appConfigUsecase;
    private AppLanguageManager appLanguageManager;
    private List<EditionEntity> editions;
    private FspDataCallbackList listDataCallbacks = new FspDataCallbackList();

    public AppConfigPresenter(AppConfigUsecase appConfigUsecase, AppLanguageManager appLanguageManager) {
        this.appConfigUsecase = appConfigUsecase;
        this.appLanguageManager = appLanguageManager;
    }

    /**
     * Starts loading the app configuration, beginning with the device country.
     */
    public void fetchAppConfig() {
        fetchCountry();
    }


    /**
     * Editions are requested only after the device country is stored, because selectInitEdition
     * reads it. If this call fails, editions are still requested, without a new country.
     */
    private void fetchCountry() {
        appConfigUsecase.fetchDeviceCountry(listDataCallbacks.add(new FspDetachableDataCallback<>(
                new FspDataCallback<GeoIpEntity.CountryEntity>() {
                    @Override
                    public void onDataLoaded(GeoIpEntity.CountryEntity element, Exception e) {
                        if (e == null) {
                            P.setDeviceCountry(element);
                        }
                        fetchAllEditions();
                    }
                })));
    }

    private void fetchAllEditions() {
        appConfigUsecase.fetchAllEditions(listDataCallbacks.add(new FspDetachableDataCallback<>(
                new FspDataCallback<List<EditionEntity>>() {
                    @Override
                    public void onDataLoaded(List<EditionEntity> data, Exception e) {
                        // The first edition is renamed and an edition is chosen only for a
                        // non-empty list. Any other result goes to the maintenance check, and the
                        // stored edition is still used below.
                        if (e == null && data != null && !data.isEmpty()) {
                            // -- fix the issue for display name
                            fixDisplayNameIssue(data);
                            // -- select the proper edition for first run
                            selectInitEdition(data);

                            // -- cache the editions data
                            editions = data;
                        } else {
                            checkServerMaintenanceMode(e);
                        }

                        // This runs after both success and failure, so an edition stored on an
                        // earlier run lets startup continue when the editions call fails.
                        EditionEntity selectedEdition = P.getSelectedEdition();
                        if (selectedEdition != null) {
                            FspApp.getFspAnalytics().selectEdition(selectedEdition.getCode());
                            fetchAppLanguage(selectedEdition.getLanguageCode());
                        } else {
                            // No edition was chosen now or on any earlier run.
                            view.showAppConfigLoadFailed();
                        }
                    }
                })
        ));
    }

    /**
     * Renames the display name of the first edition to "Asia".
     */
    private void fixDisplayNameIssue(List<EditionEntity> data) {
        if (data == null || data.isEmpty() || data.get(0) == null)
            return;

        EditionEntity unknownEdition = data.get(0);
        unknownEdition.setEdition("Asia");
    }

    private void fetchAppLanguage(String languageCode) {
        appConfigUsecase.fetchAppLanguage(languageCode, listDataCallbacks.add(new FspDetachableDataCallback<>(
                new FspDataCallback<Map<String, String>>() {
                    @Override
                    public void onDataLoaded(Map<String, String> data, Exception e) {
                        if (e == null) {
                            appLanguageManager.setAppLanguage(data);
                            // The view is notified only after the language map is set, and is told
                            // the load failed when loading the language fails.
                            view.onAppConfigLoaded();
                        } else {
                            view.showAppConfigLoadFailed();
                        }
                    }
                })));
    }

    /**
     * Edition order/priority :
     * <ul>
     *     <li>Last Edition selected</li>
     *     <li>GeoIp Country</li>
     *     <li>First on the list</li>
     * </ul>
     * @param editions the loaded editions
     */
    private void selectInitEdition(List<EditionEntity> editions) {
        // A stored edition is kept if its code is still in the list, compared ignoring case.
        EditionEntity lastSelectedEdition = P.getSelectedEdition();
        if (editions == null)
            return;

        if (lastSelectedEdition != null) {
            for (EditionEntity ed : editions) {
                if (lastSelectedEdition.getCode().equalsIgnoreCase(ed.getCode()))
                    return;
            }
        }


        // The first edition is the fallback. With editions "A", "SG" and country "SG", "SG" is
        // picked. With country "US", "A" is picked. With no country code, the first edition is
        // picked straight away.
        EditionEntity selectedEdition = null;
        String countryCode = P.getDeviceCountryCode();
        for (EditionEntity edition : editions) {
            if (selectedEdition == null)
                selectedEdition = edition;

            if (TextUtils.isEmpty(countryCode) || countryCode.equalsIgnoreCase(edition.getCode())) {
                selectedEdition = edition;
                break;
            }
        }

        // The only caller passes a non-empty list, so this is never null here.
        P.setSelectedEdition(selectedEdition);
    }

    public void checkServerMaintenanceMode(Exception e) {
        if (e instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) e;
            // Only an HTTP 503 response shows the maintenance view. Other failures show nothing
            // here.
            if (error.getResponse() != null && error.getResponse().getStatus() == 503) {
                // -- display maintenance fragment
                view.showMaintenanceView();
            }
        }
    }

    public List<EditionEntity> getLoadedEditions() {
        return editions;
    }

    @Override
    public void onDestroy() {
        // Every request callback is registered in listDataCallbacks, so this one call detaches all
        // of them.
        listDataCallbacks.detach();
    }
}
