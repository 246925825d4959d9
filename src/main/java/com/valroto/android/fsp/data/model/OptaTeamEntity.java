/*
 * Describes a team and its players as loaded from the team JSON. Both classes implement
 * Serializable, and Java serialization needs every object they hold to be serializable too,
 * including the property maps and whatever List implementation holds the players. Apart from the
 * two team fields of a player, everything is read-only here.
 */
package com.valroto.android.fsp.data.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * An Opta team with its squad ("/opta_teams/{team_id}.json"): "name", "opta_team_logos" (logo
 * URL), "opta_team_videos" and "opta_player_videos" (feed URL templates with [team_name] and
 * [player_name]), "properties" (label to value, in display order) and "players".
 */
public class OptaTeamEntity implements Serializable {

    private String name;
    private String optaTeamLogos;
    private String optaTeamVideos;
    private String optaPlayerVideos;
    /**
     * Declared as LinkedHashMap rather than Map, so any value held keeps insertion order when
     * iterated; a plain Map type would not promise that.
     */
    private LinkedHashMap<String, String> properties;
    /**
     * There is no initializer, so this is null until filled, and callers must check before
     * iterating.
     */
    private List<OptaPlayerEntity> players;

    public String getName() {
        return name;
    }

    public String getOptaTeamLogos() {
        return optaTeamLogos;
    }

    public String getOptaTeamVideos() {
        return optaTeamVideos;
    }

    /**
     * Returned unchanged; the [player_name] placeholder is not filled in by this class.
     */
    public String getOptaPlayerVideos() {
        return optaPlayerVideos;
    }

    public LinkedHashMap<String, String> getProperties() {
        return properties;
    }

    public List<OptaPlayerEntity> getPlayers() {
        return players;
    }

    /**
     * One squad member: "name", "jersey_num", "position", "birth_date", "height", "weight",
     * "opta_player_avatars" (image URL) and "properties" (stats, label to value). The team id and
     * name are filled in by the app after loading.
     */
    public static class OptaPlayerEntity implements Serializable {
        private String name;
        /**
         * Jersey number, birth date, height and weight are all text, so no unit, range or format
         * is enforced here.
         */
        private String jerseyNum;
        private String position;
        private String birthDate;
        private String height;
        private String weight;
        private String optaPlayerAvatars;
        private LinkedHashMap<String, String> properties;
        /**
         * These are the only player fields with setters; every other player field has a getter
         * only.
         */
        private String teamId;
        private String teamName;

        public String getName() {
            return name;
        }

        public String getJerseyNum() {
            return jerseyNum;
        }

        public String getPosition() {
            return position;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }

        public String getOptaPlayerAvatars() {
            return optaPlayerAvatars;
        }

        public LinkedHashMap<String, String> getProperties() {
            return properties;
        }

        public String getTeamId() {
            return teamId;
        }

        /**
         * A plain assignment with no check, so null or any id is accepted and replaces an earlier
         * value.
         */
        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }
    }
}
