/*
 * Only the JSON reader fills the id, since there is no setter.
 */
package com.valroto.android.fsp.data.model;

/**
 * A push device registered with the alert service; its "id" keys every later alert call.
 */
public class DeviceEntity {

    private String id;

    public String getId() {
        return id;
    }
}
