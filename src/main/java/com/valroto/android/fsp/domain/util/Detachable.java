/*
 * A single-method contract for objects that can be told to drop their receiver.
 */
package com.valroto.android.fsp.domain.util;

public interface Detachable {

    void detach();
}
