/*
 * A read-only sport with an int id and a name, Serializable so it can sit inside serialized
 * sections.
 */
package com.valroto.android.fsp.data.model;

import java.io.Serializable;

/**
 * A sport, as nested in sections and listed by the reminder service.
 */
public class SportEntity implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
