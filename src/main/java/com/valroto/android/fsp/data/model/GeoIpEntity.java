/*
 * Holds the geo-IP answer as a list of country entries, each carrying only a two-letter code.
 */
package com.valroto.android.fsp.data.model;

import java.util.List;

/**
 * Answer of the geo-IP service: the "country" list of the caller's address, first match first.
 */
public class GeoIpEntity {

    private List<CountryEntity> country;

    public List<CountryEntity> getCountry() {
        return country;
    }

    /**
     * One country: "country_code" (ISO 3166 alpha-2).
     */
    public static class CountryEntity {
        /**
         * Null until filled, since there is no initializer, so callers should check it before
         * comparing codes.
         */
        private String countryCode;

        public String getCountryCode() {
            return countryCode;
        }
    }
}
