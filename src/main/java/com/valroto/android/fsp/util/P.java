/*
 * Wraps the app's private SharedPreferences file as static getters and setters for tokens, flags,
 * remote settings and JSON-serialized objects. Plain values are stored directly. Editions,
 * countries, logged-in users, region lists and translation maps are stored as JSON and converted
 * with one lazily created Gson instance. Setting reads fall back to a small built-in default
 * table, and the device country code falls back from the stored country to the stored edition and
 * then to "sg". Every write uses apply(), so the in-memory value changes at once while the disk
 * write happens asynchronously.
 */
package com.valroto.android.fsp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.data.model.EditionEntity;
import com.valroto.android.fsp.data.model.GeoIpEntity;
import com.valroto.android.fsp.presentation.model.RegionSettingEntry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garderio.media.authkit.fox.models.LoggedInUserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class P {

    public static final String PREF_NAME = "fsp_prefs";
    public static final String PREF_ACCESS_TOKEN = "PREF_ACCESS_TOKEN";
    public static final String PREF_LOGGED_USER = "PREF_LOGGED_USER";
    public static final String PREF_USE_DEV_TOKEN = "PREF_USE_DEV_TOKEN";
    public static final String PREF_SETTING_TV_LISTING = "PREF_SETTING_TV_LISTING";
    public static final String PREF_SETTING_LIVE_TV = "PREF_SETTING_LIVE_TV";
    public static final String PREF_SETTING_RELATED_VIDEO_PARAMS = "PREF_SETTING_RELATED_VIDEO_PARAMS";
    public static final String PREF_SETTING_FEEDBACK = "PREF_SETTING_FEEDBACK";
    public static final String PREF_SETTING_HELP = "PREF_SETTING_HELP";
    public static final String PREF_SETTING_UEFA_PLAYER_URL = "PREF_SETTING_UEFA_PLAYER_URL";
    public static final String PREF_SETTING_FB_COMMENT_BASE_URL = "PREF_SETTING_FB_COMMENT_BASE_URL";
    public static final String PREF_SETTING_INTERACTIVE_SOCKET_URL = "PREF_SETTING_INTERACTIVE_SOCKET_URL";
    public static final String PREF_SETTING_PREROLL_AD = "PREF_SETTING_PREROLL_AD";
    public static final String PREF_SETTING_MEDIA_BOTTOM_ANCHOR_AD = "PREF_SETTING_MEDIA_BOTTOM_ANCHOR_AD";
    public static final String PREF_SETTING_ARTICLE_BOT_CONTENT_AD = "PREF_SETTING_ARTICLE_BOT_CONTENT_AD";
    public static final String PREF_SETTING_ARTICLE_MID_CONTENT_AD = "PREF_SETTING_ARTICLE_MID_CONTENT_AD";
    public static final String PREF_SETTING_SPLASH_AD_ID = "PREF_SETTING_SPLASH_AD_ID";
    public static final String PREF_SETTING_MIN_VERSION = "PREF_SETTING_MIN_VERSION";
    public static final String PREF_SETTING_LANGUAGE_TRANSLATION = "PREF_SETTING_LANGUAGE_TRANSLATION";
    public static final String PREF_SETTING_NMS_ENDPOINT = "PREF_SETTING_NMS_ENDPOINT";
    public static final String PREF_SETTING_PLAYSTORE_LINK = "PREF_SETTING_PLAYSTORE_LINK";
    public static final String PREF_IS_GCM_TOKEN_SENT = "PREF_IS_GCM_TOKEN_SENT";
    public static final String PREF_PUSH_DEVICE_ID = "PREF_PUSH_DEVICE_ID";
    public static final String PREF_SETTING_MPX_MASTER_FEED = "PREF_SETTING_MPX_MASTER_FEED";
    public static final String PREF_MPX_DATA_TOKEN = "PREF_MPX_DATA_TOKEN";
    public static final String PREF_REMINDER_HAS_INIT = "PREF_REMINDER_HAS_INIT";


    public static final String PREF_EDITION_ENTITY = "PREF_EDITION_ENTITY";
    public static final String PREF_COUNTRY_ENTITY = "PREF_COUNTRY_ENTITY";

    /**
     * Defaults used by getSettingValue when a key has never been stored; keys absent here default
     * to null.
     */
    private static Map<String, String> PREFS_SETTINGS_DEF_VALUE = new HashMap<>();

    /**
     * Accessed only through gson(), which creates it on first use.
     */
    private static Gson gson;

    static {
        PREFS_SETTINGS_DEF_VALUE.put(PREF_SETTING_HELP, "https://supportdesk.example/hc/en-us/sections/201131467-FAQ");
        PREFS_SETTINGS_DEF_VALUE.put(PREF_SETTING_FEEDBACK, "https://supportdesk.example/hc/en-us/requests/new");
        PREFS_SETTINGS_DEF_VALUE.put(PREF_SETTING_UEFA_PLAYER_URL, "http://matchliveplayer.d3cloudservices.net/content/matchliveplayer.ashx?matchId=[uefamatchid]&ubp=600084");
        PREFS_SETTINGS_DEF_VALUE.put(PREF_SETTING_PLAYSTORE_LINK, "https://play.google.com/store/apps/details?id=com.valroto.android.fsp");
    }

    /**
     * Resolves a per-region URL from a stored JSON array of RegionSettingEntry, matching the
     * region case-insensitively against country.
     */
    public static String getRegionSettingEntry(String settingKey, String country) {
        if (country == null) return null;

        String jsonRegionSettings = P.get().getString(settingKey, null);
        if (jsonRegionSettings == null) return null;

        Gson gson = gson();

        List<RegionSettingEntry> regionSettingEntries = null;
        try {
            regionSettingEntries = gson.fromJson(jsonRegionSettings, new TypeToken<List<RegionSettingEntry>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Reached when parsing threw (caught above) or the JSON was literally null. Callers then
        // get "" here, but null when the setting was never stored.
        if (regionSettingEntries == null) return "";

        // Fallback candidate taken from an "sg" entry; a later "sg" entry overwrites an earlier
        // one, and an exact match returns before the fallback is used. Example: [SG→a, MY→b] gives
        // b for "my" and a for "id", while with no "sg" entry an unmatched country gives null.
        String notHandledSetting = null;
        for (RegionSettingEntry entry : regionSettingEntries) {
            // Null entries and null regions from the JSON are skipped instead of failing the
            // lookup.
            if (entry == null) continue;
            String entryRegion = entry.getRegion();

            if (entryRegion == null) continue;

            if (entryRegion.equalsIgnoreCase(country)) {
                return entry.getUrl();
            }

            if (entryRegion.equalsIgnoreCase("sg")) {
                notHandledSetting = entry.getUrl();
            }
        }
        return notHandledSetting;
    }

    public static String getPushDeviceId() {
        return P.get().getString(PREF_PUSH_DEVICE_ID, null);
    }

    public static void setPushDeviceId(String token) {
        P.get().edit().putString(PREF_PUSH_DEVICE_ID, token).apply();
    }

    public static void setIsGcmTokenSent(boolean isSent) {
        P.get().edit().putBoolean(PREF_IS_GCM_TOKEN_SENT, isSent).apply();
    }

    /**
     * Every accessor goes through this method, so the file name and private mode are set in one
     * place; FspApp.getInstance() must already be available.
     */
    private static SharedPreferences get() {
        return FspApp.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" rather than null when no token is stored.
     */
    public static String getAccessToken() {
        return P.get().getString(PREF_ACCESS_TOKEN, "");
    }

    public static void setAccessToken(String s) {
        P.get().edit().putString(PREF_ACCESS_TOKEN, s).apply();
    }

    /**
     * Collects all pairs in one editor so they are applied together. Null keys are skipped, and a
     * null value removes that key because putString treats null as a removal.
     */
    public static void setBatchSettingValues(Map<String, String> settingValues) {
        SharedPreferences.Editor editor = P.get().edit();
        Set<Map.Entry<String, String>> valueKeys = settingValues.entrySet();

        for (Map.Entry<String, String> keyValue : valueKeys) {
            String key = keyValue.getKey();
            if (key == null) continue;

            String value = keyValue.getValue();
            editor.putString(key, value);
        }
        editor.apply();
    }

    /**
     * The stored value wins; otherwise the built-in default for that key is used, or null if the
     * key has none.
     */
    public static String getSettingValue(String settingKey) {
        if (settingKey == null) return null;

        return P.get().getString(settingKey, PREFS_SETTINGS_DEF_VALUE.get(settingKey));
    }

    public static boolean hasUsedDevToken() {
        // The build type is fixed at compile time; non-release builds always use the dev token
        return !"dev".equals("release") || P.get().getBoolean(PREF_USE_DEV_TOKEN, false);
    }

    public static void setUsedDevToken(boolean useDevToken) {
        P.get().edit().putBoolean(PREF_USE_DEV_TOKEN, useDevToken).apply();
    }

    public static boolean hasReminderInit() {
        return P.get().getBoolean(PREF_REMINDER_HAS_INIT, false);
    }

    public static void setReminderHasInit(boolean hasInit) {
        P.get().edit().putBoolean(PREF_REMINDER_HAS_INIT, hasInit).apply();
    }

    /**
     * Gson returns null for a null string, so this yields null when no edition was saved.
     */
    public static EditionEntity getSelectedEdition() {
        String json = P.get().getString(PREF_EDITION_ENTITY, null);
        return gson().fromJson(json, EditionEntity.class);
    }

    /**
     * Serialized with the declared EditionEntity type, the same type that getSelectedEdition and
     * getDeviceCountryCode read back.
     */
    public static void setSelectedEdition(EditionEntity edition) {
        String json = gson().toJson(edition, EditionEntity.class);
        P.get().edit().putString(PREF_EDITION_ENTITY, json).apply();
    }

    /**
     * A saved country takes priority over the edition in getDeviceCountryCode.
     */
    public static void setDeviceCountry(GeoIpEntity.CountryEntity countryEntity) {
        String json = gson().toJson(countryEntity, GeoIpEntity.CountryEntity.class);
        P.get().edit().putString(PREF_COUNTRY_ENTITY, json).apply();
    }


    /**
     * Prefers the saved geo-IP country; without it, uses the saved edition's code, and only when
     * neither is saved returns "sg".
     */
    public static String getDeviceCountryCode() {
        Gson gson = gson();
        String countryEntity = P.get().getString(PREF_COUNTRY_ENTITY, null);
        if (countryEntity == null) {
            String json = P.get().getString(PREF_EDITION_ENTITY, null);
            if (json == null) return "sg";
            String code = gson.fromJson(json, EditionEntity.class).getCode();
            return code;
        }

        return gson.fromJson(countryEntity, GeoIpEntity.CountryEntity.class).getCountryCode();
    }

    /**
     * Creates the shared Gson on first use and reuses it afterwards.
     */
    private static Gson gson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Parses with a raw Map type; when the JSON is missing or unparsable, an empty HashMap is
     * returned.
     */
    public static Map<String, String> getMapLanguageTranslation() {
        Gson gson = P.gson();
        String json = P.get().getString(PREF_SETTING_LANGUAGE_TRANSLATION, null);
        if (json != null) {
            try {
                return gson.fromJson(json, Map.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new HashMap<>();
    }

    /**
     * Returns null when no user is saved; otherwise deserializes the JSON written by
     * setLoggedInUserInfo.
     */
    public static LoggedInUserInfo getLoggedInUserInfo() {
        String loggedInUser = get().getString(PREF_LOGGED_USER, null);
        if (loggedInUser == null) return null;

        return gson().fromJson(loggedInUser, LoggedInUserInfo.class);
    }

    public static void setLoggedInUserInfo(LoggedInUserInfo user) {
        String userJson = gson().toJson(user, LoggedInUserInfo.class);
        get().edit().putString(PREF_LOGGED_USER, userJson).apply();
    }

}
