/*
 * Serializable wrapper around a single ad unit id, so categories can hold ads in their own
 * serialized state.
 */
package com.valroto.android.fsp.presentation.model;

import android.text.TextUtils;

import java.io.Serializable;

public class Advertisement implements Serializable {

    private String adUnitId;

    public Advertisement(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Null and "" both count as empty here, so either makes the ad invalid.
     */
    public boolean isValidAd() {
        return !TextUtils.isEmpty(adUnitId);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
