/*
 * Generic base that only stores the attached view in a protected field for subclasses to use.
 */
package com.garderio.media.common.presentation.presenter;

/**
 * Base of the presenters that drive one view. The view is null until setView is called, and
 * setView(null) detaches it, so subclasses check it before use.
 *
 * @param <V> the view type this presenter talks to
 */
public abstract class BaseViewPresenter<V> {

    protected V view;

    public void setView(V view) {
        this.view = view;
    }
}
