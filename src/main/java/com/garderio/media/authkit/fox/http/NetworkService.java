/*
 * Retrofit interface whose single asynchronous GET to /countries delivers a parsed country list to
 * a callback.
 */
package com.garderio.media.authkit.fox.http;

import com.garderio.media.authkit.fox.models.Country;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;

public interface NetworkService {
    @GET("/countries")
    void getAllCountries(Callback<List<Country>> getAllCountriesCallback);

}
