/*
 * Parses media responses with a Gson that registers three adapters: FspMediaEntityConverter for
 * media items, FspThumbnailEntityConverter for thumbnails and CategoryConverter for categories.
 * The media converter reads its nested arrays through the deserialization context, so the
 * thumbnail and category adapters also run for elements inside each media item. Types without an
 * adapter, such as the content entries, are mapped reflectively with snake_case names.
 */
package com.valroto.android.fsp.data.converter;

import com.valroto.android.fsp.data.model.FspMediaEntity;
import com.valroto.android.fsp.data.model.FspThumbnailEntity;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garderio.media.data.api.ResponseConverter;

import java.io.InputStreamReader;
import java.lang.reflect.Type;

public class FspMediaJsonConverter implements ResponseConverter {
    private Gson gson;

    public FspMediaJsonConverter() {
        gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(FspMediaEntity.class, new FspMediaEntityConverter())
                .registerTypeAdapter(FspThumbnailEntity.class, new FspThumbnailEntityConverter())
                .registerTypeAdapter(FspMediaEntity.Category.class, new FspMediaEntityConverter.CategoryConverter())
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
