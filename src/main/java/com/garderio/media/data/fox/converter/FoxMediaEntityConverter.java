/*
 * Deserializer that builds a MediaEntity from id, title and description, then hands the thumbnails
 * and content arrays back to Gson through the context. Those nested items are parsed by whatever
 * adapters the Gson instance holds for ThumbnailEntity and MediaContentEntity, which
 * FoxJsonConverter sets to the other converters of this package. A JSON null input returns null.
 */
package com.garderio.media.data.fox.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.garderio.media.data.converter.EasyDeserializer;
import com.garderio.media.data.models.MediaContentEntity;
import com.garderio.media.data.models.MediaEntity;
import com.garderio.media.data.models.ThumbnailEntity;

import java.lang.reflect.Type;
import java.util.List;

public class FoxMediaEntityConverter extends EasyDeserializer<MediaEntity> {
    @Override
    public MediaEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (!json.isJsonNull()) {
            MediaEntity mediaEntity = new MediaEntity();
            JsonObject jsonObject = json.getAsJsonObject();

            mediaEntity.setId(getStringValue(jsonObject.get("id"), null));
            mediaEntity.setName(getStringValue(jsonObject.get("title"), null));
            mediaEntity.setDescription(getStringValue(jsonObject.get("description"), null));

            // The TypeToken keeps the generic element type that erasure would drop, so Gson builds
            // ThumbnailEntity items and not maps.
            Type thumbnailsListType = new TypeToken<List<ThumbnailEntity>>() {
            }.getType();
            JsonElement jsonArray = jsonObject.get("thumbnails");
            // An absent or JSON-null field leaves thumbnails unset. Unlike the series and episode
            // converters, this one expects an array here, and an object would not parse as a list.
            if (jsonArray != null && !jsonArray.isJsonNull()) {
                // Unchecked cast of the list that Gson built for thumbnailsListType.
                mediaEntity.setThumbnails((List<ThumbnailEntity>) context.deserialize(jsonArray, thumbnailsListType));
            }

            // Content follows the same pattern: each element goes through the MediaContentEntity
            // adapter, so every item gets the protection key parameter.
            JsonElement contentsArray = jsonObject.get("content");
            if (contentsArray != null && !contentsArray.isJsonNull()) {
                Type contentsListType = new TypeToken<List<MediaContentEntity>>() {
                }.getType();

                mediaEntity.setContents((List<MediaContentEntity>) context.deserialize(contentsArray, contentsListType));
            }

            return mediaEntity;
        } else {
            return null;
        }
    }
}
