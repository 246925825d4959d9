/*
 * Contract for hiding a sharing UI and asking whether it is showing.
 */
package com.valroto.android.fsp.presentation.view;

public interface SharingView {
    void dismiss();

    boolean isShowing();
}
