package com.valroto.android.fsp.presentation.presenter;

/**
 * Responsible for alert topic subscription functions.
 */
public interface AlertTopicViewPresenter {

    /**
     * handles Toggle Subscribe/Unsubscribe by calling appropriate usecase.
     */
    void onToggleSubscribing();

    /**
     * check the subscribing state and prepare data for manipulating UI elements at status item.
     */
    void onCheckSubscribingState();

    /**
     * @return true if subscribed to topic notification alert
     */
    boolean isTopicSubscribed();
}
