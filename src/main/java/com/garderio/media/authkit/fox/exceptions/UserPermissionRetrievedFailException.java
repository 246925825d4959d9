/*
 * Checked exception for permission retrieval failures, with the four standard Exception
 * constructors forwarding message and cause unchanged to the superclass.
 */
package com.garderio.media.authkit.fox.exceptions;

public class UserPermissionRetrievedFailException extends Exception {
    public UserPermissionRetrievedFailException() {
        super();
    }

    public UserPermissionRetrievedFailException(String detailMessage) {
        super(detailMessage);
    }

    public UserPermissionRetrievedFailException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public UserPermissionRetrievedFailException(Throwable throwable) {
        super(throwable);
    }
}
