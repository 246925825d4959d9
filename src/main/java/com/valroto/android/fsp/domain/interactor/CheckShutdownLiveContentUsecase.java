/*
 * Finds the live-feature shutdown configuration that applies to a country, reading the config list
 * from the data store on a submitted task. A config containing the given country code is chosen
 * first. If none matches, the one containing "VN" is used. The chosen config or any exception goes
 * to the callback through notifyListener.
 */
package com.valroto.android.fsp.domain.interactor;

import com.valroto.android.fsp.data.datastore.ShuttingDownFeatureDataStore;
import com.valroto.android.fsp.data.model.ShuttingDownConfig;
import com.garderio.media.domain.interactors.BaseInteractor;

import java.util.List;
import java.util.concurrent.Executor;

public class CheckShutdownLiveContentUsecase extends BaseInteractor {

    private final ShuttingDownFeatureDataStore dataStore;

    public CheckShutdownLiveContentUsecase(Executor workerThread, Executor mainThread, ShuttingDownFeatureDataStore shuttingDownFeatureDataStore) {
        super(workerThread, mainThread);
        dataStore = shuttingDownFeatureDataStore;
    }

    public void getShuttingDownLiveFeatureConfig(final FspDataCallback<ShuttingDownConfig> cb, final String currentCountryCode) {
        submitTask(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<ShuttingDownConfig> list = dataStore.getShuttingDownLiveFeatureConfig();
                            // A null list is turned into an exception so the callback sees an
                            // error. An empty list is not; it simply yields no match.
                            if (list == null) {
                                throw new Exception("There is no configuration data");
                            }

                            ShuttingDownConfig config = pickConfigForCountry(list, currentCountryCode);
                            if (config == null) {
                                // This is the fallback when no config lists the current country.
                                // If it also finds nothing, the callback gets a null config with a
                                // null exception.
                                config = pickConfigForCountry(list, "VN");
                            }
                            notifyListener(cb, config, null);
                        } catch (Exception ex) {
                            notifyListener(cb, null, ex);
                        }
                    }
                }
        );
    }

    /**
     * The scan runs in list order, so when several configs contain the same country the first one
     * wins. It returns null when none matches.
     */
    private ShuttingDownConfig pickConfigForCountry(List<ShuttingDownConfig> list, String currentCountryCode) {
        for (ShuttingDownConfig config : list) {
            if (config.containsCountry(currentCountryCode)) {
                return config;
            }
        }
        return null;
    }

    /**
     * Nothing is sent for a null callback. Otherwise the onDataLoaded call is passed to
     * notifyCallback.
     */
    private <T> void notifyListener(final FspDataCallback<T> cb, final T model, final Exception ex) {
        if (cb != null) {
            notifyCallback(
                    new Runnable() {
                        @Override
                        public void run() {
                            cb.onDataLoaded(model, ex);
                        }
                    }
            );
        }
    }
}
