/*
 * Gson deserializer that turns one episode JSON object into an EpisodeEntity, reading each field
 * through the parent's typed helpers with a default for missing values. Thumbnails come from an
 * object whose values are thumbnail objects, and only their url is kept. A JSON null input returns
 * null.
 */
package com.garderio.media.data.fox.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.garderio.media.data.converter.EasyDeserializer;
import com.garderio.media.data.models.EpisodeEntity;
import com.garderio.media.data.models.ThumbnailEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FoxEpisodeEntityConverter extends EasyDeserializer<EpisodeEntity> {
    @Override
    public EpisodeEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A JSON null gives null instead of an entity, and any other non-object input makes
        // getAsJsonObject throw.
        if (!json.isJsonNull()) {
            EpisodeEntity episodeEntity = new EpisodeEntity();
            JsonObject jsonObject = json.getAsJsonObject();

            episodeEntity.setId(getStringValue(jsonObject.get("id"), null));
            episodeEntity.setName(getStringValue(jsonObject.get("title"), null));
            episodeEntity.setDescription(getStringValue(jsonObject.get("description"), null));
            // Season and episode numbers default to 0, so a 0 cannot be told apart from a missing
            // field.
            episodeEntity.setSeasonNumber(getIntValue(jsonObject.get("tvSeasonNumber"), 0));
            episodeEntity.setEpisodeNumber(getIntValue(jsonObject.get("tvSeasonEpisodeNumber"), 0));

            // Here thumbnails is an object keyed by name, not an array. The keys are ignored and
            // only the values are read, in the object's entry order.
            JsonElement thumbnailObject = jsonObject.get("thumbnails");
            if (thumbnailObject != null && !thumbnailObject.isJsonNull()) {
                List<ThumbnailEntity> thumbnailEntities = new ArrayList<>();

                for (Map.Entry<String, JsonElement> entry : thumbnailObject.getAsJsonObject().entrySet()) {
                    // Null entries are skipped, and width and height are never read, so they keep
                    // ThumbnailEntity's defaults.
                    JsonObject jsonObjectEntry = entry.getValue().isJsonNull() ? null : entry.getValue().getAsJsonObject();

                    if (jsonObjectEntry != null) {
                        ThumbnailEntity thumbnailEntity = new ThumbnailEntity();
                        thumbnailEntity.setUrl(getStringValue(jsonObjectEntry.get("url"), null));

                        thumbnailEntities.add(thumbnailEntity);
                    }
                }

                // An empty thumbnails object still sets an empty list, while an absent or null one
                // leaves thumbnails unset.
                episodeEntity.setThumbnails(thumbnailEntities);
            }

            return episodeEntity;
        } else {
            return null;
        }
    }
}
