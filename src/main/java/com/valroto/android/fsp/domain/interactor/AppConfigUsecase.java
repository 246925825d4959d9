/*
 * Loads app configuration from three injected services: localization text for a language code, the
 * device's country, and the list of editions. Each fetch method runs its service call inside
 * submitTask. The callback then gets the result with a null exception, or null with the caught
 * exception, through notifyListener.
 */
package com.valroto.android.fsp.domain.interactor;

import com.valroto.android.fsp.data.api.CountryService;
import com.valroto.android.fsp.data.api.LanguageService;
import com.valroto.android.fsp.data.api.RegionService;
import com.valroto.android.fsp.data.model.EditionEntity;
import com.valroto.android.fsp.data.model.GeoIpEntity;
import com.garderio.media.domain.interactors.BaseInteractor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class AppConfigUsecase extends BaseInteractor {
    private RegionService regionService;
    private CountryService countryService;
    private LanguageService languageService;

    public AppConfigUsecase(Executor workerThread, Executor mainThread, RegionService regionService, CountryService countryService, LanguageService languageService) {
        super(workerThread, mainThread);
        this.regionService = regionService;
        this.countryService = countryService;
        this.languageService = languageService;
    }

    /**
     * A null callback drops the outcome silently. Otherwise the onDataLoaded call is wrapped in a
     * Runnable and handed to notifyCallback rather than invoked from the task itself.
     */
    private <T> void notifyListener(final FspDataCallback<T> cb, final T model, final Exception ex) {
        if (cb != null) {
            notifyCallback(new Runnable() {
                @Override
                public void run() {
                    cb.onDataLoaded(model, ex);
                }
            });
        }
    }


    public void fetchAppLanguage(final String languageCode, final FspDataCallback<Map<String, String>> cb) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The code is passed to the service unchanged, and any exception the service
                    // throws becomes the callback's error.
                    Map<String, String> localizationText = languageService.getLocalizationText(languageCode);
                    notifyListener(cb, localizationText, null);
                } catch (Exception ex) {
                    notifyListener(cb, null, ex);
                }
            }
        });
    }

    public void fetchDeviceCountry(final FspDataCallback<GeoIpEntity.CountryEntity> cb) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the first entry of the returned country list is delivered. An empty
                    // list makes get(0) throw, and a null response makes the chained call throw;
                    // both end in the catch and reach the callback as the error.
                    List<GeoIpEntity.CountryEntity> country = countryService.getCountry().getCountry();
                    notifyListener(cb, country.get(0), null);
                } catch (Exception ex) {
                    notifyListener(cb, null, ex);
                }
            }
        });
    }

    public void fetchAllEditions(final FspDataCallback<List<EditionEntity>> fspDataCallback) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The edition list is passed on as returned, so a null list arrives as a null
                    // result with a null exception.
                    List<EditionEntity> allEditions = regionService.getAllEditions();
                    notifyListener(fspDataCallback, allEditions, null);
                } catch (Exception ex) {
                    notifyListener(fspDataCallback, null, ex);
                }
            }
        });
    }
}
