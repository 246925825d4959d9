/*
 * Checked exception with the four standard Exception constructors, each forwarding its message and
 * cause unchanged to the superclass.
 */
package com.garderio.media.authkit.fox.exceptions;

public class UserInfoRetrievedError extends Exception {

    public UserInfoRetrievedError() {
        super();
    }

    public UserInfoRetrievedError(String detailMessage) {
        super(detailMessage);
    }

    public UserInfoRetrievedError(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public UserInfoRetrievedError(Throwable throwable) {
        super(throwable);
    }
}
