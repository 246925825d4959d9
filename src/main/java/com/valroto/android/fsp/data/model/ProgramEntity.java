/*
 * Models one program of a media with its competitors and markers. The nested classes follow the
 * JSON nesting, and a marker reuses CompetitorEntity for its player. All three classes are
 * read-only, with getters and no setters.
 */
package com.valroto.android.fsp.data.model;

import java.util.List;

/**
 * One program (match) of a media: "id", "name", "start_time", "end_time" (seconds), its
 * "competitors" and its "markers".
 */
public class ProgramEntity {

    private long id;
    private String name;
    /**
     * Times are kept as read; a seconds value must be multiplied by 1000 before it is used with
     * millisecond APIs, so 1500000000 becomes 1500000000000.
     */
    private long startTime;
    private long endTime;
    /**
     * There is no initializer, so a missing list stays null, which callers must tell apart from an
     * empty list.
     */
    private List<CompetitorEntity> competitors;
    private List<MarkerEntity> markers;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<CompetitorEntity> getCompetitors() {
        return competitors;
    }

    public List<MarkerEntity> getMarkers() {
        return markers;
    }

    /**
     * A team or player: "id", "name", "abbreviation", "competent_type".
     */
    public static class CompetitorEntity {
        /**
         * Competitor ids are ints, while program and marker ids are longs.
         */
        private int id;
        private String name;
        private String abbreviation;
        private String competentType;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAbbreviation() {
            return abbreviation;
        }

        public String getCompetentType() {
            return competentType;
        }
    }

    /**
     * A moment of the program: "caption", "match_time" (as shown, e.g. "45+2'"), "video_time"
     * (seconds into the video), "position", "thumbnail", its "player" and "marker_type".
     */
    public static class MarkerEntity {
        private long id;
        private String caption;
        /**
         * Display text only and never parsed here; videoTime is the numeric position in the video.
         */
        private String matchTime;
        private int position;
        private String thumbnail;
        /**
         * An int of seconds, so its limit of Integer.MAX_VALUE seconds is far beyond any video
         * length.
         */
        private int videoTime;
        /**
         * Typed as CompetitorEntity, so a player carries the same id, name, abbreviation and
         * competentType fields as a team.
         */
        private CompetitorEntity player;
        private MarkerTypeEntity markerType;

        public long getId() {
            return id;
        }

        public String getCaption() {
            return caption;
        }

        public String getMatchTime() {
            return matchTime;
        }

        public int getPosition() {
            return position;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public int getVideoTime() {
            return videoTime;
        }

        public CompetitorEntity getPlayer() {
            return player;
        }

        public MarkerTypeEntity getMarkerType() {
            return markerType;
        }
    }

    /**
     * Kind of a marker (goal, card, ...): "id", "name", "icon" URL and "playback_offset" in seconds.
     */
    public static class MarkerTypeEntity {
        private int id;
        private String icon;
        private String name;
        /**
         * A signed int, so a negative offset can be held as well as a positive one.
         */
        private int playbackOffset;

        public int getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public int getPlaybackOffset() {
            return playbackOffset;
        }
    }
}
