/*
 * Declares loading the localized text map for one language code.
 */
package com.valroto.android.fsp.data.api;

import java.util.Map;

public interface LanguageService {
    public Map<String, String> getLocalizationText(String code);
}
