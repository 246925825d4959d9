/*
 * Serializable pair of id and name. Equality and hash use the id alone, so renaming a category
 * does not change how it compares.
 */
package com.garderio.media.common.presentation.model;

import java.io.Serializable;

/**
 * A named group of media, used as a listing key. Categories are equal when their ids are equal.
 */
public class Category implements Serializable {

    private String id;
    private String name;

    public Category(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    /**
     * Changing the id while the category is a HashMap key or HashSet member leaves it filed under
     * its old hash.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses of Category, which are compared by id like the rest.
        if (o == null || !(o instanceof Category)) return false;
        Category other = (Category) o;
        // Two categories with null ids are equal, and hashCode gives 0 for a null id, so the two
        // stay consistent.
        return id != null ? id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
