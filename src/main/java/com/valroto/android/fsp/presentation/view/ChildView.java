/*
 * Contract for a view that reports loading, overlay loading and error states.
 */
package com.valroto.android.fsp.presentation.view;

public interface ChildView {
    void showLoading(boolean isLoading);
    void showOverlayLoading(boolean isLoading);

    void displayError(Exception e);
}
