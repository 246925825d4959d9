/*
 * Parses EPG responses with a Gson that routes EpgEntity through one shared EpgEntityConverter and
 * maps other types reflectively with snake_case field names. setChannelCode must be called before
 * fromBody, because that value tells the converter which channel array to read, and it applies to
 * every later parse until changed.
 */
package com.valroto.android.fsp.data.converter;

import com.valroto.android.fsp.data.model.EpgEntity;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garderio.media.data.api.ResponseConverter;

import java.io.InputStreamReader;
import java.lang.reflect.Type;

public class EpgJsonConverter implements ResponseConverter {
    private Gson gson;

    private EpgEntityConverter epgEntityConverter;

    public EpgJsonConverter() {
        GsonBuilder gsonBuilder = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);

        // Kept as a field so setChannelCode reaches the same instance that Gson calls.
        epgEntityConverter = new EpgEntityConverter();
        gson = gsonBuilder
                .registerTypeAdapter(EpgEntity.class, epgEntityConverter)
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

    public void setChannelCode(final String channelCode) {
        epgEntityConverter.setChannelCode(channelCode);
    }

    @Override
    public String getMimeType() {
        return "application/json; charset=UTF-8";
    }
}
