/*
 * Contract for loading app settings and an mpx authentication token with its duration.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.model.MpxDataAuthEntity;
import com.valroto.android.fsp.data.model.SettingsEntity;

public interface SettingsService {

    SettingsEntity getAllSettings();
    MpxDataAuthEntity getMpxAuthToken();

}
