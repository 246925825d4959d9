/*
 * Gson model of the oauth /user response. The nested Affiliate type holds one entry of the
 * affiliates array, of which only the name is read.
 */
package com.garderio.media.authkit.fox.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user returned by the oauth API: the user id and the affiliates (TV providers) the user signs
 * in through.
 */
public class OauthUserInfo {

    @SerializedName("id")
    private String id;

    /**
     * Gson leaves this null when the key is absent, so check it before iterating.
     */
    @SerializedName("affiliates")
    private List<Affiliate> affiliates;

    public String getId() {
        return id;
    }

    public List<Affiliate> getAffiliates() {
        return affiliates;
    }

    public static class Affiliate {

        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }
}
