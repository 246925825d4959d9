/*
 * Contract for fetching the list of shutdown configurations for the app.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.model.ShuttingDownConfig;

import java.util.List;

public interface ShuttingDownFeatureService {
    List<ShuttingDownConfig> getShuttingDownConfig();

}
