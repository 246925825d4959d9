/*
 * Opens the side menu's web pages (help, feedback and TV listings) and checks, through
 * Robolectric's WebView shadow, which URL each page loaded and which toolbar buttons it shows. A
 * second test drives the page's WebViewClient directly: links with the app's scheme become
 * ACTION_VIEW intents that resolve back to MainActivity, while http links stay in the page. The
 * open helper waits for the new fragment to be resumed before it returns the WebView, so every
 * check runs on a page that is on screen.
 */
package com.valroto.android.fsp.web;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valroto.android.fsp.AppTest;
import com.valroto.android.fsp.LaunchTest;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.fragment.SimpleWebPageFragment;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.util.P;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPagesTest extends AppTest {

    /**
     * Whatever fragment is currently in fragment_container. Before a menu click takes effect, this
     * is still the previous page.
     */
    private static Fragment page(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Clicks the side menu item and returns the web view of the page it opens. */
    private static WebView open(final MainActivity activity, int item, String title) throws Exception {
        activity.getWindow().getDecorView().findViewById(item).performClick();
        // The fragment change is not seen at once after the click. Waiting for a resumed
        // SimpleWebPageFragment keeps the title and WebView checks off the old page.
        waitFor("the web page", () -> page(activity) instanceof SimpleWebPageFragment && page(activity).isResumed());
        assertEquals(title, activity.getTitleBar().getTitle());
        return (WebView) page(activity).getView().findViewById(R.id.webview);
    }

    private static int button(WebView webView, int id) {
        // The toolbar buttons sit in the view two levels above the WebView. The method returns the
        // button's visibility, not the button itself.
        return ((View) webView.getParent().getParent()).findViewById(id).getVisibility();
    }

    private static String loaded(WebView webView) {
        // The last URL passed to the WebView for loading, as recorded by its shadow.
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void helpFeedbackAndTvListingsLoadTheirPages() throws Exception {
        // Set before launch so that the listings URL carries deviceId=device-7.
        P.setPushDeviceId("device-7"); // registered on an earlier run
        final MainActivity activity = LaunchTest.launch();

        WebView help = open(activity, R.id.tv_help, "Help");
        assertEquals("http://help.sports-app.example/faq/sg", loaded(help));
        // The help page keeps its back button, while the listings page below hides both navigation
        // buttons.
        assertEquals(View.VISIBLE, button(help, R.id.iv_back_button));
        assertEquals("http://help.sports-app.example/feedback/sg", loaded(open(activity, R.id.tv_feedback, "Feedback")));
        WebView listings = open(activity, R.id.tv_channel_listing, "TV listings");
        assertEquals("http://tv.media-portal.example/listing/sg?deviceId=device-7", loaded(listings));
        // the listings page keeps only the refresh button
        assertEquals(View.INVISIBLE, button(listings, R.id.iv_back_button));
        assertEquals(View.INVISIBLE, button(listings, R.id.iv_next_button));
        assertEquals(View.VISIBLE, button(listings, R.id.iv_refresh_button));
    }

    @Test
    public void appSchemeLinksBecomeIntentsAndOtherLinksStayInThePage() throws Exception {
        MainActivity activity = LaunchTest.launch();
        WebView help = open(activity, R.id.tv_help, "Help");
        WebViewClient client = shadowOf(help).getWebViewClient();
        // Intents left over from launch are cleared, so the next started activity can only come
        // from this link.
        shadowOf(activity).clearNextStartedActivities();

        String link = PresentationUtils.APP_SCHEME + "shows";
        // Returning true means the WebView does not load the link itself. The link is sent out as
        // an intent instead.
        assertTrue(client.shouldOverrideUrlLoading(help, link));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
        // The intent resolves to this app's own MainActivity, so the scheme is handled in-app.
        assertEquals(MainActivity.class.getName(),
                activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        // An ordinary http link returns false and starts no activity, so it loads in the page.
        assertFalse(client.shouldOverrideUrlLoading(help, "http://help.sports-app.example/faq/th"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = LaunchTest.TABLET)
    public void tabletFeedbackPageLoadsHeldInLandscape() throws Exception {
        MainActivity activity = LaunchTest.launch();
        assertEquals("http://help.sports-app.example/feedback/sg", loaded(open(activity, R.id.tv_feedback, "Feedback")));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    }
}
