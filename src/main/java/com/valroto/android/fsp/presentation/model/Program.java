/*
 * Serializable model of a program and its timeline: competitors, marker types and markers, all
 * nested here. Program owns the marker list and offers add, lookup and removal by id or by
 * instance, while each marker points back to its program through a transient field that setProgram
 * fills. Seconds are stored and the AsMillis getters scale them by 1000. InGameMarkerComparator
 * gives markers a total order by video time and then id, for sorting a program's list.
 */
package com.valroto.android.fsp.presentation.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A program of an interactive (play-by-play) video: its competitors and timeline markers. Built
 * from the marker service and updated from the socket, whose snake_case keys Gson maps onto these
 * camelCase fields. Times are in seconds.
 */
public class Program implements Serializable {

    private long id;
    private String name;
    private long startTime;
    private long endTime;
    private List<Competitor> competitors;
    /**
     * May be null until setMarkers or addMarker is called; getMarkers returns it as is, unlike
     * getCompetitors.
     */
    private List<Marker> markers;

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

    public long getStartTimeAsMillis() {
        // Seconds to milliseconds, e.g. 1500 gives 1,500,000.
        return startTime * 1000L;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTimeAsMillis() {
        return endTime * 1000L;
    }

    /**
     * Never null, so team rows can always be counted.
     */
    public List<Competitor> getCompetitors() {
        // Lazily creates and keeps an empty list, so additions made to the returned list stay with
        // the program.
        if (competitors == null) {
            competitors = new ArrayList<>();
        }
        return competitors;
    }

    public void setCompetitors(List<Competitor> competitors) {
        this.competitors = competitors;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public void setMarkers(List<Marker> markers) {
        this.markers = markers;
    }

    public void addMarker(Marker marker) {
        // Creates the list on first add, so a program read without markers can still accept new
        // ones.
        if (markers == null) {
            markers = new ArrayList<>();
        }
        // No check for an existing marker with the same id, so adding twice keeps both.
        markers.add(marker);
    }

    /**
     * The first marker with this id, or null.
     */
    public Marker getMarker(long markerId) {
        if (markers != null) {
            for (Marker marker : markers) {
                // Ids are compared as primitives; the first match in list order wins.
                if (marker.getId() == markerId) {
                    return marker;
                }
            }
        }
        return null;
    }

    public void removeMarker(long markerId) {
        if (markers == null) {
            return;
        }
        // Iterator.remove is used because removing from the list inside a for-each loop would
        // throw ConcurrentModificationException; every marker with the id is removed, not only the
        // first.
        Iterator<Marker> it = markers.iterator();
        while (it.hasNext()) {
            if (it.next().getId() == markerId) {
                it.remove();
            }
        }
    }

    public void removeMarker(Marker marker) {
        if (markers != null) {
            // List.remove(Object) relies on equals, which Marker does not override, so only the
            // same instance is removed, and only its first occurrence.
            markers.remove(marker);
        }
    }

    /**
     * A team or player of a program.
     */
    public static class Competitor implements Serializable {
        private long id;
        private String name;
        private String abbreviation;
        private String competentType;

        public void setId(long id) {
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

        public void setCompetentType(String competentType) {
            this.competentType = competentType;
        }
    }

    /**
     * The kind of a marker (goal, card, ...): its icon and how many seconds before the marker's
     * video time playback should start.
     */
    public static class MarkerType implements Serializable {

        /**
         * Markers of this type mark a fixed point of the game and get a line across the timeline.
         */
        private static final String NAME_SET_POINT = "Set Point";

        private long id;
        private String icon;
        private String name;
        /**
         * e.g. an offset of 5 on a marker at video time 120 means playback from 115.
         */
        private int playbackOffset;

        public void setId(long id) {
            this.id = id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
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

        public boolean isSetPointMarker() {
            // The match ignores case, and a null name gives false because equalsIgnoreCase returns
            // false for null.
            return NAME_SET_POINT.equalsIgnoreCase(name);
        }
    }

    /**
     * One event on the timeline. The video time is in seconds from the start of the video; the
     * match time is the game clock as text.
     */
    public static class Marker implements Serializable {
        private long id;
        private String caption;
        private String matchTime;
        /**
         * Defaults to 0 when never set, which names the first row rather than none.
         */
        private int position;
        private String thumbnail;
        private int videoTime;
        private Competitor player;
        private MarkerType markerType;
        /**
         * Back-reference set when the marker is filed under its program; not part of the data.
         */
        private transient Program program;

        public Marker(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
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

        /**
         * Row of the competitor the marker belongs to, or -1 for none.
         */
        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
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

        public long getVideoTimeAsMillis() {
            // The 1000L literal makes the product long, so the int seconds are widened before
            // multiplying; e.g. 90 gives 90,000 ms.
            return videoTime * 1000L;
        }

        public void setPlayer(Competitor player) {
            this.player = player;
        }

        public MarkerType getMarkerType() {
            return markerType;
        }

        public void setMarkerType(MarkerType markerType) {
            this.markerType = markerType;
        }

        public Program getProgram() {
            return program;
        }

        public void setProgram(Program program) {
            this.program = program;
        }

        /**
         * Orders markers as they happen in the game: by video time, then by id.
         */
        public static class InGameMarkerComparator implements Comparator<Marker> {
            @Override
            public int compare(Marker lhs, Marker rhs) {
                // e.g. video times 30 and 45 give -1, so the marker at 30 comes first.
                if (lhs.videoTime != rhs.videoTime) {
                    return lhs.videoTime < rhs.videoTime ? -1 : 1;
                }
                // Ties on video time fall back to id, so two markers at video time 30 with ids 5
                // and 2 sort as 2, then 5; the result is 0 only for equal ids.
                return lhs.id < rhs.id ? -1 : (lhs.id == rhs.id ? 0 : 1);
            }
        }
    }
}
