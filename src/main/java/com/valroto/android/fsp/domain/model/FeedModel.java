/*
 * The domain model of a feed: where to read it, what kind it is, and the tables of data read from
 * it. Each table keeps its rows in one of two lists, typed EntryModel objects or ordered string
 * maps, so code reading a table must know which list is filled and must handle the other being
 * null.
 */
package com.valroto.android.fsp.domain.model;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * A feed of a section or carousel; its type tells which service reads it ("MPX" or "NMS").
 */
public class FeedModel {

    /**
     * A long id, unlike the int ids used by sections.
     */
    private long id;
    private String url;
    private String name;
    /**
     * The setter accepts any text; nothing limits it to the known type values.
     */
    private String type;
    private List<ContentModel> contents;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ContentModel> getContents() {
        return contents;
    }

    public void setContents(List<ContentModel> contents) {
        this.contents = contents;
    }

    /**
     * One table of a data feed: typed entries for draw feeds, string maps for the others.
     */
    public static class ContentModel {

        private String tableName;
        /**
         * Typed rows whose fields live in EntryModel subclasses; this list is separate from
         * entries and does not mirror it.
         */
        private List<EntryModel> entryList;
        /**
         * Each row is a LinkedHashMap, so its columns iterate in the order they were put in.
         */
        private List<LinkedHashMap<String, String>> entries;

        public String getTableName() {
            return tableName;
        }

        public void setTableName(String tableName) {
            this.tableName = tableName;
        }

        public List<EntryModel> getEntryList() {
            return entryList;
        }

        public void setEntryList(List<EntryModel> entryList) {
            this.entryList = entryList;
        }

        public List<LinkedHashMap<String, String>> getEntries() {
            return entries;
        }

        public void setEntries(List<LinkedHashMap<String, String>> entries) {
            this.entries = entries;
        }
    }

    /**
     * Base of the typed entries of a content table.
     */
    public abstract static class EntryModel {
    }
}
