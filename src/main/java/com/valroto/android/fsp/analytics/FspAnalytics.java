/*
 * Defines the contract that each analytics tracker implements and that AnalyticsManager forwards.
 * The two sendEvent overloads differ only by the extra milestone value.
 */
package com.valroto.android.fsp.analytics;

import android.content.Context;

import java.util.Map;

public interface FspAnalytics {

    void init(Context context);

    void selectEdition(String editionName);

    void sendEvent(String trackingId, String category, String action, String label, Map<String, String> dimensions);

    void sendEvent(String trackingId, String category, String action, String label, Long milestone, Map<String, String> dimensions);

    void sendScreenView(String trackingId, Map<String, String> dimensions);

    void setCampaignData(String uri);

    void clearCampaignData();
}
