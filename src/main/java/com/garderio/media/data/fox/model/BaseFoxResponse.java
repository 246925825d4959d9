/*
 * Generic wrapper with a single list field, read only through its getter; the list is null when
 * never filled.
 */
package com.garderio.media.data.fox.model;

import java.util.List;

/**
 * Envelope of a feed response: the items sit in its "entries" array.
 */
public class BaseFoxResponse<T> {

    private List<T> entries;

    public List<T> getEntries() {
        return entries;
    }
}
