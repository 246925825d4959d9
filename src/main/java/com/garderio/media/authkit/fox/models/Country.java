/*
 * Gson model of one country entry. The SerializedName annotations map the JSON keys to private
 * fields, and only the getters read them.
 */
package com.garderio.media.authkit.fox.models;

import com.google.gson.annotations.SerializedName;

/**
 * A country of the sign-in service, as listed by GET /countries: its ISO code, its name and whether
 * its users sign in through oauth (otherwise through the toolbox page).
 */
public class Country {

    @SerializedName("iso_code")
    private String isoCode;

    @SerializedName("name")
    private String name;

    /**
     * A response without this key leaves the field at false, Java's default for boolean.
     */
    @SerializedName("oauth_authentication")
    private boolean oauthAuthentication;

    public String getIsoCode() {
        return isoCode;
    }

    public String getName() {
        return name;
    }

    public boolean isOauthAuthentication() {
        return oauthAuthentication;
    }
}
