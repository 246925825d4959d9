/*
 * Pairs a notification list with a total count that has no setter and is not tied to the size of
 * the list.
 */
package com.valroto.android.fsp.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of notifications with the "total" count. The list starts empty, so the in-memory store
 * can add to a new page.
 */
public class NotificationPageEntity {

    private int total;
    private List<NotificationEntity> notifications = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this page.
     */
    public List<NotificationEntity> getNotifications() {
        return notifications;
    }
}
