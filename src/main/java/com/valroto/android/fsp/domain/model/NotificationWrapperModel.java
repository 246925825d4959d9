/*
 * Pairs one page of notifications with a total that can be larger than that page.
 */
package com.valroto.android.fsp.domain.model;

import java.util.List;

/**
 * A page of notifications with the total count on the server.
 */
public class NotificationWrapperModel {

    /**
     * This differs from notifications.size(), which counts only this page; nothing here keeps the
     * two consistent.
     */
    private int total;
    private List<NotificationModel> notifications;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<NotificationModel> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<NotificationModel> notifications) {
        this.notifications = notifications;
    }
}
