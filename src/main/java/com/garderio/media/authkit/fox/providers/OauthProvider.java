/*
 * Runs an OAuth sign-in, either by reusing a stored token or by loading a login page in a WebView
 * and reading the outcome from the redirect URL. OauthProvider.Builder validates and normalises
 * the configuration, fills in the device id and name from the platform when they are absent, and
 * attaches a WebView client. setupWebview then either calls the user-info endpoint with the old
 * token or loads the login page. OauthWebViewClient watches each navigation for the success or
 * error markers, pulls out the access token or the error code and description, and reports through
 * the inherited notify methods. The Retrofit service is created lazily from apiUrl plus apiVersion
 * and is shared by the user-info and channel-permission calls.
 */
package com.garderio.media.authkit.fox.providers;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garderio.media.authkit.fox.AuthKit;
import com.garderio.media.authkit.fox.exceptions.AuthenticationFailedException;
import com.garderio.media.authkit.fox.exceptions.UserInfoRetrievedError;
import com.garderio.media.authkit.fox.exceptions.UserPermissionRetrievedFailException;
import com.garderio.media.authkit.fox.exceptions.WebviewLoadFailedException;
import com.garderio.media.authkit.fox.http.OauthNetworkService;
import com.garderio.media.authkit.fox.models.LoggedInUserInfo;
import com.garderio.media.authkit.fox.models.OauthUserInfo;
import com.garderio.media.authkit.fox.models.UserChannelPermissions;
import com.garderio.media.authkit.fox.utils.AndroidUtils;
import com.garderio.media.authkit.fox.utils.HttpUtils;
import com.garderio.media.authkit.fox.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

/**
 * AuthProvider for Fox apis using oauth2 mechanism
 */

public class OauthProvider extends FoxAuthProvider {
    /**
     * The parameter indicate a successful result
     */
    public static final String RESULT_URL = "result/success#";

    /**
     * The parameter indicate the use has clicked skip button
     */
    public static final String RESULT_SKIP = "result/skip";

    /**
     * The parameter indicate an error case
     */
    public static final String RESULT_ERROR = "result/error#";

    /**
     * Network service
     */
    private OauthNetworkService oauthNetworkService;

    /**
     * The old oauth token, which can be used to check its validity
     */
    private String oldToken;

    /**
     * The api url
     */
    private String apiUrl;

    /**
     * The api version
     */
    private String apiVersion;

    /**
     * The url of the authenticate page (reachable in browser)
     */
    private String loginWebviewUrl;

    /**
     * The channel name
     */
    private String channelName;

    /**
     * The app code
     */
    private String appCode;

    /**
     * The user device name - provided by the app
     */
    private String customDeviceName;

    /**
     * The user device id - provided by the app
     */
    private String customDeviceId;

    /**
     * The oauth webview client instance (optional)
     */
    private OauthWebViewClient oauthWebViewClient;

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getLoginWebviewUrl() {
        return loginWebviewUrl;
    }

    public void setLoginWebviewUrl(String loginWebviewUrl) {
        this.loginWebviewUrl = loginWebviewUrl;
    }

    public String getCustomDeviceName() {
        return customDeviceName;
    }

    public void setCustomDeviceName(String customDeviceName) {
        this.customDeviceName = customDeviceName;
    }

    public String getCustomDeviceId() {
        return customDeviceId;
    }

    public void setCustomDeviceId(String customDeviceId) {
        this.customDeviceId = customDeviceId;
    }

    public String getOldToken() {
        return oldToken;
    }

