/*
 * Base type for a scheduled match: subclasses supply its id and its start time and date in
 * milliseconds, while this class keeps a flag for attached media content.
 */
package com.valroto.android.fsp.presentation.model;

public abstract class Fixture {

    protected boolean hasMediaContent;

    public abstract String getMatchId();
    public abstract long getStartTimeInMilis();
    public abstract long getStartDateInMilis();

    public boolean isHasMediaContent() {
        return hasMediaContent;
    }

    public void setHasMediaContent(boolean hasMediaContent) {
        this.hasMediaContent = hasMediaContent;
    }


}
