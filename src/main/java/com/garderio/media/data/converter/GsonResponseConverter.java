/*
 * Implements ResponseConverter with Gson: fromBody reads JSON from the reader into the requested
 * type, toBody serializes an object to JSON bytes, and the MIME type is JSON in UTF-8.
 */
package com.garderio.media.data.converter;

import com.google.gson.Gson;
import com.garderio.media.data.api.ResponseConverter;

import java.io.InputStreamReader;
import java.lang.reflect.Type;

public class GsonResponseConverter implements ResponseConverter {

    protected Gson gson;

    public GsonResponseConverter(Gson gson) {
        this.gson = gson;
    }

    /**
     * Leaves gson null; it must be assigned through the protected field before fromBody or toBody
     * is called.
     */
    public GsonResponseConverter() {
    }

    @Override
    public Object fromBody(InputStreamReader input, Type toType) {
        return gson.fromJson(input, toType);
    }

    @Override
    public byte[] toBody(Object object) {
        String json = gson.toJson(object);
        return json.getBytes();
    }

    @Override
    public String getMimeType() {
        return "application/json; charset=UTF-8";
    }
}
