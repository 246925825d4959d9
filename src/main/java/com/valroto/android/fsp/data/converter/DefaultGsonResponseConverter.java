/*
 * Turns response bodies into objects and request objects into JSON bytes with whatever Gson
 * instance the caller supplies, so type adapters and naming policy come from that instance.
 */
package com.valroto.android.fsp.data.converter;

import com.google.gson.Gson;
import com.garderio.media.data.api.ResponseConverter;

import java.io.InputStreamReader;
import java.lang.reflect.Type;

public class DefaultGsonResponseConverter implements ResponseConverter {

    private Gson gson;

    public DefaultGsonResponseConverter(Gson gson) {
        this.gson = gson;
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
        // Sent as the content type for every body this converter produces.
        return "application/json; charset=UTF-8";
    }
}
