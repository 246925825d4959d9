/*
 * Checked exception that carries nothing beyond the standard optional message and cause, offered
 * through the four usual Exception constructor forms.
 */
package com.garderio.media.widget.player.exception;

public class DrmInfoRequestFailedException extends Exception {


    public DrmInfoRequestFailedException() {
    }

    public DrmInfoRequestFailedException(String detailMessage) {
        super(detailMessage);
    }

    public DrmInfoRequestFailedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DrmInfoRequestFailedException(Throwable throwable) {
        super(throwable);
    }

}
