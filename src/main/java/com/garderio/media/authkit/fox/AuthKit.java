/*
 * Chooses and starts a web-based sign-in flow inside a caller-supplied WebView, and hands the page
 * work to one of two FoxAuthProvider instances. prepareAuthenticationFlow registers the listener
 * and then does one of two things: it matches the caller's country against a preset ISO code, or
 * it fetches the country list through Retrofit. setupWebViewWithCountry then picks the oauth
 * provider for countries flagged for it and the toolbox provider for all others. Progress and
 * outcomes go to a single OnAuthenticationEventListener. After a success callback,
 * getUserPermissions routes to the provider matching the reported auth type.
 */
package com.garderio.media.authkit.fox;

import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garderio.media.authkit.fox.exceptions.CountryCodeNotMatchedException;
import com.garderio.media.authkit.fox.http.NetworkService;
import com.garderio.media.authkit.fox.models.Country;
import com.garderio.media.authkit.fox.models.LoggedInUserInfo;
import com.garderio.media.authkit.fox.providers.FoxAuthProvider;
import com.garderio.media.authkit.fox.utils.StringUtils;

import java.lang.reflect.Modifier;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

/**
 * Provides API to init an authentication flow with FSP system.
 */
public class AuthKit {

    public static final int TOOLBOX_TYPE = 2;
    public static final int OAUTH_TYPE = 1;
    public static final int UNSPECIFIED = -1;
    /**
     * Marks int parameters that carry one of OAUTH_TYPE, TOOLBOX_TYPE or UNSPECIFIED; it declares
     * no members of its own.
     */
    public @interface AuthType {}

