/*
 * Fans each FspAnalytics call out to every tracker registered through addTracker, in the order
 * they were added, so one call here reaches all analytics back ends. Trackers added after init are
 * never initialised by this manager, so register them first.
 */
package com.valroto.android.fsp.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Forwards every analytics call to all registered trackers.
 *
 */
public class AnalyticsManager implements FspAnalytics {

    /**
     * Has no removal and no synchronisation; a tracker added twice receives each call twice.
     */
    private List<FspAnalytics> trackers = new ArrayList<>();

    /**
     * A null tracker is accepted here and then causes a NullPointerException on the next forwarded
     * call.
     */
    public void addTracker(FspAnalytics tracker) {
        trackers.add(tracker);
    }

    @Override
    public void init(Context context) {
        for (FspAnalytics tracker : trackers) {
            tracker.init(context);
        }
    }

    @Override
    public void sendEvent(String screenName, String category, String action, String label, Map<String, String> dimensions) {
        for (FspAnalytics tracker : trackers) {
            tracker.sendEvent(screenName, category, action, label, dimensions);
        }
    }

    @Override
    public void sendEvent(String screenName, String category, String action, String label, Long milestone, Map<String, String> dimensions) {
        for (FspAnalytics tracker : trackers) {
            tracker.sendEvent(screenName, category, action, label, milestone, dimensions);
        }
    }

    @Override
    public void selectEdition(String edition) {
        for (FspAnalytics tracker : trackers) {
            tracker.selectEdition(edition);
        }
    }

    @Override
    public void sendScreenView(String screenName, Map<String, String> dimensions) {
        for (FspAnalytics tracker : trackers) {
            tracker.sendScreenView(screenName, dimensions);
        }
    }

    @Override
    public void setCampaignData(String uri) {
        for (FspAnalytics tracker : trackers) {
            tracker.setCampaignData(uri);
        }
    }

    @Override
    public void clearCampaignData() {
        for (FspAnalytics tracker : trackers) {
            tracker.clearCampaignData();
        }
    }

}
