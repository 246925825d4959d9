/*
 * Wires an AuthKit to the layout's web view with two providers, oauth and toolbox, both built from
 * the auth base address held by the app's service factory. AuthKit drives the flow and calls back
 * into this activity. The activity shows the spinner while loading, records the token and user on
 * success, and closes with a toast on any failure. When the oauth page redirects to the toolbox,
 * the same kit is set up again on the same web view.
 */
package com.valroto.android.fsp;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.valroto.android.fsp.analytics.FspAnalyticsFactory;
import com.valroto.android.fsp.presentation.event.UserLoginEvent;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.util.L;
import com.valroto.android.fsp.util.P;
import com.garderio.media.authkit.fox.AuthKit;
import com.garderio.media.authkit.fox.models.LoggedInUserInfo;
import com.garderio.media.authkit.fox.providers.FspOauthProvider;
import com.garderio.media.authkit.fox.providers.FspToolboxProvider;
import com.garderio.media.authkit.fox.providers.OauthProvider;

import de.greenrobot.event.EventBus;

/**
 * Sign-in page. The sign-in service (the auth base address) tells whether the device's country
 * signs in through oauth or through the toolbox page; either runs in the web view. On success the
 * access token and the user are stored in P and the activity finishes with RESULT_OK; on failure
 * or back it finishes with RESULT_CANCELED.
 */
public class LoginActivity extends BaseActivity implements FspOauthProvider.OnFspAuthenticationEventListener {

    /**
     * Oauth paths under the auth base: the API version (user info) and the sign-in page.
     */
    private static final String OAUTH_API_VERSION = "oauth";
    /**
     * Appended to the auth base, giving the address the web view opens first.
     */
    private static final String OAUTH_LOGIN_PATH = "/oauth/login";
    private static final String OAUTH_CHANNEL_NAME = "fsp";
    private static final String OAUTH_APP_CODE = "fsp_android";

    private WebView webView;
    private View pbLoading;
    /**
     * Kept from onCreate because onAuthenticationOverride sets the same kit up again.
     */
    private AuthKit authKit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        webView = (WebView) findViewById(R.id.webview);
        pbLoading = findViewById(R.id.pbLoading);

        // This one base address serves as the oauth API address, the prefix of the sign-in page
        // and the AuthKit base.
        String authBase = FspApp.getServiceFactory().getFspApiConfig().getAuthBase();

        OauthProvider oauthProvider = new FspOauthProvider.Builder(this)
                .setApiUrl(authBase)
                .setApiVersion(OAUTH_API_VERSION)
                .setWebviewUrl(authBase + OAUTH_LOGIN_PATH)
                .setChannelName(OAUTH_CHANNEL_NAME)
                .setAppCode(OAUTH_APP_CODE)
                .build();
        // The builder's default client does not know the toolbox redirect; this one reports it to
        // onAuthenticationOverride.
        oauthProvider.setOauthWebViewClient(((FspOauthProvider) oauthProvider).new FspOauthWebViewClient());

        FspToolboxProvider toolboxProvider = new FspToolboxProvider();
        toolboxProvider.setAppName(getString(R.string.app_name));
        toolboxProvider.setIsPhoneVersion(!UiUtils.isTablet());
        // The token saved by an earlier successful sign-in goes in as the old token.
        toolboxProvider.setOldToken(P.getAccessToken());

        authKit = new AuthKit(authBase, webView, oauthProvider, toolboxProvider, null);
        // The device country code lets AuthKit choose between the flows; this activity receives
        // all of its callbacks.
        authKit.prepareAuthenticationFlow(P.getDeviceCountryCode(), this);
    }

    @Override
    public void onLoading() {
        pbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFinished() {
        pbLoading.setVisibility(View.GONE);
    }

    /**
     * A toolbox sign-in gives only a token, so the user is recorded as the toolbox user.
     */
    @Override
    public void onAuthenticationSuccess(LoggedInUserInfo loggedInUserInfo, int authType) {
        LoggedInUserInfo user = loggedInUserInfo;
        if (authType == AuthKit.TOOLBOX_TYPE) {
            // Only the token of the result is kept; the id and name are the fixed toolbox values
            // from FspAnalyticsFactory.
            user = new LoggedInUserInfo(FspAnalyticsFactory.DIMEN_VAL_TB_USER_ID,
                    FspAnalyticsFactory.DIMEN_VAL_TB_AFF_NAME, loggedInUserInfo.getToken());
        }
        // The token is also stored on its own, and that is what setOldToken hands back on the next
        // sign-in.
        P.setAccessToken(user.getToken());
        P.setLoggedInUserInfo(user);
        // Subscribers on the default bus learn of the login before the result is set and the
        // activity ends.
        EventBus.getDefault().post(new UserLoginEvent());

        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onAuthenticationFailed(Exception exception) {
        // Both failure callbacks share onFailed, so setup errors and sign-in errors look the same
        // to the user.
        onFailed(exception);
    }

    @Override
    public void onAuthenticationSetupFailed(Exception exception) {
        onFailed(exception);
    }

    /**
     * The oauth page sends users of the toolbox to it; the toolbox page then runs in the same
     * web view.
     */
    @Override
    public void onAuthenticationOverride(String url) {
        // Reuses the kit and web view from onCreate, so nothing new is built; null is passed where
        // onCreate passed the device country.
        authKit.setupWebViewWithCountry(null, webView);
    }

    private void onFailed(Exception exception) {
        // Only the exception's text is logged, at debug level through the "login" logger; the
        // toast shows a general message.
        L.get("login").d("sign-in failed: %s", exception);
        Toast.makeText(this, R.string.fsp_general_api_error_message, Toast.LENGTH_SHORT).show();
        // No result is set here, so the caller receives RESULT_CANCELED, the platform default.
        finish();
    }
}
