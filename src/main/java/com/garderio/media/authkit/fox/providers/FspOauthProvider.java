/*
 * Extends OauthProvider so that, on top of the inherited OAuth handling, any navigation whose URL
 * contains /toolbox is intercepted. Such navigations are reported as an override to listeners that
 * implement OnFspAuthenticationEventListener.
 */
package com.garderio.media.authkit.fox.providers;

import android.content.Context;
import android.webkit.WebView;

import com.garderio.media.authkit.fox.AuthKit;
import com.garderio.media.authkit.fox.utils.StringUtils;

public class FspOauthProvider extends OauthProvider {

    public static final String AUTH_OVERRIDE_TOOLBOX_URL = "/toolbox";

    public FspOauthProvider() {

    }

    public class FspOauthWebViewClient extends OauthWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isOverride = super.shouldOverrideUrlLoading(view, url);
            if (isOverride) {
                return true;
            }

            if (StringUtils.isNotEmpty(url) && url.contains(AUTH_OVERRIDE_TOOLBOX_URL)) {
                isOverride = true;
                // override
                notifyAuthenticationOverride(FspOauthProvider.AUTH_OVERRIDE_TOOLBOX_URL);

            }

            return isOverride;
        }
    }

    public static class Builder extends OauthProvider.Builder{

        public Builder(Context context) {
            super(context);
        }

        /**
         * Returns this subclass as the instance the inherited builder creates.
         */
        @Override
        protected OauthProvider createProvider() {
            return new FspOauthProvider();
        }
    }

    private void notifyAuthenticationOverride(String url) {
        // Listeners that implement only the base interface never receive override events.
        if (authenticationEventListener != null && authenticationEventListener instanceof OnFspAuthenticationEventListener) {
            ((OnFspAuthenticationEventListener)authenticationEventListener).onAuthenticationOverride(url);
        }
    }

    public interface OnFspAuthenticationEventListener extends AuthKit.OnAuthenticationEventListener {
        void onAuthenticationOverride(String url);
    }
}
