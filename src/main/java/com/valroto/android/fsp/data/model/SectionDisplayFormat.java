/*
 * Turns a display format string into an enum constant: lower-case letters are upper-cased, spaces
 * become underscores, and the result is looked up, so "highlights list" becomes HIGHLIGHTS_LIST.
 */
package com.valroto.android.fsp.data.model;

public enum SectionDisplayFormat {

  HIGHLIGHTS_LIST;

  public static SectionDisplayFormat create(String displayFormat) {
    return SectionDisplayFormat.valueOf(upperCaseWithUnderscore(displayFormat));
  }

  private static String upperCaseWithUnderscore(String value) {
    StringBuilder builder = new StringBuilder();
    int length = value == null ? 0 : value.length();
    for (int index = 0; index < length; index++) {
      char ch = value.charAt(index);
      // Any other character is dropped, upper-case letters included. A null input gives an empty
      // name, and any name matching no constant makes valueOf throw IllegalArgumentException.
      if (Character.isLowerCase(ch)) {
        builder.append(Character.toUpperCase(ch));
      } else if (Character.isSpaceChar(ch)) {
        builder.append('_');
      }
    }
    return builder.toString();

  }
}
