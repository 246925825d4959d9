/*
 * Null-safe checks that text is present, where whitespace-only input counts as empty. The Editable
 * overload converts to a String and hands off to the CharSequence overload.
 */
package com.garderio.media.common.util;

import android.text.Editable;

public class StringUtils {
    public static boolean isNotEmpty(Editable editable){
        return editable != null && isNotEmpty(editable.toString());
    }

    public static boolean isNotEmpty(CharSequence input){
        return input != null && input.toString() != null && !input.toString().trim().equals("");
    }
}
