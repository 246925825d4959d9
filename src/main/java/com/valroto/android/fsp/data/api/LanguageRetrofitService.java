/*
 * Loads the text table for one language code with a GET to /languages/{code}.json. The reply is
 * returned as a map from text key to translated string. The client is built once in the
 * constructor and reused for every call.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.util.ApiUtil;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Path;

public class LanguageRetrofitService implements LanguageService {
    private RetrofitClient client;

    public LanguageRetrofitService(String endPoint, boolean loggable) {
        client = ApiUtil.createDefaultClient(RetrofitClient.class, endPoint, loggable);
    }

    @Override
    public Map<String, String> getLocalizationText(String code) {
        return client.getLocalizationText(code);
    }

    interface RetrofitClient {
        @GET("/languages/{code}.json")
        Map<String, String> getLocalizationText(@Path("code") String code);
    }

}
