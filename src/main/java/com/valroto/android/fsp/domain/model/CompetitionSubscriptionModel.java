/*
 * Lists what a user can subscribe to for a competition, as alert sections and as teams, both using
 * AlertSectionModel with its subscribed flag.
 */
package com.valroto.android.fsp.domain.model;

import java.util.List;

public class CompetitionSubscriptionModel {

    private List<AlertSectionModel> alertSections;
    /**
     * Teams reuse AlertSectionModel, so a team has the same id, name and subscribed fields as an
     * alert section.
     */
    private List<AlertSectionModel> teams;

    public List<AlertSectionModel> getAlertSections() {
        return alertSections;
    }

    public void setAlertSections(List<AlertSectionModel> alertSections) {
        this.alertSections = alertSections;
    }

    public List<AlertSectionModel> getTeams() {
        return teams;
    }

    public void setTeams(List<AlertSectionModel> teams) {
        this.teams = teams;
    }

    /**
     * An alert section or a team that can be subscribed to.
     */
    public static class AlertSectionModel {
        private int id;
        private String name;
        /**
         * A primitive, so it is false until set; the setter only stores the flag and triggers
         * nothing else.
         */
        private boolean subscribed;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSubscribed() {
            return subscribed;
        }

        public void setSubscribed(boolean subscribed) {
            this.subscribed = subscribed;
        }
    }
}
