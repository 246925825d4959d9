/*
 * Parses feed responses with a Gson that sends every FeedEntity through FeedEntityConverter and
 * maps other types by reflection, turning camelCase fields into snake_case keys. Serialization
 * uses the same instance, so request bodies follow that naming too.
 */
package com.valroto.android.fsp.data.converter;

import com.valroto.android.fsp.data.model.FeedEntity;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garderio.media.data.api.ResponseConverter;

import java.io.InputStreamReader;
import java.lang.reflect.Type;

public class FspJsonConverter implements ResponseConverter {

  private Gson gson;

    public FspJsonConverter() {
        gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(FeedEntity.class, new FeedEntityConverter())
                .create();
    }

    @Override
    public Object fromBody(InputStreamReader isr, Type type) {
        return  gson.fromJson(isr, type);
    }

    @Override
    public byte[] toBody(Object bodyObject) {
        return gson.toJson(bodyObject).getBytes();
    }

    @Override
    public String getMimeType() {
        return "application/json; charset=UTF-8";
    }
}
