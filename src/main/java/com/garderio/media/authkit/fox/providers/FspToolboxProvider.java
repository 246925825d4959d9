/*
 * Runs toolbox sign-in from a bundled HTML page, in phone or tablet layout, and bridges it to
 * native code through a JavaScript object named toolbox. Success arrives either as a navigation
 * whose URL contains toolbox_user_token= or as a loginStatus call from the page. Both paths report
 * a TOOLBOX_TYPE success with a LoggedInUserInfo that holds only the token. The page can ask
 * whether a country code matches the one given to setupWebview and can read a stored token through
 * getUserToken.
 */
package com.garderio.media.authkit.fox.providers;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garderio.media.authkit.fox.AuthKit;
import com.garderio.media.authkit.fox.models.LoggedInUserInfo;
import com.garderio.media.authkit.fox.utils.StringUtils;

public class FspToolboxProvider extends FoxAuthProvider {

    /**
     * Marker searched for in navigated URLs; everything after it is taken as the token.
     */
    public static final String RESULT_SUCCESS = "toolbox_user_token=";
    private String appName;
    /**
     * Token handed to the page on request through getUserToken; null until set.
     */
    private String oldToken;
    private boolean isPhoneVersion;

    public FspToolboxProvider() {
    }


    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getOldToken() {
        return oldToken;
    }

    public void setOldToken(String oldToken) {
        this.oldToken = oldToken;
    }

    public boolean isPhoneVersion() {
        return isPhoneVersion;
    }

    public void setIsPhoneVersion(boolean isPhoneVersion) {
        this.isPhoneVersion = isPhoneVersion;
    }

    @Override
    public void setupWebview(WebView webView, String isocode, AuthKit.OnAuthenticationEventListener authenticationEventListener) {
        this.authenticationEventListener = authenticationEventListener;
        currentUrl = null;

        // setup webview
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the bundled page and for its toolbox bridge, which is added
        // below before any page loads.
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);

        // setup cookies
        setupCookies();

        // add javascript interface
        webView.addJavascriptInterface(new ToolboxJavascriptInterface(webView, isocode), "toolbox");

        // add webviewclient
        webView.setWebViewClient(new ToolboxWebviewClient(this));

        // load toolbox page
        if (!StringUtils.isNotEmpty(currentUrl)) {
            // isPhoneVersion picks between the two bundled layouts.
            if (isPhoneVersion()) {
                webView.loadUrl("file:///android_asset/login.html");
            }
            else {
                webView.loadUrl("file:///android_asset/login_tablet.html");
            }
        }
    }

    @Override
    public void getUserChannelPermissions(String baseUrl, AuthKit.OnUserPermissionRequestListener userPermissionRequestListener) {
        if (userPermissionRequestListener != null) {
            userPermissionRequestListener.onUserPermissionRequest(null,null,null);
        }
    }

    private class ToolboxWebviewClient extends WebViewClient {

        private FspToolboxProvider toolboxConfig;
        public ToolboxWebviewClient(FspToolboxProvider toolboxConfig) {
            this.toolboxConfig = toolboxConfig;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // send out signal start loading
            notifyLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            currentUrl = url;
            //notify loading finished
            notifyLoadingFinished();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Navigations carrying a token are consumed and reported as success; all others get
            // default handling.
            boolean shouldOverride = false;
            if (StringUtils.isNotEmpty(url)) {
                String token = getToolBoxAccessToken(url);

                if (StringUtils.isNotEmpty(token)) {
                    shouldOverride = true;
                    LoggedInUserInfo loggedInUserInfo = new LoggedInUserInfo(null, null, token);
                    notifyAuthenticationSuccess(loggedInUserInfo, AuthKit.TOOLBOX_TYPE);


                }
            }

            return shouldOverride ? true : super.shouldOverrideUrlLoading(view, url);
        }

        private String getToolBoxAccessToken(String url) {
            String accessToken = null;
            int successIndex = url.indexOf(FspToolboxProvider.RESULT_SUCCESS);
            if (successIndex >= 0) {
                int start = successIndex + FspToolboxProvider.RESULT_SUCCESS.length();
                String sbUrl = url.substring(start);
                accessToken = sbUrl;
            }

            return accessToken;
        }

        /**
         * Unlike the other toolbox provider, a load error here only ends the loading state; no
         * failure event is sent.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // notify loading finished
            notifyLoadingFinished();
        }


    }

    /**
     * Methods marked JavascriptInterface run on a WebView background thread, so work touching the
     * view or the listener is posted to the UI thread through webView.post.
     */
    private class ToolboxJavascriptInterface {

        private String currentCountryCode;
        private WebView webView;

        public ToolboxJavascriptInterface(WebView webView, String countryCode) {
            this.currentCountryCode = countryCode;
            this.webView = webView;
        }

        /**
         * Called by the page to check a country. It also makes the WebView visible, and it returns
         * true only for a non-null code equal to the setup code ignoring case, so a null setup
         * code never matches.
         */
        @JavascriptInterface
        public boolean verifyCountry(final String isoCode) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.setVisibility(View.VISIBLE);
                }
            });

            return (isoCode != null && isoCode.equalsIgnoreCase(currentCountryCode));
        }

        /**
         * Login completion from the page: the token is passed through unchanged, and success is
         * reported on the UI thread.
         */
        @JavascriptInterface
        public void loginStatus(final String token) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    LoggedInUserInfo loggedInUserInfo = new LoggedInUserInfo(null, null, token);
                    notifyAuthenticationSuccess(loggedInUserInfo, AuthKit.TOOLBOX_TYPE);
                }
            });
        }

        @JavascriptInterface
        public String getUserToken() {
            return getOldToken();
        }
    }


}
