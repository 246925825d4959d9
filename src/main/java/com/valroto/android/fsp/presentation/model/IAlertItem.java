package com.valroto.android.fsp.presentation.model;

/**
 * Item that can be subscribed to as an alert and opened by link.
 */
public interface IAlertItem {

    /**
     * Unique string id for subscribing to an alert.
     */
    String getAlertUniqueId();

    /**
     * Target url of the item.
     */
    String getLink();
}
