/*
 * Checked exception reported when a toolbox page fails to load, carrying the failing URL in its
 * message; constructors forward to Exception.
 */
package com.garderio.media.authkit.fox.exceptions;

public class WebviewLoadFailedException extends Exception {
    public WebviewLoadFailedException() {
        super();
    }

    public WebviewLoadFailedException(String detailMessage) {
        super(detailMessage);
    }

    public WebviewLoadFailedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public WebviewLoadFailedException(Throwable throwable) {
        super(throwable);
    }
}
