/*
 * Models one program of a media as a small tree: the program holds its competitors and markers,
 * and each marker can point at one competitor and one marker type. Every class is a plain holder
 * filled through setters, so lists and references stay null until they are set. A marker's
 * videoTime and its type's playbackOffset are both in seconds, so the point where playback of a
 * marker begins comes from subtracting the offset from the video time.
 */
package com.valroto.android.fsp.domain.model;

import java.util.List;

/**
 * One program (match) of a media, with its competitors and markers.
 */
public class ProgramModel {

    /**
     * Program and marker ids are longs, while competitor and marker type ids are ints, so ids of
     * the different kinds cannot be used in place of each other.
     */
    private long id;
    private String name;
    private long startTime;
    private long endTime;
    /**
     * The program's competitors; each marker refers to a competitor through its own
     * competitorModel field.
     */
    private List<CompetitorModel> competitors;
    /**
     * Null until setMarkers is called, so callers must check it before iterating.
     */
    private List<MarkerModel> markers;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<CompetitorModel> getCompetitors() {
        return competitors;
    }

    public void setCompetitors(List<CompetitorModel> competitors) {
        this.competitors = competitors;
    }

    public List<MarkerModel> getMarkers() {
        return markers;
    }

    public void setMarkers(List<MarkerModel> markers) {
        this.markers = markers;
    }

    /**
     * A team or player of the program.
     */
    public static class CompetitorModel {

        private int id;
        private String name;
        private String abbreviation;
        private String competentType;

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

        public String getAbbreviation() {
            return abbreviation;
        }

        public void setAbbreviation(String abbreviation) {
            this.abbreviation = abbreviation;
        }

        public String getCompetentType() {
            return competentType;
        }

        public void setCompetentType(String competentType) {
            this.competentType = competentType;
        }
    }

    /**
     * A moment of the program; videoTime is in seconds into the video.
     */
    public static class MarkerModel {

        private long id;
        private String caption;
        /**
         * A text field kept apart from videoTime: matchTime is stored as a string, while videoTime
         * is the numeric position in the video.
         */
        private String matchTime;
        private int position;
        private String thumbnail;
        /**
         * An int of seconds. Together with the marker type's playbackOffset it gives the start of
         * playback: a videoTime of 300 with an offset of 10 starts at 290.
         */
        private int videoTime;
        /**
         * Nothing here requires this field, so it stays null unless it is set, and readers must
         * handle a marker that has no competitor.
         */
        private CompetitorModel competitorModel;
        /**
         * Supplies the icon, name and playback offset that markers of the same kind share.
         */
        private MarkerTypeModel markerType;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public String getMatchTime() {
            return matchTime;
        }

        public void setMatchTime(String matchTime) {
            this.matchTime = matchTime;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public int getVideoTime() {
            return videoTime;
        }

        public void setVideoTime(int videoTime) {
            this.videoTime = videoTime;
        }

        public CompetitorModel getCompetitorModel() {
            return competitorModel;
        }

        public void setCompetitorModel(CompetitorModel competitorModel) {
            this.competitorModel = competitorModel;
        }

        public MarkerTypeModel getMarkerType() {
            return markerType;
        }

        public void setMarkerType(MarkerTypeModel markerType) {
            this.markerType = markerType;
        }
    }

    /**
     * Kind of a marker, with the seconds to start playing before it.
     */
    public static class MarkerTypeModel {

        private int id;
        private String icon;
        private String name;
        /**
         * Nothing here keeps videoTime minus this offset at zero or above: a marker at 5 seconds
         * with an offset of 10 gives -5.
         */
        private int playbackOffset;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPlaybackOffset() {
            return playbackOffset;
        }

        public void setPlaybackOffset(int playbackOffset) {
            this.playbackOffset = playbackOffset;
        }
    }
}
