/*
 * Subscription state for one show section, holding a mutable subscribed flag. Equality compares
 * only the section id and the flag, and is false for any other subscription class.
 */
package com.valroto.android.fsp.presentation.model;

/**
 * Alert subscription of one show. A show can always be subscribed to, so it always counts as
 * having a subscription; only the subscribed flag changes.
 */
public class ShowSubscription extends SectionSubscription {

    private boolean subscribed;

    public ShowSubscription(int sectionId) {
        super(sectionId);
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    @Override
    public boolean isSubscribed() {
        return subscribed;
    }

    @Override
    public boolean hasSubscription() {
        return true;
    }

    @Override
    public boolean equals(SectionSubscription other) {
        if (!(other instanceof ShowSubscription)) {
            return false;
        }
        ShowSubscription otherShow = (ShowSubscription) other;
        // Both fields must match, e.g. section 3 subscribed and section 3 unsubscribed are not
        // equal.
        return sectionId == otherShow.sectionId && subscribed == otherShow.subscribed;
    }
}