    public void setOldToken(String oldToken) {
        this.oldToken = oldToken;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public OauthWebViewClient getOauthWebViewClient() {
        return oauthWebViewClient;
    }

    public void setOauthWebViewClient(OauthWebViewClient oauthWebViewClient) {
        this.oauthWebViewClient = oauthWebViewClient;
    }

    /**
     * True for any non-empty stored token. When true, setupWebview skips the login page entirely.
     */
    public boolean isAlreadyHasToken() {
        return StringUtils.isNotEmpty(oldToken);
    }

    /**
     * With a stored token, the WebView is neither configured nor loaded nor made visible, and the
     * outcome comes only from the user-info request. Without one, the login page is loaded with
     * country, device, channel and app code as query parameters.
     */
    @Override
    public void setupWebview(final WebView webView, final String countryCode,
            final AuthKit.OnAuthenticationEventListener authenticationEventListener) {
        // Stored before either branch, so it is already in place when an asynchronous callback
        // reports the result.
        this.authenticationEventListener = authenticationEventListener;
        if (isAlreadyHasToken()) {
            triggerGetUserInfo(getOldToken());
        } else {
            // Reset so the check before loadUrl sees no page yet; onPageFinished sets it again
            // after each load.
            currentUrl = null;
            final WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSavePassword(false);

            //clear
            webView.clearCache(true);
            // Cache and history are cleared before loading, so a new login does not start from a
            // previously visited page.
            webView.clearHistory();
            setupCookies();

            //setup url
            webView.setWebViewClient(oauthWebViewClient);

            // Null values such as a missing country code are passed through as they are; how they
            // end up in the URL depends on HttpUtils.addParameters.
            Map<String, String> params = new HashMap<>();
            params.put("country_code", countryCode);
            params.put("device_id", getCustomDeviceId());
            params.put("device_name", getCustomDeviceName());
            params.put("channel", getChannelName());
            params.put("app_code", getAppCode());

            final String url = HttpUtils.addParameters(getLoginWebviewUrl(), params);

            if (!StringUtils.isNotEmpty(currentUrl)) {
                webView.loadUrl(url);
            }
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both outcomes end loading and report through the single listener call: lists with a null
     * error on success, or null lists with a wrapped RetrofitError on failure. A null listener
     * turns the result into a no-op.
     */
    @Override
    public void getUserChannelPermissions(final String token,
            final AuthKit.OnUserPermissionRequestListener onUserPermissionRequestListener) {
        ensureOauthNetworkService();
        oauthNetworkService.getUserChannels(token, new Callback<UserChannelPermissions>() {
            @Override
            public void success(UserChannelPermissions userChannelPermissions, Response response) {
                notifyLoadingFinished();
                if (onUserPermissionRequestListener != null) {
                    onUserPermissionRequestListener.onUserPermissionRequest(userChannelPermissions.getSubscribed(),
                            userChannelPermissions.getUnsubscribed(), null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                notifyLoadingFinished();
                if (onUserPermissionRequestListener != null) {
                    onUserPermissionRequestListener.onUserPermissionRequest(null, null,
                            new UserPermissionRetrievedFailException("Cannot retrieve user permissions", error));
                }
            }
        });
    }

    /**
     * Built once and then reused. The endpoint is fixed at the first call, so later setApiUrl or
     * setApiVersion calls do not change it. For apiUrl "host" and apiVersion "/v2" the endpoint is
     * "host/v2".
     */
    private void ensureOauthNetworkService() {
        if (oauthNetworkService == null) {
            final RestAdapter.Builder builder = new RestAdapter.Builder();
            builder.setEndpoint(apiUrl + apiVersion);
            builder.setConverter(new GsonConverter(AuthKit.gson));
            oauthNetworkService = builder.build().create(OauthNetworkService.class);
        }
    }

    /**
     * Signals loading before the request, and both callbacks signal that loading finished before
     * the listener is invoked.
     */
    private void getUserInfo(final String token, final AuthKit.OnUserInfoRequestListener onUserInfoRequestListener) {
        ensureOauthNetworkService();
        notifyLoading();
        oauthNetworkService.getUserInfo(token, new Callback<OauthUserInfo>() {
            @Override
            public void success(OauthUserInfo oauthUserInfo, Response response) {
                notifyLoadingFinished();
                if (onUserInfoRequestListener != null) {
                    // the first affiliate's name, if any
                    String foxCompany = null;
                    // Only the first affiliate is used. A null or empty list leaves the company
                    // null rather than failing.
                    if (oauthUserInfo.getAffiliates() != null && !oauthUserInfo.getAffiliates().isEmpty()) {
                        foxCompany = oauthUserInfo.getAffiliates().get(0).getName();
                    }
                    // The token passed in, not one from the response, is stored in the result.
                    LoggedInUserInfo loggedInUserInfo = new LoggedInUserInfo(oauthUserInfo.getId(), foxCompany, token);

                    onUserInfoRequestListener.onUserInfoRequest(loggedInUserInfo, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                notifyLoadingFinished();
                if (onUserInfoRequestListener != null) {
                    onUserInfoRequestListener.onUserInfoRequest(null, new UserInfoRetrievedError(error));
                }
            }
        });
    }

    /**
     * Turns the user-info result into the provider's overall outcome: any error becomes an
     * authentication failure, otherwise the user info is reported as success.
     */
    private void triggerGetUserInfo(final String accessToken) {
        getUserInfo(accessToken, new AuthKit.OnUserInfoRequestListener() {
            @Override
            public void onUserInfoRequest(final LoggedInUserInfo loggedInUserInfo, final Exception error) {
                if (error != null) {
                    notifyAuthenticationFailed(error);
                } else {
                    notifyAuthenticationSuccess(loggedInUserInfo, 1);
                }
            }
        });
    }

    /**
     * Builder class to build Oauth AuthProvider
     */
    public static class Builder {

        private final Context context;

        private String apiUrl;

        private String apiVersion;

        private String channelName;

        private String appCode;

        private String webviewUrl;

        private String deviceName;

        private String deviceId;

        private String oldToken;

        private OauthWebViewClient oauthWebViewClient;

        public Builder(final Context context) {
            this.context = context;
        }

        public Builder setApiUrl(String apiUrl) {
            this.apiUrl = apiUrl;
            return this;
        }

        public Builder setApiVersion(String apiVersion) {
            this.apiVersion = apiVersion;
            return this;
        }

        public Builder setCustomDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public Builder setCustomDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setWebviewUrl(String webviewUrl) {
            this.webviewUrl = webviewUrl;
            return this;
        }

        public Builder setOldToken(String oldToken) {
            this.oldToken = oldToken;
            return this;
        }

        public Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder setAppCode(String appCode) {
            this.appCode = appCode;
            return this;
        }

        public Builder setOauthWebViewClient(OauthWebViewClient oauthWebViewClient) {
            this.oauthWebViewClient = oauthWebViewClient;
            return this;
        }

        /**
         * createProvider is called first so that a subclass can supply its own provider type. The
         * method writes the normalised values back into the builder's fields, so a second build
         * reuses them. It throws IllegalArgumentException when the api url, channel name or app
         * code is empty.
         */
        public OauthProvider build() {
            final OauthProvider oauthProvider = createProvider();

            if (!StringUtils.isNotEmpty(apiUrl)) {
                throw new IllegalArgumentException("Api url must be provided");
            }
            // Only one trailing slash is removed: "host/" becomes "host", but "host//" becomes
            // "host/".
            if (apiUrl.endsWith("/")) {
                apiUrl = apiUrl.substring(0, apiUrl.length() - 1);
            }
            oauthProvider.setApiUrl(apiUrl);

            // A version such as "v2/" becomes "/v2", so that appending it to the trimmed api url
            // yields "host/v2".
            if (StringUtils.isNotEmpty(apiVersion)) { //api version can be empty
                if (apiVersion.endsWith("/")) {
                    apiVersion = apiVersion.substring(0, apiVersion.length() - 1);
                }
                if (!apiVersion.startsWith("/")) {
                    apiVersion = "/" + apiVersion;
                }
                oauthProvider.setApiVersion(apiVersion);
            } else {
                oauthProvider.setApiVersion("");
            }

            if (!StringUtils.isNotEmpty(channelName)) {
                throw new IllegalArgumentException("Channel name should be provided");
            }
            oauthProvider.setChannelName(channelName);

            if (!StringUtils.isNotEmpty(appCode)) {
                throw new IllegalArgumentException("App code should be provided");
            }
            oauthProvider.setAppCode(appCode);

            oauthProvider.setLoginWebviewUrl(webviewUrl);

            // Missing device values are taken from the platform, so the provider always gets a
            // non-empty id and name unless AndroidUtils returns empty ones.
            if (!StringUtils.isNotEmpty(deviceId)) {
                deviceId = AndroidUtils.getAndroidDeviceID(context);
            }

            if (!StringUtils.isNotEmpty(deviceName)) {
                deviceName = AndroidUtils.getAndroidDeviceName();
            }

            oauthProvider.setCustomDeviceId(deviceId);
            oauthProvider.setCustomDeviceName(deviceName);
            oauthProvider.setOldToken(oldToken);

            // OauthWebViewClient is an inner class, so it must be created from a provider
            // instance. The default one is bound to this provider, and a supplied client reports
            // to whichever provider instance created it.
            if (oauthWebViewClient == null) {
                //create default one
                oauthWebViewClient = oauthProvider.new OauthWebViewClient();
            }

            oauthProvider.setOauthWebViewClient(oauthWebViewClient);

            return oauthProvider;
        }

        /**
         * Override point for subclasses that need a custom OauthProvider; build configures
         * whatever instance this returns.
         */
        protected OauthProvider createProvider() {
            return new OauthProvider();
        }
    }

    /**
     * The default oauth webview client implementation, though it can be extended
     */
    public class OauthWebViewClient extends WebViewClient {

        /**
         * Subclass can override this method to do more thing
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Navigations that carry neither marker keep the default decision; both result markers
            // return true, so the WebView does not load the result URL itself.
            boolean shouldOverride = super.shouldOverrideUrlLoading(view, url);

            if (StringUtils.isNotEmpty(url)) {
                if (url.contains(RESULT_URL)) {
                    shouldOverride = true;
                    String accessToken = null;
                    // The token is read from the fragment after the marker. For
                    // "...result/success#access_token=abc&expires=5" the text
                    // "access_token=abc&expires=5" is parsed and "abc" is used. If the marker ends
                    // the URL, the token stays null.
                    int pos = url.indexOf(RESULT_URL);
                    if (pos > -1) {
                        pos = pos + RESULT_URL.length();
                        if (pos < url.length()) {
                            accessToken = getParamsFromOauthResponse(url.substring(pos)).get("access_token");
                        }
                    }
                    // Called even when no token was found, so a missing token surfaces through the
                    // user-info request and its error path.
                    triggerGetUserInfo(accessToken);
                } else if (url.contains(RESULT_ERROR)) {
                    shouldOverride = true;
                    String his = null;
                    // -1 stays the code when the fragment is empty or has no code. For
                    // "result/error#code=401&description=Bad%20login" the code is 401 and the
                    // message is "Bad login".
                    int code = -1;
                    int pos = url.indexOf(RESULT_ERROR);
                    if (pos > -1) {
                        pos = pos + RESULT_ERROR.length();
                        if (pos < url.length()) {
                            final Map<String, String> errorMap = getParamsFromOauthResponse(url.substring(pos));
                            his = getErrorMessage(errorMap.get("description"));
                            final String errorCode = errorMap.get("code");
                            if (StringUtils.isNotEmpty(errorCode)) {
                                // The code must be numeric text; Integer.parseInt throws
                                // NumberFormatException for anything else.
                                code = Integer.parseInt(errorCode);
                            }
                        }
                    }
                    notifyAuthenticationFailed(new AuthenticationFailedException(code, his));
                }
            }

            return shouldOverride;
        }

        /**
         * Returns the URL-decoded description, or null when it is empty or the decoding step
         * throws.
         */
        private String getErrorMessage(String rawMessage) {
            if (StringUtils.isNotEmpty(rawMessage)) {
                try {
                    return URLDecoder.decode(rawMessage, "utf-8");
                } catch (UnsupportedEncodingException e) {
                }
            }
            return null;
        }

        /**
         * Splits on '&' and then on '='. Entries without '=' are dropped, a repeated key keeps its
         * last value, and for "k=v=w" the stored value is "v". An empty input yields an empty map.
         */
        private Map<String, String> getParamsFromOauthResponse(String response) {
            final Map<String, String> params = new HashMap<String, String>();
            final String[] tmps = response.split("[&]");
            if (tmps != null) {
                for (String tmp : tmps) {
                    final String[] p = tmp.split("[=]");
                    if (p != null && p.length >= 2) {
                        params.put(p[0], p[1]);
                    }
                }
            }
            return params;
        }

        /**
         * Subclass can override this method to do more thing, however, please always the super call back
         */
        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            // Every non-empty page start raises a loading signal, which onPageFinished or
            // onReceivedError later ends.
            super.onPageStarted(view, url, favicon);
            if (StringUtils.isNotEmpty(url)) {
                notifyLoading();
            }
        }

        /**
         * Subclass can override this method to do more thing, however, please always the super call back
         */
        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
            // Records the last fully loaded URL in the state shared with setupWebview.
            currentUrl = url;
            notifyLoadingFinished();
        }

        /**
         * Subclass can override this method to do more thing, however, please always the super call back
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Loading is ended before the failure is reported, so the failure is not raised while
            // still in the loading state.
            notifyLoadingFinished();
            notifyAuthenticationFailed(new WebviewLoadFailedException("Cannot load webview " + failingUrl));
        }
    }
}
