/*
 * Keeps translated UI texts in a private SharedPreferences file and looks them up by key. When no
 * text is stored for a key, the lookup falls back to the key itself. The int overload first turns
 * a resource into a key and then does the same lookup, so translations appear only after
 * setAppLanguage has stored them.
 */
package com.valroto.android.fsp.manager.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.valroto.android.fsp.manager.AppLanguageManager;
import com.valroto.android.fsp.util.L;

import java.util.Map;

/**
 * Manage the language presented in this app.
 *
 */
public class AppLanguageManagerImpl implements AppLanguageManager {

    public static final String PREF_NAME = "app_language_prefs";

    private SharedPreferences preferences;
    private Context appContext;

    public AppLanguageManagerImpl(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        this.appContext = context.getApplicationContext();
    }

    /**
     * @param id A unique ID to identify this text
     * @return the stored text, or <code>id</code> itself if none is stored
     */
    @Override
    public String getText(String id) {
        // The key doubles as the default, so an unknown key such as "menu_home" comes back
        // unchanged as "menu_home".
        return preferences.getString(id, id);
    }

    @Override
    public String getText(int id) {
        // The resource's own string is the lookup key, not the text that is shown.
        String uid = appContext.getString(id);
        return getText(uid);
    }

    @Override
    public void setAppLanguage(Map<String, String> texts) {
        // A null map leaves the stored texts as they are.
        if (texts == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        for(Map.Entry<String, String> entry : texts.entrySet()) {
            L.get("").d("%s=%s", entry.getKey(), entry.getValue());
            editor.putString(entry.getKey(), entry.getValue());
        }
        // All entries are written as one asynchronous batch, and keys that are missing from the
        // map keep their old values.
        editor.apply();
    }
}
