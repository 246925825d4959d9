/*
 * Plain serializable holder for one feed of a section and its tables. A Feed owns a list of
 * Content tables, and each table keeps its rows either as typed Entry objects or as ordered string
 * maps. Which list is filled depends on the feed kind, so readers must check the one they expect
 * and treat the other as possibly null. Everything here is Serializable, so a Feed can travel
 * inside a serialized Section.
 */
package com.valroto.android.fsp.presentation.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A feed of a section: where it is read from and the tables it already carries. Draw feeds carry
 * typed entries (entryList); every other feed keeps each table row as a string map (entries).
 */
public class Feed implements Serializable {

    private long id;
    private String url;
    private String name;
    private String type;
    /**
     * Tables of this feed; stays null until setContents is called.
     */
    private List<Content> contents;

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

    public List<Content> getContents() {
        return contents;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    /**
     * A typed row of a feed table, such as a tennis draw entry.
     */
    public interface Entry extends Serializable {
    }

    /**
     * One table of a feed. Rows are clickable unless the table is the only one of its subpage.
     */
    public static class Content implements Serializable {

        private String tableName;
        /**
         * LinkedHashMap keeps each row's columns in insertion order, so a row renders its cells in
         * the order they were read.
         */
        private List<LinkedHashMap<String, String>> entries;
        /**
         * Entry extends Serializable so its implementations can be serialized together with the
         * Content.
         */
        private List<Entry> entryList;
        /**
         * Starts true; only an explicit setClickable(false) turns row clicks off.
         */
        private boolean clickable = true;
        private String subType;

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

        public List<Entry> getEntryList() {
            return entryList;
        }

        public void setEntryList(List<Entry> entryList) {
            this.entryList = entryList;
        }

        public boolean isClickable() {
            return clickable;
        }

        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }

        public String getSubType() {
            return subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }
    }
}
