/*
 * Declares a single lookup that returns geo-IP country data.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.model.GeoIpEntity;

public interface CountryService {
    GeoIpEntity getCountry();
}
