/*
 * Checked exception with the four standard constructors; SimplePlayerFlowControl throws it from
 * getNextPlayingStatus when its playlist is null or empty.
 */
package com.garderio.media.widget.player.exception;

public class NoVideoSourceFoundException extends Exception {


    public NoVideoSourceFoundException() {
    }

    public NoVideoSourceFoundException(String detailMessage) {
        super(detailMessage);
    }

    public NoVideoSourceFoundException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NoVideoSourceFoundException(Throwable throwable) {
        super(throwable);
    }

}
