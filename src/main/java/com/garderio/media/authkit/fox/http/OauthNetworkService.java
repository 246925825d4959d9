/*
 * Retrofit interface for two oauth lookups: the user, and the user's channel permissions. Both
 * calls return at once and deliver the parsed body, or the failure, to the given Callback.
 */
package com.garderio.media.authkit.fox.http;

import com.garderio.media.authkit.fox.models.OauthUserInfo;
import com.garderio.media.authkit.fox.models.UserChannelPermissions;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The oauth API, relative to the provider's api url and version. Each call passes the access token
 * the sign-in page gave.
 */
public interface OauthNetworkService {

    /**
     * The token goes into the query string, so this is requested as /user?access_token=<token>.
     */
    @GET("/user")
    void getUserInfo(@Query("access_token") String accessToken, Callback<OauthUserInfo> callback);

    @GET("/user/channels")
    void getUserChannels(@Query("access_token") String accessToken, Callback<UserChannelPermissions> callback);
}
