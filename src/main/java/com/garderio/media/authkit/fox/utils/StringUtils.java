/*
 * Blank checks for text: a value counts as not empty only when it is non-null and still has
 * characters after trim.
 */
package com.garderio.media.authkit.fox.utils;

import android.text.Editable;

public class StringUtils {

    public static boolean isNotEmpty(Editable editable) {
        return editable != null && isNotEmpty(editable.toString());
    }

    public static boolean isNotEmpty(CharSequence s) {
        return s != null && s.toString() != null && !s.toString().trim().equals("");
    }
}
