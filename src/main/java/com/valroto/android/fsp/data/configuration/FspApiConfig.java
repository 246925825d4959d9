/*
 * Holds the base addresses for the main API, the authentication service and the geo service, plus
 * a flag for whether calls may be logged; every value arrives through the constructor.
 */
package com.valroto.android.fsp.data.configuration;

public class FspApiConfig {

    private String apiBase;
    private String authBase;
    private boolean loggable;
    private String geoApiBase;

    public FspApiConfig(String apiBase, String authBase, String geoApiBase, boolean loggable) {
        this.apiBase = apiBase;
        this.authBase = authBase;
        this.loggable = loggable;
        this.geoApiBase = geoApiBase;
    }

    public String getApiBase() {
        return apiBase;
    }

    public String getAuthBase() {
        return authBase;
    }

    public boolean isLoggable() {
        return loggable;
    }

    public String getGeoApiBase() {
        return geoApiBase;
    }

    /**
     * Only the geo base can be replaced after construction; the other fields keep their
     * constructor values.
     */
    public void setGeoApiBase(String geoApiBase) {
        this.geoApiBase = geoApiBase;
    }
}
