/*
 * Fetches geo-IP country data with one GET to /geoip, relative to the configured endpoint. It uses
 * a client created once in the constructor from an ApiUtil rest adapter.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.model.GeoIpEntity;
import com.valroto.android.fsp.data.util.ApiUtil;

import retrofit.RestAdapter;
import retrofit.http.GET;

public class CountryServiceImpl implements CountryService {
    private RetrofitCountryClient client;

    public CountryServiceImpl(String endPoint, boolean loggable) {
        RestAdapter restAdapter = ApiUtil.createRestAdapter(endPoint, null, loggable);
        client = restAdapter.create(RetrofitCountryClient.class);
    }

    @Override
    public GeoIpEntity getCountry() {
        return client.getCountry();
    }


    interface RetrofitCountryClient{
        @GET("/geoip")
        GeoIpEntity getCountry();
    }

}
