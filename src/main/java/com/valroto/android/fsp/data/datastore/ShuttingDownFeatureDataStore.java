/*
 * Reads shutting-down live feature configs from a ShuttingDownFeatureServiceImpl that each
 * instance creates for itself, so the service cannot be supplied from outside.
 */
package com.valroto.android.fsp.data.datastore;

import com.valroto.android.fsp.data.api.ShuttingDownFeatureService;
import com.valroto.android.fsp.data.api.ShuttingDownFeatureServiceImpl;
import com.valroto.android.fsp.data.model.ShuttingDownConfig;

import java.util.List;

public class ShuttingDownFeatureDataStore {
    private ShuttingDownFeatureService shuttingDownFeatureService = new ShuttingDownFeatureServiceImpl();
    public List<ShuttingDownConfig> getShuttingDownLiveFeatureConfig() {
        return shuttingDownFeatureService.getShuttingDownConfig();
    }

}
