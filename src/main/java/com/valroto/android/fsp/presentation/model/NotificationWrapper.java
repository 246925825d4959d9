/*
 * Holds one page of notifications and a total set alongside them; the total is write-only in this
 * class and need not equal the size of the list.
 */
package com.valroto.android.fsp.presentation.model;

import java.util.List;

/**
 * One page of notifications with the total count the server reports.
 */
public class NotificationWrapper {

    private int total;
    private List<Notification> notifications;

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }
}
