/*
 * Checked exception for a failed sign-in. The code is kept only inside the message, and no getter
 * returns it.
 */
package com.garderio.media.authkit.fox.exceptions;

/**
 * Sign-in was refused or its answer could not be read. The error code is the one the sign-in page
 * gave, or -1 when there was none; a known code is added to the message.
 */
public class AuthenticationFailedException extends Exception {

    public AuthenticationFailedException(int errorCode, String detailMessage) {
        // With code 3 and "Refused" the message becomes "Refused (error 3)"; with -1 it stays
        // "Refused".
        super(errorCode == -1 ? detailMessage : detailMessage + " (error " + errorCode + ")");
    }
}
