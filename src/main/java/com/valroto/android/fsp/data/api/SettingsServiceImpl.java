/*
 * Loads app settings and an mpx sign-in token from JSON endpoints through one client built by
 * ApiUtil from the API base, platform and logging flag. Settings map directly to SettingsEntity.
 * The token response is read by hand, so missing parts give a partly or wholly empty
 * MpxDataAuthEntity instead of an error.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.model.MpxDataAuthEntity;
import com.valroto.android.fsp.data.model.SettingsEntity;
import com.valroto.android.fsp.data.util.ApiUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit.http.GET;

public class SettingsServiceImpl implements SettingsService {

    interface RetrofitSettingsClient {

        @GET("/settings.json")
        SettingsEntity getAllSettings();

        @GET("/mpx_auth_token.json")
        JsonElement getMpxAuthToken();

    }

    private RetrofitSettingsClient client;

    public SettingsServiceImpl(String apiBase, String platform, boolean loggable) {
        this.client = ApiUtil.createDefaultClient(RetrofitSettingsClient.class,
                                                  apiBase,
                                                  platform,
                                                  loggable);
    }

    @Override
    public SettingsEntity getAllSettings() {
        return client.getAllSettings();
    }

    @Override
    public MpxDataAuthEntity getMpxAuthToken() {
        // Created up front so that every exit path returns a non-null entity, which stays empty
        // when the response lacks the expected shape.
        MpxDataAuthEntity resultEntity = new MpxDataAuthEntity();

        JsonElement resultObject = client.getMpxAuthToken();
        if(resultObject != null && resultObject.isJsonObject()){
            // Only the signInResponse object is read:
            // {"signInResponse":{"duration":3600,"token":"abc"}} gives duration 3600 and token
            // "abc".
            JsonObject sig_responseObject = resultObject.getAsJsonObject().getAsJsonObject("signInResponse");
            if (sig_responseObject == null) {
                return resultEntity;
            }

            JsonElement durationNode = sig_responseObject.get("duration");
            if (durationNode != null && !durationNode.isJsonNull()){
                resultEntity.setDuration(durationNode.getAsLong());
            }

            JsonElement tokenNode = sig_responseObject.get("token");
            if (tokenNode != null && !tokenNode.isJsonNull()) {
                resultEntity.setToken(tokenNode.getAsString());
            }

        }

        return resultEntity;
    }
}
