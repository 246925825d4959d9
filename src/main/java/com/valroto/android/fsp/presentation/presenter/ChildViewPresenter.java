package com.valroto.android.fsp.presentation.presenter;

/**
 * Interface for those Presenters that are associated with views that are managed by another
 * 'main' view.
 */
public interface ChildViewPresenter<C, P> extends LifecyclePresenter {
    /**
     * The child view and the main view that manages it are supplied separately.
     */
    void setView(C view);
    void setMainView(P mainView);
    void onChildViewEnter();
    void onChildViewExit();
}
