package com.valroto.android.fsp.presentation.model;

import java.util.Locale;

/**
 * Paging state for loading more items.
 */
public class LoadMoreInfo {

    public static final int DEF_ITEM_COUNT = 10;

    private int startIndex = 0;
    private int entries; // to display per page
    private boolean isLoading;
    private int pageToLoad;

    public LoadMoreInfo() {this(DEF_ITEM_COUNT);}

    public LoadMoreInfo(final int entries) {
        this.entries = entries;
        isLoading = false;
        pageToLoad = 0;
    }

    /**
     * Creates the range query string for the entries to display
     *
     * @return Range query string in terms of 1-based parameter
     */
    public String makeRangeParam() {
        // For example, startIndex 20 with entries 10 gives "21-10". The second number is the entry
        // count, not an end index.
        return String.format(Locale.US, "%d-%d", startIndex + 1, entries);//API requires 1-based index range.
    }

    public void nextSegment() {
        // A startIndex of -1 resets to 0 instead of advancing. Otherwise it moves one page ahead:
        // 0, 10, 20 with 10 entries.
        if (startIndex == -1) {
            //wrap around
            startIndex = 0;
        } else {
            startIndex += entries;
        }
    }

    /**
     * Counts pages separately; nextSegment never changes pageToLoad.
     */
    public void nextPage() {
        pageToLoad++;
    }




    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(final int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEntries() {
        return entries;
    }

    public void setEntries(final int entries) {
        this.entries = entries;
    }


    public boolean isLoading() {
        return isLoading;
    }

    public void setIsLoading(final boolean isLoading) {
        this.isLoading = isLoading;
    }

}
