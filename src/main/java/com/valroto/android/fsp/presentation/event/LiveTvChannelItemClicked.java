/*
 * Pairs an FspMedia with an int listing position. The media field is final; the position is not
 * final, but nothing here reassigns it after construction.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.presentation.model.FspMedia;

public class LiveTvChannelItemClicked {

    private final FspMedia media;
    private int listingPosition;

    public LiveTvChannelItemClicked(FspMedia media, int listingPosition) {
        this.media = media;
        this.listingPosition = listingPosition;
    }

    public FspMedia getMedia() {
        return media;
    }

    public int getListingPosition() {
        return listingPosition;
    }

}
