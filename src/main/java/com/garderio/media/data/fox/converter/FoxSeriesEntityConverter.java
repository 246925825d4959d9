/*
 * Deserializer that turns a series JSON object into a SeriesEntity with id, title, description and
 * thumbnail URLs. Thumbnails are handled as in the episode converter: thumbnails is an object
 * whose values are thumbnail objects, and only url is copied. A JSON null input returns null.
 */
package com.garderio.media.data.fox.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.garderio.media.data.converter.EasyDeserializer;
import com.garderio.media.data.models.SeriesEntity;
import com.garderio.media.data.models.ThumbnailEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FoxSeriesEntityConverter extends EasyDeserializer<SeriesEntity> {

    @Override
    public SeriesEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // JSON null returns null, and any other non-object input makes getAsJsonObject throw.
        if (!json.isJsonNull()) {
            JsonObject jsonObject = json.getAsJsonObject();
            SeriesEntity seriesEntity = new SeriesEntity();

            seriesEntity.setId(getStringValue(jsonObject.get("id"), null));
            seriesEntity.setName(getStringValue(jsonObject.get("title"), null));
            seriesEntity.setDescription(getStringValue(jsonObject.get("description"), null));

            // get returns null when the key is absent. In that case setThumbnails is
            // not called at all.
            JsonElement thumbnailObject = jsonObject.get("thumbnails");

            // An explicit JSON null is treated the same as an absent key.
            if (thumbnailObject != null && !thumbnailObject.isJsonNull()) {
                List<ThumbnailEntity> thumbnailEntities = new ArrayList<>();

                // Map keys are dropped. For example, {"small":{"url":"a"},"large":null} gives a
                // one-item list whose url is "a".
                for (Map.Entry<String, JsonElement> entry : thumbnailObject.getAsJsonObject().entrySet()) {
                    JsonObject jsonObjectEntry = entry.getValue().isJsonNull() ? null : entry.getValue().getAsJsonObject();
                    if (jsonObjectEntry != null) {
                        ThumbnailEntity thumbnailEntity = new ThumbnailEntity();

                        // Only url is set here. Entities are built directly, not through
                        // FoxThumbnailEntityConverter, so width and height are never read.
                        thumbnailEntity.setUrl(getStringValue(jsonObjectEntry.get("url"), null));
                        thumbnailEntities.add(thumbnailEntity);
                    }
                }

                // An empty thumbnails object still sets an empty list.
                seriesEntity.setThumbnails(thumbnailEntities);
            }

            return seriesEntity;
        } else {
            return null;
        }
    }
}
