/*
 * There are no setters, so the lists and flags are filled only by the JSON reader through the
 * fields.
 */
package com.valroto.android.fsp.data.model;

import java.util.List;

/**
 * The alert choices of one competition: its "alert_sections" and its "teams", each with a
 * "subscribed" flag.
 */
public class CompetitionSubscriptionEntity {

    private List<AlertSectionEntity> alertSections;
    /**
     * Teams reuse the section type, so each team is an id, a name and a subscribed flag; either
     * list is null when its key is missing.
     */
    private List<AlertSectionEntity> teams;

    public List<AlertSectionEntity> getAlertSections() {
        return alertSections;
    }

    public List<AlertSectionEntity> getTeams() {
        return teams;
    }

    public static class AlertSectionEntity {
        private int id;
        private String name;
        private boolean subscribed;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSubscribed() {
            return subscribed;
        }
    }
}
