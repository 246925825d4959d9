package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.model.EpgEntity;

/**
 * Service API for Live TV data.
 */
public interface LiveTvService {

    /**
     * Retrieves the EPG.
     */
    public EpgEntity getEPG(String type, String date);

}
