package com.valroto.android.fsp.manager;

import java.util.Map;

/**
 * Manage the language presented in this app.
 *
 */
public interface AppLanguageManager {
    /**
     * @param id        The text key; returned as is if no text is stored for it
     */
    String getText(String id);
    /**
     * Resolves the resource string to a text key, then looks that key up like getText(String).
     */
    String getText(int resId);

    /**
     * Stores the given texts, keyed by id.
     * @param texts
     */
    void setAppLanguage(Map<String, String> texts);
}
