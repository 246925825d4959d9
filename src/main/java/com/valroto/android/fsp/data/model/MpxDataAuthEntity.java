/*
 * Carries the sign-in token and its lifetime; the token can be read back, but the duration has
 * only a setter.
 */
package com.valroto.android.fsp.data.model;

/**
 * The MPX data token and how long it stays valid, read from "signInResponse".
 */
public class MpxDataAuthEntity {

    private String token;
    private long duration;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
