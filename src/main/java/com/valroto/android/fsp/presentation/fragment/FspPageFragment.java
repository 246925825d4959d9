/*
 * Base class for page fragments that provides screen-view logging, a refresh hook for when the
 * page starts again, and detection of login changes. onCreate records the current login state,
 * creates an AppLanguageManagerImpl and reads the screen name from KEY_PAGE_NAME. onViewCreated
 * logs the screen view and clears the refresh flag. Each onStart calls refreshOnStart only if the
 * flag is already set, then sets it. Subclasses may override refreshOnStart and logScreenView, and
 * can call isLoginStateChanged to learn whether the token's presence has changed since the
 * previous check.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.analytics.EventParamsBuilder;
import com.valroto.android.fsp.manager.AppLanguageManager;
import com.valroto.android.fsp.manager.impl.AppLanguageManagerImpl;
import com.valroto.android.fsp.util.P;

abstract public class FspPageFragment extends Fragment {

    public static final String KEY_PAGE_NAME = "KEY_PAGE_NAME";
    public static final String KEY_LOCALIZED_PAGE_NAME = "KEY_LOCALIZED_PAGE_NAME";
    public static final String KEY_SIDE_MENU_ITEM_DATA = "KEY_SIDE_MENU_ITEM_DATA";

    protected String screenName;

    protected AppLanguageManager appLanguageManager;

    /**
     * Starts as true and is replaced in onCreate with the actual state.
     */
    private boolean lastLogInStatus = true;

    /**
     * After onViewCreated clears this flag, the first onStart skips the refresh and sets it. A
     * later onStart, for example after onStop, then calls refreshOnStart.
     */
    private boolean shouldRefreshDataFromBackground;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lastLogInStatus = getLogInStatus();

        appLanguageManager = new AppLanguageManagerImpl(getContext());

        readArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        shouldRefreshDataFromBackground = false;

        logScreenView();
    }

    @Override
    public void onStart() {
        super.onStart();

        checkToRefreshDataFromBackground();
    }

    // private methods

    private void readArgs() {
        if (getArguments() == null) {
            return;
        }
        // If the key is absent, screenName stays null and no screen view is logged.
        screenName = getArguments().getString(KEY_PAGE_NAME, null);
    }

    // protected methods

    protected void logScreenView() {

        if (screenName != null) {
            FspApp.getFspAnalytics().sendScreenView(screenName,
                    new EventParamsBuilder()
                            .loginInfo(P.getLoggedInUserInfo())
                            .build()
            );
        }
    }

    private void checkToRefreshDataFromBackground() {
        if (shouldRefreshDataFromBackground) {
            // Example: view created, then started (no refresh), stopped and started again, and
            // only the second start calls refreshOnStart.
            refreshOnStart();
        }

        shouldRefreshDataFromBackground = true;
    }

    protected void refreshOnStart() {

    }

    private boolean getLogInStatus() {
        // Logged in means P.getAccessToken() is non-empty; a null or empty value counts as logged
        // out.
        return !TextUtils.isEmpty(P.getAccessToken());
    }

    protected final boolean isLoginStateChanged() {

        boolean isLoginNow = getLogInStatus();
        // Example: lastLogInStatus is true and the token is now empty. This call returns true and
        // stores false, so an immediate second call returns false.
        boolean isLoginStateChanged = isLoginNow != lastLogInStatus;

        lastLogInStatus = isLoginNow;

        return isLoginStateChanged;
    }

    public boolean isShouldRefreshDataFromBackground() {
        return shouldRefreshDataFromBackground;
    }

    /**
     * Lets other code force or suppress the refresh on the next onStart.
     */
    public void setShouldRefreshDataFromBackground(boolean shouldRefreshDataFromBackground) {
        this.shouldRefreshDataFromBackground = shouldRefreshDataFromBackground;
    }
}
