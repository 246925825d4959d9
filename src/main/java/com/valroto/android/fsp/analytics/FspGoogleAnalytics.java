/*
 * Sends events and screen views to Google Analytics through two trackers: a master tracker shared
 * by all editions and a local one chosen by edition code. Calls must come in order. init sets up
 * the GoogleAnalytics instance and the dispatch period, then selectEdition builds the trackers;
 * until it has run, sendEvent and sendScreenView return without sending. Dimension names are
 * turned into custom dimension slots through FspAnalyticsFactory.DIMEN_MAP, and any campaign data
 * that has been set is attached to every hit until it is cleared.
 */
package com.valroto.android.fsp.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public class FspGoogleAnalytics implements FspAnalytics {

    private static final String HOST_NAME_DEFAULT = "edition-asia.example";
    private static final String APP_NAME_DEFAULT = "Demo Stream App";

    private static final String TRACKER_ID_DEFAULT = "UA-00000000-2";

    /**
     * Edition code lookups. The master entry is read only for the master tracker, and the asia
     * entries equal the defaults used for unknown codes.
     */
    private static final Map<String, String> MAP_EDITION_TO_TRACKER_IDS = new HashMap<>();
    private static final Map<String, String> MAP_EDITION_TO_APPNAME = new HashMap<>();
    private static final Map<String, String> MAP_EDITION_TO_HOSTNAME = new HashMap<>();

    static {
        MAP_EDITION_TO_TRACKER_IDS.put("master", "UA-00000000-1");

        MAP_EDITION_TO_TRACKER_IDS.put("asia", TRACKER_ID_DEFAULT);
        MAP_EDITION_TO_TRACKER_IDS.put("ph", "UA-00000000-3");
        MAP_EDITION_TO_TRACKER_IDS.put("tw", "UA-00000000-4");

        MAP_EDITION_TO_APPNAME.put("asia", APP_NAME_DEFAULT);
        MAP_EDITION_TO_APPNAME.put("ph", APP_NAME_DEFAULT + " - PH");
        MAP_EDITION_TO_APPNAME.put("tw", APP_NAME_DEFAULT + " - TW");

        MAP_EDITION_TO_HOSTNAME.put("asia", HOST_NAME_DEFAULT);
        MAP_EDITION_TO_HOSTNAME.put("ph", "edition-ph.example");
        MAP_EDITION_TO_HOSTNAME.put("tw", "edition-tw.example");
    }

    private Tracker masterTracker;
    private Tracker localTracker;
    /**
     * Null until selectEdition runs, which is how the send methods tell that tracking is not
     * ready. Once set, it holds the master tracker first and then the local one.
     */
    private Tracker[] trackerList;

    /**
     * Campaign URL applied to every later hit through setCampaignParamsFromUrl, until
     * clearCampaignData sets it back to null.
     */
    private String campaignData;

    private GoogleAnalytics analytics;

    @Override
    public void init(Context context) {
        analytics = GoogleAnalytics.getInstance(context);
        // The dispatch period is in seconds, so queued hits are dispatched on a 60 second period.
        analytics.setLocalDispatchPeriod(FspAnalyticsFactory.GA_DISPATCH_PERIOD);
    }

    @Override
    public void sendEvent(String screen, String tracker, String action, String label, Long value, Map<String, String> dimensions) {
        if (trackerList == null) return;//analytics was not init

        HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
        // Each dimension name is looked up in DIMEN_MAP for its slot, e.g. "Media Type" gives 1
        // and "User ID" gives 10. Entries with a null key are skipped.
        if (dimensions!=null) {
            for (Map.Entry<String, String> entry : dimensions.entrySet()) {
                String key = entry.getKey();
                if (key == null) continue;
                String val = entry.getValue();
                event.setCustomDimension(FspAnalyticsFactory.DIMEN_MAP.get(key), val);
            }
        }
        if (tracker != null) {
            event.setCategory(tracker);
        }
        if (action != null) {
            event.setAction(action);
        }
        if (label != null) {
            event.setLabel(label);
        }
        if (value != null) {
            event.setValue(value);
        }
        if (screen != null) {
            // "&dt" is the document title parameter
            event.set("&dt", screen);
        }
        if (campaignData != null) {
            event.setCampaignParamsFromUrl(campaignData);
        }
        // The same event goes to both trackers, with a fresh build for each send.
        for (int i = 0; i < trackerList.length; i++) {
            trackerList[i].send(event.build());
        }
    }

    @Override
    public void sendEvent(String screen, String tracker, String action, String label, Map<String, String> dimensions) {
        this.sendEvent(screen, tracker, action, label, null, dimensions);
    }

    @Override
    public void setCampaignData(String campaignData) {
        this.campaignData = campaignData;
    }

    @Override
    public void clearCampaignData() {
        this.campaignData = null;
    }
    @Override
    public void selectEdition(String editionCode) {
        final String trackerId = MAP_EDITION_TO_TRACKER_IDS.get(editionCode);
        // Unknown or null codes fall back to the asia app name and hostname and to the default
        // tracker ID. For example, "xx" reports to the local tracker the same way asia does.
        final String appName = (MAP_EDITION_TO_APPNAME.containsKey(editionCode) ? MAP_EDITION_TO_APPNAME.get(editionCode) : APP_NAME_DEFAULT);
        final String hostname = (MAP_EDITION_TO_HOSTNAME.containsKey(editionCode) ? MAP_EDITION_TO_HOSTNAME.get(editionCode) : HOST_NAME_DEFAULT);
        // Each call makes new Tracker objects from the GoogleAnalytics instance set in init, so
        // init must already have run, and the previous trackers are replaced. With automatic
        // activity tracking off, screens are recorded through explicit sendScreenView calls rather
        // than by activity changes.
        masterTracker = analytics.newTracker(MAP_EDITION_TO_TRACKER_IDS.get("master"));
        masterTracker.setAppName(appName);
        masterTracker.setHostname(hostname);
        masterTracker.enableExceptionReporting(true);
        masterTracker.enableAdvertisingIdCollection(true);
        masterTracker.enableAutoActivityTracking(false);
        localTracker = analytics.newTracker((trackerId != null) ? trackerId : TRACKER_ID_DEFAULT);
        localTracker.setAppName(appName);
        localTracker.setHostname(hostname);
        localTracker.enableExceptionReporting(true);
        localTracker.enableAdvertisingIdCollection(true);
        localTracker.enableAutoActivityTracking(false);
        // Assigned only after both trackers are fully configured, so the null check in the send
        // methods covers them both.
        trackerList = new Tracker[2];
        trackerList[0] = masterTracker;
        trackerList[1] = localTracker;
    }

    @Override
    public void sendScreenView(String screen, Map<String, String> dimensions) {
        if (trackerList == null) return; // analytics was not init

        final HitBuilders.ScreenViewBuilder screenView = new HitBuilders.ScreenViewBuilder();
        if (dimensions != null) {
            for (Map.Entry<String, String> entry : dimensions.entrySet()) {
                String key = entry.getKey();
                if (key == null) continue;

                String val = entry.getValue();
                screenView.setCustomDimension(FspAnalyticsFactory.DIMEN_MAP.get(key), val);
            }
        }
        // "&dt" is the document title parameter
        screenView.set("&dt", screen);
        if (campaignData != null) {
            screenView.setCampaignParamsFromUrl(campaignData);
        }
        // setScreenName stores the name on the tracker, so later hits from that tracker carry it
        // as well, not only this screen view.
        for (int i = 0; i < trackerList.length; i++) {
            trackerList[i].setScreenName(screen);
            trackerList[i].send(screenView.build());
        }
    }
}
