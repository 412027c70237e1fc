/*
 * A notification record with six text fields and a list of title/value rows held in the nested
 * Item class. Both classes implement Serializable, so a notification and its rows can be written
 * as one object graph.
 */
package com.lantavo.en.visaeurope.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One notification, with its detail rows.
 */
public class Notification implements Serializable {
    private String id;
    private String type;
    private String title;
    private String description;
    private String icon;
    /**
     * The creation time arrives as ready-made text; no date parsing happens here.
     */
    private String createTimeStr;
    /**
     * Serializing a Notification also writes this list, so every Item must be serializable, which
     * Item declares; the List object stored here must be serializable too, or writing fails with
     * NotSerializableException.
     */
    private List<Item> itemList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public List<Item> getItemList() {
        return itemList;
    }

    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }

    /**
     * One title/value detail row.
     */
    public static class Item implements Serializable {
        /**
         * Item declares no constructor, so rows are built empty and filled through the setters.
         */
        private String title;
        private String value;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
