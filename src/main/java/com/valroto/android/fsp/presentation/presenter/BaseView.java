package com.valroto.android.fsp.presentation.presenter;

/**
 * Base interface for all Views
 */
public interface BaseView<P> {
    /**
     * Set the interface to communicate with a presenter
     * @param presenter the presenter of this view
     */
    void setPresenter(P presenter);

    /**
     * Display an error after an exception happens.
     *
     * @param e the error to display
     */
    void showError(Exception e);

    /**
     * Display a loading progress
     *
     * @param b indicate if the loading will be shown or hidden
     */
    void showLoading(boolean b);
}
