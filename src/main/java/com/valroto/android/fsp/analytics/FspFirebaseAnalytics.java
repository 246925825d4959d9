/*
 * Sends analytics to Firebase Analytics, turning each call into one Firebase event named after the
 * category with its spaces removed. init must run first, since it is the only place the
 * FirebaseAnalytics instance is assigned. Dimensions become string parameters prefixed D_, while
 * action and label, screen, and value go into the fixed Action, D_MediaTitle and Value parameters.
 * Screen views are sent as ordinary events named ScreenView, and the campaign data calls do
 * nothing here.
 */
package com.valroto.android.fsp.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FspFirebaseAnalytics implements  FspAnalytics{

    private FirebaseAnalytics firebaseAnalytics;

    private static final String EDITION_ASIA = "asia";
    private static final String EDITION_PH = "ph";
    private static final String EDITION_TW = "tw";

    /**
     * Edition codes this back end accepts; selectEdition stores any other code as asia.
     */
    private static final Set<String> AnalyticsEditions = new HashSet<>();

    static {
        AnalyticsEditions.add(EDITION_ASIA);
        AnalyticsEditions.add(EDITION_PH);
        AnalyticsEditions.add(EDITION_TW);
    }

    private String editionCode;

    @Override
    public void init(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Builds a new map, so the caller's dimensions are not modified, and a null input yields an
     * empty map. Example: key "Primary Category" becomes D_PrimaryCategory with its value
     * unchanged. Two keys that differ only in spaces map to the same name, and the later one in
     * iteration order wins.
     */
    private Map<String, String> formatFirebaseKeyName(Map<String, String> map){
        Map<String,String> firebaseMap = new HashMap<>();
        if(map!=null){//map may be null in some case.
            for(String key: map.keySet()){
                String finalKey = "D_"+key.replace(" ", "");
                String value = map.get(key);
                firebaseMap.put(finalKey,value);
            }
        }

        return firebaseMap;
    }

    @Override
    public void sendEvent(String screen, String tracker, String action, String label, Map<String, String> dimensions) {
        sendEvent(screen, tracker, action, label, null, dimensions);
    }

    @Override
    public void sendEvent(String screen, String tracker, String action, String label, Long value, Map<String, String> dimensions) {
        // Example: tracker "Detail Page", action "Swipe" and label "Left" give the event
        // DetailPage with Action "Swipe - Left". When there is no action, the label is dropped
        // entirely.
        String category = tracker.replace(" ", "");
        Map<String, String> map = formatFirebaseKeyName(dimensions);
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        if(action!=null){
            if(label!= null){
                action = action + " - "+ label;
            }
            bundle.putString("Action", action);
        }
        if(screen!=null){
            bundle.putString("D_MediaTitle", screen);
        }

        if(value!=null){
            bundle.putLong("Value",value);
        }

        firebaseAnalytics.logEvent(category, bundle);

    }

    @Override
    public void selectEdition(String editionCode) {
        // Matching is exact and case sensitive, so "PH" or null falls back to asia.
        if (AnalyticsEditions.contains(editionCode)) {
            this.editionCode = editionCode;
        } else {
            this.editionCode = EDITION_ASIA; // default
        }
    }

    @Override
    public void setCampaignData(String campaignData) {
        // N/A
    }

    @Override
    public void clearCampaignData() {
        // N/A
    }

    @Override
    public void sendScreenView(String screen, Map<String, String> dimensions) {
        // The screen name travels as the Action parameter. D_MediaTitle is left out because screen
        // is passed as null.
        sendEvent(null, "ScreenView", screen, null, dimensions);
    }
}
