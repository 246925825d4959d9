/*
 * Runs a toolbox sign-in by loading a configured URL in the WebView and watching its navigations
 * for a configured success-callback prefix. When a navigation starts with that prefix, the query
 * parameter named by responseKey is Base64-decoded into JSON and parsed into ToolboxResponse. Its
 * user info becomes a LoggedInUserInfo that is reported as a TOOLBOX_TYPE success. toolboxUrl,
 * successCallback and responseKey must be set before setupWebview; the client reads the last two
 * through getters on every navigation, so later changes still apply.
 */
package com.garderio.media.authkit.fox.providers;

import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garderio.media.authkit.fox.AuthKit;
import com.garderio.media.authkit.fox.exceptions.AuthenticationFailedException;
import com.garderio.media.authkit.fox.exceptions.WebviewLoadFailedException;
import com.garderio.media.authkit.fox.models.LoggedInUserInfo;
import com.garderio.media.authkit.fox.utils.StringUtils;

import java.net.URL;

public class FmpScmToolboxProvider extends FoxAuthProvider {

    private String toolboxUrl;
    private String successCallback;
    private String responseKey;

    public String getToolboxUrl() {
        return toolboxUrl;
    }

    public void setToolboxUrl(String toolboxUrl) {
        this.toolboxUrl = toolboxUrl;
    }

    public String getSuccessCallback() {
        return successCallback;
    }

    public void setSuccessCallback(String successCallback) {
        this.successCallback = successCallback;
    }

    public String getResponseKey() {
        return responseKey;
    }

    public void setResponseKey(String responseKey) {
        this.responseKey = responseKey;
    }

    /**
     * Clearing currentUrl makes the check below load the toolbox page; onPageFinished later stores
     * each finished URL there. The WebView is made visible at once, undoing the INVISIBLE state
     * AuthKit set while preparing.
     */
    @Override
    public void setupWebview(WebView webView, String isocode, AuthKit.OnAuthenticationEventListener authenticationEventListener) {
        currentUrl = null;

        this.authenticationEventListener = authenticationEventListener;
        // setup webview
        WebSettings settings = webView.getSettings();
        // The toolbox page needs JavaScript, and the WebView is told not to save passwords.
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);

        // setup cookies
        setupCookies();
        webView.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new FMPToolboxWebviewClient(this));

        // load toolbox system page
        if (!StringUtils.isNotEmpty(currentUrl)) {
            webView.loadUrl(getToolboxUrl());
        }
    }

    /**
     * This flow has no permission lists: the listener, when given, receives three nulls.
     */
    @Override
    public void getUserChannelPermissions(String baseUrl, AuthKit.OnUserPermissionRequestListener userPermissionRequestListener) {
        if (userPermissionRequestListener != null) {
            userPermissionRequestListener.onUserPermissionRequest(null,null,null);
        }

    }

    /**
     * Keeps the provider it serves so it can read callback settings at navigation time; its events
     * go to the provider's listener.
     */
    private class FMPToolboxWebviewClient extends WebViewClient {
        private FmpScmToolboxProvider toolboxConfig;

        public FMPToolboxWebviewClient(FmpScmToolboxProvider validationToolBoxConfig) {
            this.toolboxConfig = validationToolBoxConfig;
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

        /**
         * A load error first ends the loading state, then reports authentication failure naming
         * the failing URL; nothing is retried.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // notify loading finished
            notifyLoadingFinished();

            // notify authentication error
            notifyAuthenticationFailed(new WebviewLoadFailedException("Cannot load webview " + failingUrl));

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.startsWith(toolboxConfig.getSuccessCallback())) {
                // got the response
                ToolboxResponse reponse = getReponse(url, toolboxConfig.getResponseKey());

                if (reponse != null && reponse.userInfo != null) {
                    ToolboxResponse.UserInfo info = reponse.userInfo;
                    // Only the subscriber ID, MSO and authN token are carried over, in the order
                    // LoggedInUserInfo's constructor takes them.
                    LoggedInUserInfo loggedInUserInfo = new LoggedInUserInfo(info.getSubscriberId(), info.getMso(), info.getAuthNToken());
                    notifyAuthenticationSuccess(loggedInUserInfo, AuthKit.TOOLBOX_TYPE);

                    return true;
                } else {
                    notifyAuthenticationFailed(new AuthenticationFailedException(-1, "Toolbox response is null"));
                }

            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Splits the query on '&' and each parameter on '=', keeping only pieces that give exactly
         * a name and a value; the name must equal key ignoring case. If several parameters match,
         * the last one decoded wins, and a URL without a query returns null. Any exception from
         * URL parsing, Base64 decoding or JSON parsing reports an AuthenticationFailedException
         * with code -1 and returns whatever was parsed so far.
         */
        private ToolboxResponse getReponse(String url, String key) {
            ToolboxResponse reponse = null;
            try {
                URL validationUrl = new URL(url);
                String query = validationUrl.getQuery();
                if (query != null) {

                    String[] params = query.split("&");
                    for(String param : params) {
                        String[] keyValuePair = param.split("=");
                        if (keyValuePair.length == 2) {
                            if (keyValuePair[0].equalsIgnoreCase(key)) {
                                String responsePayload = keyValuePair[1];
                                byte[] data = Base64.decode(responsePayload, Base64.DEFAULT);
                                String resposneJsonContent = new String(data);
                                reponse = new Gson().fromJson(resposneJsonContent, ToolboxResponse.class);
                            }
                        }
                    }


                }

            } catch (Exception e) {
                notifyAuthenticationFailed(new AuthenticationFailedException(-1, "Can not retrieve user info from response"));
            }

            return reponse;
        }
    }

    /**
     * Gson model of the decoded toolbox payload; SerializedName maps capitalised payload keys such
     * as User_Info onto these fields.
     */
    private static class ToolboxResponse {

        @SerializedName("User_Info")
        private UserInfo userInfo;

        @SerializedName("Signature")
        private String signature;

        @SerializedName("Message")
        private String message;

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Nested user block of the payload; each field binds to the JSON key in its annotation,
         * and missing keys stay null.
         */
        private static class UserInfo {
            @SerializedName("Subscriber_Id")
            private String subscriberId;

            @SerializedName("MSO")
            private String mso;

            @SerializedName("Auth_Level")
            private String authLevel;

            @SerializedName("Country_Code")
            private String countryCode;

            @SerializedName("AuthN_Token")
            private String authNToken;

            @SerializedName("Timestamp")
            private String timestamp;

            public String getSubscriberId() {
                return subscriberId;
            }

            public void setSubscriberId(String subscriberId) {
                this.subscriberId = subscriberId;
            }

            public String getMso() {
                return mso;
            }

            public void setMso(String mso) {
                this.mso = mso;
            }

            public String getAuthLevel() {
                return authLevel;
            }

            public void setAuthLevel(String authLevel) {
                this.authLevel = authLevel;
            }

            public String getCountryCode() {
                return countryCode;
            }

            public void setCountryCode(String countryCode) {
                this.countryCode = countryCode;
            }

            public String getAuthNToken() {
                return authNToken;
            }

            public void setAuthNToken(String authNToken) {
                this.authNToken = authNToken;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

        }
    }
}
