/*
 * Loads a string resource and returns it as a SpannableString with one TextAppearanceSpan. The
 * span is built from the given style resource and covers every character.
 */
package com.garderio.media.common.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;

public final class TextUtils {
    public static SpannableString formatString(Context context, int res, int textAppearance) {
        String text = context.getString(res);
        SpannableString content = new SpannableString(text);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(
                context, textAppearance);
        content.setSpan(textAppearanceSpan, 0, text.length(), 0);
        return content;
    }
}
