/*
 * Deserializer for one thumbnail object into a ThumbnailEntity with url, width and height. It is
 * what Gson uses for the thumbnail array inside media JSON. A JSON null input returns null.
 */
package com.garderio.media.data.fox.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.garderio.media.data.converter.EasyDeserializer;
import com.garderio.media.data.models.ThumbnailEntity;

import java.lang.reflect.Type;

public class FoxThumbnailEntityConverter extends EasyDeserializer<ThumbnailEntity> {
    @Override
    public ThumbnailEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (!json.isJsonNull()) {
            ThumbnailEntity thumbnailEntity = new ThumbnailEntity();
            JsonObject jsonObject = json.getAsJsonObject();
            thumbnailEntity.setUrl(getStringValue(jsonObject.get("url"), null));
            // Width and height default to 0, so a size of 0 by 0 means none was given.
            thumbnailEntity.setWidth(getIntValue(jsonObject.get("width"), 0));
            thumbnailEntity.setHeight(getIntValue(jsonObject.get("height"), 0));

            return thumbnailEntity;
        } else {
            return null;
        }
    }
}
