/*
 * Drives AuthKit's sign-in flow through a Robolectric WebView. Each test builds a kit, starts the
 * flow, then plays the web page's part by calling the shadow's WebViewClient directly with the
 * URLs a sign-in page would navigate to. The shared listener turns each callback into a string in
 * events, so one assertion checks both the outcome and the order. The tests cover the OAuth path
 * with its user and channel lookups, refused and mismatched sign-ins, and the toolbox providers,
 * which take the token from a redirect.
 */
package com.garderio.media.authkit;

import android.app.Activity;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garderio.media.SdkTest;
import com.garderio.media.authkit.fox.AuthKit;
import com.garderio.media.authkit.fox.models.LoggedInUserInfo;
import com.garderio.media.authkit.fox.providers.FmpScmToolboxProvider;
import com.garderio.media.authkit.fox.providers.FspOauthProvider;
import com.garderio.media.authkit.fox.providers.FspToolboxProvider;
import com.garderio.media.authkit.fox.providers.OauthProvider;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthKitTest extends SdkTest {

    /**
     * The base of every URL the tests expect or feed in, so the assertions below match on prefixes
     * of it.
     */
    private static final String AUTH = "http://auth.fsp.example";

    /** What the sign-in flow reports, in order. */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * onLoading and onLoadingFinished record nothing, so events holds only outcomes and overrides.
     */
    private final FspOauthProvider.OnFspAuthenticationEventListener listener = new FspOauthProvider.OnFspAuthenticationEventListener() {
        @Override
        public void onLoading() {
        }

        @Override
        public void onLoadingFinished() {
        }

        @Override
        public void onAuthenticationSuccess(LoggedInUserInfo user, int authType) {
            // In these tests authType is 1 for an OAuth sign-in and 2 for a toolbox one.
            events.add("signed in " + authType + " " + user.getUserId() + "/" + user.getAffiliateName() + "/" + user.getToken());
        }

        @Override
        public void onAuthenticationFailed(Exception exception) {
            // Records the exception's simple class name and then its message, which the tests
            // match with startsWith.
            events.add("failed " + exception.getClass().getSimpleName() + " " + exception.getMessage());
        }

        @Override
        public void onAuthenticationSetupFailed(Exception exception) {
            events.add("setup failed " + exception.getMessage());
        }

        @Override
        public void onAuthenticationOverride(String url) {
            events.add("override " + url);
        }
    };

    private AuthKit authKit(WebView webView, String availableIsoCode) {
        OauthProvider oauth = new FspOauthProvider.Builder(webView.getContext())
                .setApiUrl(AUTH + "/").setApiVersion("oauth").setWebviewUrl(AUTH + "/oauth/login")
                .setChannelName("fsp").setAppCode("fsp_android").build();
        // The client is an inner-class instance of the provider, so it is created through that
        // provider and installed before the kit is built.
        oauth.setOauthWebViewClient(((FspOauthProvider) oauth).new FspOauthWebViewClient());
        FspToolboxProvider toolbox = new FspToolboxProvider();
        toolbox.setIsPhoneVersion(true);
        // With a null availableIsoCode any requested country is used. With a code, a request for a
        // different country fails with CountryCodeNotMatchedException, as the second test shows.
        return new AuthKit(AUTH, webView, oauth, toolbox, availableIsoCode);
    }

    private static WebViewClient client(WebView webView) {
        // Reads back the client the kit installed, so tests can call its callbacks as the WebView
        // would.
        return shadowOf(webView).getWebViewClient();
    }

    @Test
    public void oauthSignInTakesTheTokenFromTheCallbackThenReadsTheUserAndChannels() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        AuthKit authKit = authKit(webView, null);
        authKit.prepareAuthenticationFlow("sg", listener);
        // The page loads asynchronously, so the test waits for a URL before reading it.
        waitFor("the sign-in page", () -> shadowOf(webView).getLastLoadedUrl() != null);

        String page = shadowOf(webView).getLastLoadedUrl();
        // The lower-case "sg" request appears as country_code=SG, so the code is upper-cased
        // before it goes into the login URL.
        assertTrue(page, page.startsWith(AUTH + "/oauth/login?") && page.contains("country_code=SG") && page.contains("app_code=fsp_android"));
        assertEquals("Singapore", authKit.getTargetCountry().getName());
        // The page finishes first, then navigates to the callback, in the order a real WebView
        // reports them.
        client(webView).onPageFinished(webView, page);
        // true means the client handled the callback itself instead of letting the WebView load
        // it; the token is read from the fragment after '#'.
        assertTrue(client(webView).shouldOverrideUrlLoading(webView, AUTH + "/oauth/result/success#access_token=token-1&expires_in=3600"));
        waitFor("the user", () -> !events.isEmpty());
        // The user id and affiliate are not in the redirect, so they come from a separate lookup
        // made with token-1.
        assertEquals("[signed in 1 user-1/Cable One/token-1]", events.toString());

        events.clear();
        // The lookup takes the token and its type and answers with a whitelist and a blacklist of
        // channel names.
        authKit.getUserPermissions("token-1", AuthKit.OAUTH_TYPE, (whitelist, blacklist, e) -> events.add(whitelist + " " + blacklist));
        waitFor("the channels", () -> !events.isEmpty());
        assertEquals("[[Sports One, Sports Two] [Sports Thai]]", events.toString());
    }

    @Test
    public void aRefusedSignInAndAWrongTokenFailAndTheToolboxLinkIsHandedOver() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        authKit(webView, "SG").prepareAuthenticationFlow("SG", listener);
        String page = shadowOf(webView).getLastLoadedUrl();
        assertTrue(page, page.contains("country_code=SG"));

        // The error fragment's description is decoded and becomes the message of an
        // AuthenticationFailedException, "Wrong password".
        client(webView).shouldOverrideUrlLoading(webView, AUTH + "/oauth/result/error#code=401&description=Wrong%20password");
        // A link that is neither a success nor an error callback is passed to
        // onAuthenticationOverride with only its path, "/toolbox".
        client(webView).shouldOverrideUrlLoading(webView, AUTH + "/toolbox");
        // A success with an unknown token gets past the redirect but fails in the user lookup,
        // giving UserInfoRetrievedError.
        client(webView).shouldOverrideUrlLoading(webView, AUTH + "/oauth/result/success#access_token=token-9");
        // The third outcome comes from an asynchronous lookup, so the test waits for all three
        // before checking their order.
        waitFor("the wrong token", () -> events.size() == 3);
        assertTrue(events.get(0), events.get(0).startsWith("failed AuthenticationFailedException Wrong password"));
        assertEquals("override /toolbox", events.get(1));
        assertTrue(events.get(2), events.get(2).startsWith("failed UserInfoRetrievedError"));

        events.clear();
        // The mismatch is in events without any wait, so it is reported while
        // prepareAuthenticationFlow runs.
        authKit(new WebView(activity), "SG").prepareAuthenticationFlow("TH", listener);
        assertTrue(events.toString(), events.get(0).startsWith("failed CountryCodeNotMatchedException"));
    }

    @Test
    public void toolboxSignInsTakeTheTokenFromTheRedirect() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        authKit(webView, null).prepareAuthenticationFlow("TH", listener);
        waitFor("the toolbox page", () -> shadowOf(webView).getLastLoadedUrl() != null);
        // For TH the kit loads the asset login page instead of the OAuth login URL, so the
        // requested country decides which provider signs the user in.
        assertEquals("file:///android_asset/login.html", shadowOf(webView).getLastLoadedUrl());
        // The token is read from the toolbox_user_token query parameter; this sign-in has no user
        // id or affiliate, which gives the first entry in the final assertion.
        assertTrue(client(webView).shouldOverrideUrlLoading(webView, AUTH + "/toolbox/done?toolbox_user_token=tb-7"));

        FmpScmToolboxProvider fmp = new FmpScmToolboxProvider();
        fmp.setToolboxUrl(AUTH + "/toolbox/login");
        fmp.setSuccessCallback(AUTH + "/toolbox/callback");
        fmp.setResponseKey("response");
        WebView fmpView = new WebView(activity);
        // Built with no OAuth provider and no fixed country, so setupWebViewWithCountry with a
        // null country goes straight to the toolbox login URL.
        AuthKit fmpKit = new AuthKit(AUTH, fmpView, null, fmp, null);
        // The listener is set directly because this kit never runs prepareAuthenticationFlow.
        fmpKit.setAuthenticationEventListener(listener);
        fmpKit.setupWebViewWithCountry(null, fmpView);
        assertEquals(AUTH + "/toolbox/login", shadowOf(fmpView).getLastLoadedUrl());
        WebView presetView = new WebView(activity);
        new AuthKit(AUTH, presetView, null, fmp, "TH").prepareAuthenticationFlow("TH", listener);
        assertEquals(AUTH + "/toolbox/login", shadowOf(presetView).getLastLoadedUrl());
        String json = "{\"User_Info\":{\"Subscriber_Id\":\"sub-5\",\"MSO\":\"Cable One\",\"AuthN_Token\":\"tb-9\"}}";
        // The character count equals the UTF-8 byte count only because the JSON is ASCII; at a
        // multiple of 3 bytes, every 3 bytes become 4 Base64 characters and no '=' is added.
        while (json.length() % 3 != 0) {
            json += " "; // the payload is read up to its first "=", so it goes without padding
        }
        String payload = Base64.encodeToString(json.getBytes("UTF-8"), Base64.NO_WRAP);
        // The payload travels in the query under the configured response key, and the decoded
        // User_Info supplies the id, affiliate and token of the second type-2 entry.
        assertTrue(client(fmpView).shouldOverrideUrlLoading(fmpView, AUTH + "/toolbox/callback?response=" + payload));
        assertEquals("[signed in 2 null/null/tb-7, signed in 2 sub-5/Cable One/tb-9]", events.toString());
    }
}
