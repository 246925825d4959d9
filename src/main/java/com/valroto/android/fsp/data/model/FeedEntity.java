/*
 * Models a feed and chooses, through its subclass, how the feed's media are read. createFeedEntity
 * picks the subclass from the type text; the caller then fills the fields and gets the service
 * from createFeedService with the feed API config. Data feeds also carry their tables in contents.
 * Each table holds string-map entries and, for typed feeds, a separate entry list. Everything here
 * implements Serializable, so every field type, down to the typed entries, must be serializable
 * too.
 */
package com.valroto.android.fsp.data.model;

import com.valroto.android.fsp.data.api.FspFeedService;
import com.valroto.android.fsp.data.configuration.FspFeedApiConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A feed of a section or carousel: "id", "name", "url", "type" and, for data feeds, "contents"
 * (tables of entries). FeedEntityConverter reads it. The type picks the subclass, which knows the
 * service that reads the feed's media: "NMS" for articles, anything else for MPX media.
 */
public abstract class FeedEntity implements Serializable {

    /**
     * Compared with equals, so the match is case-sensitive: "nms" gives an MPX feed.
     */
    public static final String TYPE_NMS = "NMS";

    private long id;
    private String name;
    private String url;
    private String type;
    /**
     * Null for feeds whose JSON has no contents.
     */
    private List<ContentEntity> contents;

    /**
     * Never null: an article feed for "NMS", an MPX media feed for any other type, including an
     * empty one. Callers set the read type on it afterwards.
     */
    public static FeedEntity createFeedEntity(String type) {
        // Calling equals on the constant also copes with a null type, which yields an MPX feed.
        if (TYPE_NMS.equals(type)) {
            return new NmsFeedEntity();
        }
        return new MpxFeedEntity();
    }

    /**
     * Each subclass returns the service that reads its kind of media, built from the given config.
     */
    public abstract FspFeedService createFeedService(FspFeedApiConfig feedApi);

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ContentEntity> getContents() {
        return contents;
    }

    public void setContents(List<ContentEntity> contents) {
        this.contents = contents;
    }

    /**
     * One table of a data feed: "table_name" and its "entries". Entries are kept as string maps,
     * except in feeds whose typed entries go to entryList (tennis draws).
     */
    public static class ContentEntity implements Serializable {
        private String tableName;
        /**
         * LinkedHashMap keeps each entry's keys in the order they were read, so columns come out
         * in source order.
         */
        private List<LinkedHashMap<String, String>> entries;
        /**
         * Null until setEntryList is called with a list.
         */
        private List<EntryEntity> entryList;

        public String getTableName() {
            return tableName;
        }

        public void setTableName(String tableName) {
            this.tableName = tableName;
        }

        public List<LinkedHashMap<String, String>> getEntries() {
            return entries;
        }

        public void setEntries(List<LinkedHashMap<String, String>> entries) {
            this.entries = entries;
        }

        public List<EntryEntity> getEntryList() {
            return entryList;
        }

        /**
         * Takes a list of any entry subtype; a copy is kept.
         */
        public void setEntryList(List<? extends EntryEntity> entryList) {
            // The copy turns a List of a subtype into a List<EntryEntity>; a null list stays null
            // rather than becoming empty, and later changes to the caller's list are not seen.
            this.entryList = entryList == null ? null : new ArrayList<EntryEntity>(entryList);
        }
    }

    /**
     * Base of the typed entries of a content table.
     */
    public abstract static class EntryEntity implements Serializable {
    }
}
