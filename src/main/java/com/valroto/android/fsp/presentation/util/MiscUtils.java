package com.valroto.android.fsp.presentation.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class MiscUtils {
    public static void copyToClipboard(Context context, String url) {
        // The label is metadata for the clip; only the URL text is copied.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("FSP media link", url);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Uppercase first letter of every word in `source` string, e.g. from 'stylish beach house' to 'Stylish Beach House'.
     * @return string with first letters uppercased.
     */
    public static String capitalizeFirstLetters(String source) {
        if (source == null) {
            return null;
        }

        int length = source.length();

        StringBuilder result = new StringBuilder();

        for (int i = 0; i < length; i++) {
            // Only a space starts a new word; tabs, hyphens and line breaks do not. The rest of
            // each word keeps its case.
            if (i == 0 || source.charAt(i - 1) == ' ') {
                result.append(source.substring(i, i + 1).toUpperCase());
            } else {
                result.append(source.charAt(i));
            }
        }

        return result.toString();
    }

    /**
     * @return -1, 0 or 1 when a is lower than, equal to or greater than b
     * @throws Exception when a or b are not of valid version format (1.2.3)
     */
    public static int compareVersionNames(String a, String b) throws Exception {
        // version numbers seperated by '.', e.g. 1.0.2
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            // Null or empty input is rejected with an exception that has an empty message.
            throw new Exception("");
        }

        String[] versionFragmentA = a.split("\\.");
        String[] versionFragmentB = b.split("\\.");

        int length = Math.min(versionFragmentA.length, versionFragmentB.length);

        for (int i = 0; i < length; i++) {
            // Non-numeric parts such as "1.2b" throw NumberFormatException.
            int intA = Integer.valueOf(versionFragmentA[i]);
            int intB = Integer.valueOf(versionFragmentB[i]);
            if (intA != intB) {
                return intA < intB ? -1 : 1;
            }
        }
        // When all shared parts are equal, the version with more parts is greater: "1.2.0"
        // compared with "1.2" gives 1.
        if (versionFragmentA.length != versionFragmentB.length) {
            return versionFragmentA.length >= versionFragmentB.length ? 1 : -1;
        }
        return 0;
    }
}
