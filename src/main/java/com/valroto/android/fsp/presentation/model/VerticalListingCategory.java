package com.valroto.android.fsp.presentation.model;

/**
 * Category for the vertical listing screen, whose limit grows one block of rows at a time.
 */
public class VerticalListingCategory extends FspCategory {

    /**
     * Each call to next grows the limit by this many rows.
     */
    public static final int ROW_COUNT_IN_BLOCK=4;

    private int limit = ROW_COUNT_IN_BLOCK;

    public VerticalListingCategory(int id, String name, String localizedName) {
        super(id, name, localizedName);
    }

    /**
     * Limit grows 4, 8, 12 and so on, starting from one block.
     */
    public void next() {
        limit += ROW_COUNT_IN_BLOCK;
    }

    public int getLimit() {
        return limit;
    }
}
