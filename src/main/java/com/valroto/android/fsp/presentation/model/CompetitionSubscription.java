/*
 * Alert subscription state for one competition section, held as two lists of entries (alert
 * sections and teams) that each carry an id, a name and a subscribed flag. isSubscribed reports
 * whether any entry in either list is switched on, and equals compares both lists position by
 * position by id only. copy and makeCopy deep-copy both lists through AlertSection.makeCopy, so
 * changing an entry in the copy leaves the source untouched.
 */
package com.valroto.android.fsp.presentation.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompetitionSubscription extends SectionSubscription {

    /**
     * Either list may be null, and the setters store the list they are given as is, not a copy of
     * it.
     */
    private List<AlertSection> alertSections;
    private List<AlertSection> teams;

    public CompetitionSubscription(int sectionId) {
        super(sectionId);
    }

    public List<AlertSection> getAlertSections() {
        return alertSections;
    }

    public void setAlertSections(List<AlertSection> alertSections) {
        this.alertSections = alertSections;
    }

    public List<AlertSection> getTeams() {
        return teams;
    }

    public void setTeams(List<AlertSection> teams) {
        this.teams = teams;
    }

    /**
     * The lists match only when they are non-null on both sides, have the same size and hold the
     * same ids in the same order. Names and subscribed flags are ignored, so switching an alert on
     * does not make two subscriptions unequal. Example: alert ids [3, 7] against [3, 7] with teams
     * [1] against [1] is equal, but [3, 7] against [7, 3] is not.
     */
    @Override
    public boolean equals(SectionSubscription leagueAlerts) {
        if (!(leagueAlerts instanceof CompetitionSubscription)) {
            return false;
        }

        CompetitionSubscription newAlerts = (CompetitionSubscription) leagueAlerts;

        if (this.alertSections != null && newAlerts.alertSections != null &&
            this.alertSections.size() == newAlerts.alertSections.size()) {
            // equality of alertSections so far
            if (this.teams != null && newAlerts.teams != null &&
                this.teams.size() == newAlerts.teams.size()) {
                // equality of teams so far
                int alertSectionsSize = this.alertSections.size();
                for (int i = 0; i < alertSectionsSize; i++) {
                    AlertSection thisAlertSection = this.alertSections.get(i);
                    AlertSection newAlertSection = newAlerts.alertSections.get(i);
                    if (thisAlertSection.id != newAlertSection.id) {
                        return false;
                    }
                }

                // equality of alertSections
                int teamsSize = this.teams.size();
                for (int i = 0; i < teamsSize; i++) {
                    AlertSection thisTeam = this.teams.get(i);
                    AlertSection newTeam = newAlerts.teams.get(i);
                    if (thisTeam.id != newTeam.id) {
                        return false;
                    }
                }

                return true;
            }
        }

        // Reached when a list is null or the sizes differ; only the case where all four lists are
        // null counts as equal, so null and empty lists are not interchangeable.
        return this.alertSections == null && newAlerts.alertSections == null
               && this.teams == null && newAlerts.teams == null;

    }

    @Override
    public boolean isSubscribed() {
        if (alertSections != null) {
            for (AlertSection currentAlertSection : alertSections) {
                if (currentAlertSection.subscribed) {
                    return true;
                }
            }
        }
        if (teams != null) {
            for (AlertSection currentTeamSection : teams) {
                if (currentTeamSection.subscribed) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the alert sections list is checked, so a subscription that has teams but no alert
     * sections reports false here.
     */
    @Override
    public boolean hasSubscription() {
        return alertSections != null && !alertSections.isEmpty();
    }

    /**
     * Overwrites this object's lists and section id with deep copies from the argument. A null
     * argument leaves everything unchanged, and a null list in the source becomes an empty list
     * here.
     */
    public void copy(CompetitionSubscription competitionSubscription) {
        if (competitionSubscription == null) return;

        setAlertSections(copyAlertSectionList(competitionSubscription.getAlertSections()));
        setTeams(copyAlertSectionList(competitionSubscription.getTeams()));
        this.sectionId = competitionSubscription.sectionId;
    }

    public CompetitionSubscription makeCopy() {
        CompetitionSubscription competitionSubscription = new CompetitionSubscription(sectionId);
        competitionSubscription.setAlertSections(copyAlertSectionList(this.getAlertSections()));
        competitionSubscription.setTeams(copyAlertSectionList(this.getTeams()));
        return competitionSubscription;
    }


    /**
     * Always returns a new ArrayList, empty for a null or empty source, otherwise filled with
     * per-entry copies in source order.
     */
    private List<AlertSection> copyAlertSectionList(List<AlertSection> source) {
        List<AlertSection> copiedList = new ArrayList<>();
        int size = source == null ? 0 : source.size();
        for (int i = 0; i < size; i++) {
            copiedList.add(source.get(i).makeCopy());
        }

        return copiedList;
    }

    /**
     * One selectable alert target; makeCopy returns a new instance with the same id, name and
     * subscribed flag.
     */
    public static class AlertSection implements Serializable {
        private int id;
        private String name;
        private boolean subscribed;

        public AlertSection makeCopy() {
            AlertSection newAlertSection = new AlertSection();
            newAlertSection.setId(this.getId());
            newAlertSection.setName(this.getName());
            newAlertSection.setSubscribed(this.isSubscribed());
            return newAlertSection;
        }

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
