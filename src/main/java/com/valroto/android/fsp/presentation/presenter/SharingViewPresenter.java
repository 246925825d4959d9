package com.valroto.android.fsp.presentation.presenter;

import com.valroto.android.fsp.presentation.view.SharingView;

/**
 * Presenter for sharing content.
 *
 * @param <T> type of the sharing content
 */
public interface SharingViewPresenter<T> {
    void setView(SharingView view);

    /**
     * @param type sharing type.
     */
    void share(int type);

    /**
     * Updates the content to be shared.
     *
     * @param t sharing content.
     */
    void updateSharingContent(T t);
}
