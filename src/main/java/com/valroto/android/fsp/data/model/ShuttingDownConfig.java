/*
 * Shutdown notice with title, message, action and target countries; Gson maps androidLink from the
 * android_link key.
 */
package com.valroto.android.fsp.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShuttingDownConfig {
    public String title;
    public String message;
    public List<String> countries;
    public Action action;

    public static class Action {
        public String title;
        public boolean enabled;

        @SerializedName("android_link")
        public String androidLink;
    }

    public boolean containsCountry(String country) {
        // Tries only the all-caps and all-lowercase forms, so "gb" matches a stored "GB".
        return countries.contains(country.toUpperCase()) || countries.contains(country.toLowerCase());
    }
}
