/*
 * Drives edition change and sign-in and sign-out through MainActivity's side menu under
 * Robolectric. The edition test taps a region in the menu and follows the newly created activity
 * through lifecycle callbacks. It then checks the stored edition, the localized menu and the
 * region settings. signIn completes the LoginActivity that MainActivity starts for a result: it
 * feeds the web view a success redirect and hands the result back. The sign-in tests call it after
 * picking a menu item or sending a premium video link, each expecting its own request code.
 */
package com.valroto.android.fsp.shell;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valroto.android.fsp.LoginActivity;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.fragment.HomePageFragment;
import com.valroto.android.fsp.presentation.fragment.LiveTvFragment;
import com.valroto.android.fsp.presentation.fragment.MediaPlaylistPagerFragment;
import com.valroto.android.fsp.presentation.model.FspBaseMedia;
import com.valroto.android.fsp.presentation.view.customviews.ClickToCheckTextView;
import com.valroto.android.fsp.util.P;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 6: changing the edition, signing in and out. */
public class EditionAndSignInTest extends ShellTest {

    /**
     * Casts the menu item to TextView, so an id naming another kind of view fails with
     * ClassCastException.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) item(activity, id)).getText().toString();
    }

    @Test
    public void pickingAnotherEditionRecreatesTheAppInIt() throws Exception {
        // A one-element array lets the anonymous callback replace the most recently created
        // activity.
        MainActivity[] latest = new MainActivity[1];
        ((Application) RuntimeEnvironment.getApplication()).registerActivityLifecycleCallbacks(new Lifecycle() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                latest[0] = (MainActivity) activity;
            }
        });
        MainActivity activity = launch();
        assertEquals("Home", text(activity, R.id.tv_featured));
        SideMenuTest.toggleMenu(activity);
        View thailand = find(item(activity, R.id.list_regions), view -> view instanceof ClickToCheckTextView
                && "Thailand".equals(((TextView) view).getText().toString()));
        ((ViewGroup) item(activity, R.id.list_regions)).getChildAt(1).performClick(); // the header opens the list
        pause(400);
        long now = SystemClock.uptimeMillis();
        // The tap is sent as raw down and up events at point (5, 5), 50 ms apart, instead of
        // performClick.
        thailand.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        thailand.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));

        // Waits for a new activity whose sport list has two items, the page count of the Thai
        // edition seen in PagesAndSectionsTest.
        waitFor("the Thai edition", () -> latest[0] != activity && item(latest[0], R.id.layout_sport_items) != null
                && ((ViewGroup) item(latest[0], R.id.layout_sport_items)).getChildCount() == 2);
        // The menu texts are read only after the splash is gone.
        waitFor("the splash to go", () -> latest[0].findViewById(R.id.view_splash) == null);
        MainActivity thai = latest[0];
        assertEquals("TH", P.getSelectedEdition().getCode());
        // Thai-language texts show that the menu is localized for the new edition.
        assertEquals("ฟุตบอล", ((TextView) ((ViewGroup) item(thai, R.id.layout_sport_items)).getChildAt(0)).getText());
        assertEquals("หน้าแรก", text(thai, R.id.tv_featured));
        // Region settings are keyed by edition code, so "TH" gives the help URL ending in /faq/th.
        assertEquals("http://help.sports-app.example/faq/th", P.getRegionSettingEntry("PREF_SETTING_HELP", "TH"));
    }

    /** Signs in on the LoginActivity MainActivity started, as its sign-in page's link does, and hands back its result. */
    static void signIn(MainActivity activity, int requestCode) throws Exception {
        // An array lets the waitFor lambda hand out the intent it found.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        waitFor("LoginActivity started", () -> {
            // skips the storage permission request
            while ((next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null
                    && next[0].intent.getComponent() == null) {
            }
            // A null means nothing with a component has started yet, and the wait polls again.
            return next[0] != null;
        });
        ShadowActivity.IntentForResult started = next[0];
        // The request code tells which action resumes after sign-in: 3 from the menu, 1 for live
        // TV and 2 for a premium video in these tests.
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // LoginActivity is built from the very intent MainActivity started, so it sees the same
        // extras.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
        WebView webView = login.findViewById(R.id.webview);
        waitFor("the sign-in page", () -> shadowOf(webView).getWebViewClient() != null
                && String.valueOf(shadowOf(webView).getLastLoadedUrl()).contains("/oauth/login"));
        // Calls the client with a success URL carrying the token in its fragment, as the sign-in
        // page's redirect would.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "http://auth.fsp.example/oauth/result/success#access_token=token-1&expires_in=3600");
        // Login finishes once it has handled the token, and only then are its result code and
        // intent read.
        waitFor("the sign-in", login::isFinishing);
        // receiveResult delivers that result to MainActivity together with the original intent.
        shadowOf(activity).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The pause lets work posted by the result settle before the caller checks state.
        pause(400);
    }

    @Test
    public void signInFromTheMenuStoresTheUserAndSignOutClearsIt() throws Exception {
        MainActivity activity = launch();
        SideMenuTest.pick(activity, R.id.tv_sign_in);
        signIn(activity, 3);

        // token-1 is the token in the redirect that signIn fed to the web view.
        assertEquals("token-1", P.getAccessToken());
        assertEquals("user-1", P.getLoggedInUserInfo().getUserId());
        assertEquals("Sign out", text(activity, R.id.tv_sign_in));

        // Opening the shows list first puts a page on the back stack, so sign-out is seen to
        // return home with the back stack down to one entry.
        SideMenuTest.open(activity, item(activity, R.id.tv_shows), com.valroto.android.fsp.presentation.fragment.SectionListFragment.class);
        SideMenuTest.pick(activity, R.id.tv_sign_in);
        pause(400);
        // A null or an empty token both count as signed out.
        assertTrue(P.getAccessToken() == null || P.getAccessToken().isEmpty());
        assertNull(P.getLoggedInUserInfo());
        assertEquals("Sign in", text(activity, R.id.tv_sign_in));
        waitFor("home", () -> page(activity) instanceof HomePageFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void liveTvAsksForSignInAndOpensAfterIt() throws Exception {
        MainActivity activity = launch();
        SideMenuTest.pick(activity, R.id.tv_live);
        signIn(activity, 1);

        waitFor("live TV", () -> page(activity) instanceof LiveTvFragment);
    }

    @Test
    public void premiumVideoAsksForSignInAndPlaysAfterIt() throws Exception {
        MainActivity activity = launch();
        // A premium video link from a guest leads to sign-in with request code 2, and after it the
        // video m2 opens.
        controller.newIntent(DeepLinkTest.link("foxsportsplay://open?source=video&feed=f/fsp/master&id=m2"));
        signIn(activity, 2);

        waitFor("the video", () -> page(activity) instanceof MediaPlaylistPagerFragment);
        assertEquals("m2", ((FspBaseMedia) page(activity).getArguments().getSerializable("ARG_SELECTED_MEDIA")).getGuid());
    }

    /**
     * Empty defaults leave only onActivityCreated abstract, so a test overrides just that one.
     */
    private abstract static class Lifecycle implements Application.ActivityLifecycleCallbacks {
        public void onActivityStarted(Activity activity) { }
        public void onActivityResumed(Activity activity) { }
        public void onActivityPaused(Activity activity) { }
        public void onActivityStopped(Activity activity) { }
        public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        public void onActivityDestroyed(Activity activity) { }
    }
}
