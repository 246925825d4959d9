package com.valroto.android.fsp.presentation.presenter;

/**
 * Base class for presenters of child views. Child views are those that are supposed to
 * be embedded and managed by a main view.
 * @param <V> the child view type
 * @param <P> the main view type
 */
public abstract class BaseChildViewPresenter<V, P> {
    /**
     * view is the embedded child view and mainView is the view that manages it. Both stay null
     * until their setters run.
     */
    protected V view;
    protected P mainView;

    public void setView(V view) {
        this.view = view;
    }

    public void setMainView(P mainView) {
        this.mainView = mainView;
    }
}
