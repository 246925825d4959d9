/*
 * Deserializer that maps one content JSON object into a MediaContentEntity: id, duration, format
 * and url, plus the protection key carried as an additional parameter. A JSON null input returns
 * null.
 */
package com.garderio.media.data.fox.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.garderio.media.data.converter.EasyDeserializer;
import com.garderio.media.data.models.MediaContentEntity;

import java.lang.reflect.Type;

public class FoxMediaContentEntityConverter extends EasyDeserializer<MediaContentEntity> {
    @Override
    public MediaContentEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (!json.isJsonNull()) {
            MediaContentEntity mediaContentEntity = new MediaContentEntity();
            JsonObject jsonObject = json.getAsJsonObject();

            mediaContentEntity.setId(getStringValue(jsonObject.get("id"), null));
            // Duration is read as a long and defaults to 0L when it is missing.
            mediaContentEntity.setDuration(getLongValue(jsonObject.get("duration"), 0L));
            mediaContentEntity.setFormat(getStringValue(jsonObject.get("format"), null));
            mediaContentEntity.setUrl(getStringValue(jsonObject.get("url"), null));
            // putAdditionalParam is called for every parsed content, with null when the field is
            // absent. How a null value is kept is up to MediaContentEntity.
            mediaContentEntity.putAdditionalParam("protection_key", getStringValue(jsonObject.get("protection_key"), null));

            return mediaContentEntity;
        } else {
            return null;
        }
    }
}
