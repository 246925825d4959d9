/*
 * Contract for a splash screen that can also show a sunset notice.
 */
package com.valroto.android.fsp.presentation.view;

public interface SplashView {
    void show();

    void dismiss();

    boolean isDismissed();

    void showSunsetBlockMessage(String message, String linkMessage, String url);
}
