/*
 * Gson model of the /user/channels response: two string lists filled from the subscribed and
 * unsubscribed keys.
 */
package com.garderio.media.authkit.fox.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The channels the user's subscription includes and the ones it does not, by channel name.
 */
public class UserChannelPermissions {

    /**
     * Either list is null when its key is missing from the response.
     */
    @SerializedName("subscribed")
    private List<String> subscribed;

    @SerializedName("unsubscribed")
    private List<String> unsubscribed;

    public List<String> getSubscribed() {
        return subscribed;
    }

    public List<String> getUnsubscribed() {
        return unsubscribed;
    }
}