    /**
     * Converter for the Retrofit adapter: transient and static fields are never serialized, and
     * dates use millisecond precision with a numeric zone offset.
     */
    public static Gson gson = new GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC)
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            .create();

    private final NetworkService networkService;
    private FoxAuthProvider oauthProvider;
    private FoxAuthProvider toolboxProvider;
    private WebView webView;
    /**
     * When set, this code skips the countries request: only a current country equal to it,
     * ignoring case, may authenticate.
     */
    private String availableIsoCode;

    private OnAuthenticationEventListener authenticationEventListener;
    /**
     * Country chosen by the last setupWebViewWithCountry call, null when none matched; read
     * through getTargetCountry.
     */
    private Country targetCountry;

    public interface OnAuthenticationEventListener {
        void onLoading();
        void onLoadingFinished();
        void onAuthenticationSuccess(LoggedInUserInfo loggedInUserInfo, @AuthType int authType);
        void onAuthenticationFailed(Exception exception);
        void onAuthenticationSetupFailed(Exception exception);
    }

    public interface OnUserInfoRequestListener {
        void onUserInfoRequest(LoggedInUserInfo userInfo, Exception exception);
    }

    public interface OnUserPermissionRequestListener {
        void onUserPermissionRequest(List<String> whitelist, List<String> blacklist, Exception exception);
    }

    /**
     * Fields are assigned before the checks run. The constructor throws IllegalArgumentException
     * unless there is a WebView and at least one provider, and the provider fallbacks later in the
     * class rely on that second rule. The Retrofit service is built once per instance against
     * baseUrl.
     */
    public AuthKit(String baseUrl, WebView webView,
                   FoxAuthProvider oauthProvider, FoxAuthProvider toolboxProvider,
                   String availableIsoCode) {
        this.oauthProvider = oauthProvider;
        this.toolboxProvider = toolboxProvider;
        this.webView = webView;
        this.availableIsoCode = availableIsoCode;

        if (oauthProvider == null && toolboxProvider == null) {
            throw new IllegalArgumentException("At least oauth or toolbox config must be provided");
        }

        if (webView == null) {
            throw new IllegalArgumentException("Webview must be provided");
        }

        // setup retrofit
        RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setEndpoint(baseUrl);
        builder.setConverter(new GsonConverter(gson));
        RestAdapter adapter = builder.build();
        networkService = adapter.create(NetworkService.class);
    }

    public void prepareAuthenticationFlow(final String currentCountryCode, OnAuthenticationEventListener eventListener){
        setAuthenticationEventListener(eventListener);

        // send out signal start loading
        notifyLoading();
        // Kept hidden while preparing; each provider decides when to show it again.
        webView.setVisibility(View.INVISIBLE);

        // check if there is available iso country code configured
        // then, no need to send request to get all countries
        if (!StringUtils.isNotEmpty(availableIsoCode)) {
            // The result arrives asynchronously; either outcome first ends the loading state, and
            // success continues in getTargetCountry.
            networkService.getAllCountries(new Callback<List<Country>>() {
                @Override
                public void success(final List<Country> countries, Response response) {
                    notifyLoadingFinished();
                    getTargetCountry(countries, currentCountryCode);
                }

                @Override
                public void failure(RetrofitError error) {
                    notifyLoadingFinished();
                    notifyAuthenticationPreparedFailed(new Exception("Cannot load countries list"));
                }
            });
        } else {
            // Example: preset "US" and current "us" match, so the oauth provider is used if
            // present, else the toolbox one. A current code that StringUtils reports empty, or a
            // different code, is reported through onAuthenticationFailed, not as a setup failure.
            if (StringUtils.isNotEmpty(currentCountryCode)
                    && currentCountryCode.equalsIgnoreCase(availableIsoCode)) {
                FoxAuthProvider provider = oauthProvider != null ? oauthProvider : toolboxProvider;
                provider.setupWebview(webView, availableIsoCode, authenticationEventListener);
            } else {
                notifyAuthenticationFailed(new CountryCodeNotMatchedException("User current country code is not in available countries"));
            }
        }


    }

    /**
     * After the user authenticated, call this method to start fetching user permissions
     */
    public void getUserPermissions(String baseUrl, @AuthType int authType, OnUserPermissionRequestListener userPermissionRequestListener) {
        // Only OAUTH_TYPE goes to the oauth provider; TOOLBOX_TYPE, UNSPECIFIED and any other
        // value go to the toolbox provider. When the chosen provider is absent, the listener is
        // never called.
        if (authType == OAUTH_TYPE) {
            if (oauthProvider != null) {
                oauthProvider.getUserChannelPermissions(baseUrl, userPermissionRequestListener);
            }
        } else {
            if (toolboxProvider != null) {
                toolboxProvider.getUserChannelPermissions(baseUrl, userPermissionRequestListener);
            }
        }
    }

    /**
     * Takes the first country whose ISO code equals isoCode ignoring case, skipping entries with a
     * null code. No match still continues with a null country, which sends setup down the toolbox
     * path. A null list reports a setup failure.
     */
    private void getTargetCountry(List<Country> countries, String isoCode){
        Country targetCountry = null;
        if (countries != null) {
            // filter target country
            for(Country country : countries) {
                if (country.getIsoCode() != null && country.getIsoCode().equalsIgnoreCase(isoCode)) {
                    targetCountry = country;
                    break;
                }
            }

            setupWebViewWithCountry(targetCountry, webView);
        } else {
            notifyAuthenticationPreparedFailed(new Exception("Fetch countries list failed."));
        }
    }



    /**
     * Public, so callers holding a Country can skip the list fetch. A country flagged for oauth
     * requires oauthProvider; anything else, including null, uses toolboxProvider with the
     * country's ISO code or null. A missing provider throws IllegalArgumentException, which during
     * prepareAuthenticationFlow is raised inside the Retrofit success callback instead of reaching
     * the listener.
     */
    public void setupWebViewWithCountry(Country targetCountry, WebView webview) {
        this.targetCountry = targetCountry;
        Country nextTarget = targetCountry;

        // build authentication flow
        if (nextTarget != null && nextTarget.isOauthAuthentication()) {
            if (oauthProvider != null) {
                oauthProvider.setupWebview(webview, nextTarget.getIsoCode(), authenticationEventListener);
            } else {
                throw new IllegalArgumentException("Country " + nextTarget.getName() + " need an oauth configuration");
            }

        } else {
            // perform authentication with toolbox
            if (toolboxProvider != null) {
                String isoCode = nextTarget == null ? null : nextTarget.getIsoCode();
                toolboxProvider.setupWebview(webview, isoCode, authenticationEventListener);

            } else {
                throw new IllegalArgumentException("Toolbox config needs to be provided");
            }
        }
    }

    public void setAuthenticationEventListener(OnAuthenticationEventListener authenticationEventListener) {
        this.authenticationEventListener = authenticationEventListener;
    }

    public Country getTargetCountry() {
        return targetCountry;
    }

    /**
     * These notify helpers drop events silently while no listener is registered.
     */
    protected void notifyLoading(){
        if (authenticationEventListener != null) {
            authenticationEventListener.onLoading();
        }
    }

    protected void notifyLoadingFinished(){
        if (authenticationEventListener != null) {
            authenticationEventListener.onLoadingFinished();
        }
    }

    protected void notifyAuthenticationPreparedFailed(Exception exception) {
        if (authenticationEventListener != null) {
            authenticationEventListener.onAuthenticationSetupFailed(exception);
        }
    }

    protected void notifyAuthenticationFailed(Exception exception) {
        if (authenticationEventListener != null) {
            authenticationEventListener.onAuthenticationFailed(exception);
        }
    }



}
