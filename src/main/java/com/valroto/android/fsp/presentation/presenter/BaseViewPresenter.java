package com.valroto.android.fsp.presentation.presenter;

/**
 * Base interface for presenters that are attached to a view.
 * @param <V> the View class that this Presenter is attached to.
 */
public interface BaseViewPresenter<V> {
    /**
     * Set the interface to communicate with a view
     * @param view the view to attach
     */
    void setView(V view);
}
