/*
 * Base for one section's subscription state: stores the section id; subclasses report whether a
 * subscription exists, whether it is active, and compare.
 */
package com.valroto.android.fsp.presentation.model;

import java.io.Serializable;

public abstract class SectionSubscription implements Serializable{

    protected int sectionId;

    protected SectionSubscription(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public abstract boolean hasSubscription();

    public abstract boolean isSubscribed();


    /**
     * An overload, not an override of Object.equals, so hash-based collections never call it.
     */
    public abstract boolean equals(SectionSubscription other);

}
