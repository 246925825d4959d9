/*
 * Checks that text is non-null and has at least one non-whitespace character.
 */
package com.garderio.media.domain.utils;

public class StringUtils {

    public static boolean isNotEmpty(String text) {
        return text != null && text.trim().isEmpty() == false;
    }
}
