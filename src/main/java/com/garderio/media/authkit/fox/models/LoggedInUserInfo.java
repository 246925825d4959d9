/*
 * Immutable record of the signed-in user. It is set once in the constructor and only read
 * afterwards.
 */
package com.garderio.media.authkit.fox.models;

/**
 * The signed-in user as the sign-in flow reports it: user id, the affiliate (TV provider) name and
 * the access token. Id and affiliate are null when the flow gives only a token. Stored as JSON by
 * the app, so it holds plain fields only.
 */
public class LoggedInUserInfo {

    private String userId;
    private String affiliateName;
    private String token;

    /**
     * No argument is checked, so any of the three may be null, and a caller reading them must
     * allow for that.
     */
    public LoggedInUserInfo(String userId, String affiliateName, String token) {
        this.userId = userId;
        this.affiliateName = affiliateName;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getAffiliateName() {
        return affiliateName;
    }

    public String getToken() {
        return token;
    }
}
