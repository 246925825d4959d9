/*
 * Base for sign-in providers that drive a WebView. Subclasses implement setupWebview and
 * getUserChannelPermissions and store the listener they are given in authenticationEventListener.
 * They then use the null-guarded notify helpers to forward loading, success and failure events.
 * setupCookies turns cookies on and wipes the existing ones before a flow starts.
 */
package com.garderio.media.authkit.fox.providers;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.garderio.media.authkit.fox.AuthKit;
import com.garderio.media.authkit.fox.models.LoggedInUserInfo;

public abstract class FoxAuthProvider {
    protected AuthKit.OnAuthenticationEventListener authenticationEventListener;
    /**
     * Last URL a subclass recorded as finished loading; subclasses reset it to null when a new
     * flow is set up.
     */
    protected String currentUrl;

    public abstract void setupWebview(WebView webView, String isocode, AuthKit.OnAuthenticationEventListener eventListener);
    public abstract void getUserChannelPermissions(String baseUrl, AuthKit.OnUserPermissionRequestListener userPermissionRequestListener);

    protected void setupCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // API 21 and later remove all cookies and session cookies asynchronously with no
        // completion callback; older versions call removeAllCookie.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
            cookieManager.removeSessionCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
    }


    protected void notifyLoading() {
        if (authenticationEventListener != null) {
            authenticationEventListener.onLoading();
        }
    }

    protected void notifyLoadingFinished() {
        if (authenticationEventListener != null) {
            authenticationEventListener.onLoadingFinished();
        }
    }

   protected void notifyAuthenticationSuccess(LoggedInUserInfo loggedInUserInfo, @AuthKit.AuthType int authType) {
        if (authenticationEventListener != null) {
            authenticationEventListener.onAuthenticationSuccess(loggedInUserInfo, authType);
        }
    }

    protected void notifyAuthenticationFailed(Exception exception) {
        if (authenticationEventListener != null) {
            authenticationEventListener.onAuthenticationFailed(exception);
        }
    }


}
