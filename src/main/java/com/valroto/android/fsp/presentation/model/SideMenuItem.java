/*
 * Holds a menu entry's type and its payload, both set once in the constructor and only read
 * afterwards, so an item never changes after it is built.
 */
package com.valroto.android.fsp.presentation.model;

/**
 * A side menu entry. Type 1 is a fixed entry, whose data is its view id or tag; type 2 is a page
 * entry, whose data is the page to forward to.
 */
public class SideMenuItem<T> {

    private int type;
    private T data;

    public SideMenuItem(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
