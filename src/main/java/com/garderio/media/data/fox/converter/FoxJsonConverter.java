/*
 * Response converter that replaces the parent's Gson instance with one that has a custom adapter
 * for each entity type of this source's JSON.
 */
package com.garderio.media.data.fox.converter;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.garderio.media.data.converter.GsonResponseConverter;
import com.garderio.media.data.models.EpisodeEntity;
import com.garderio.media.data.models.MediaContentEntity;
import com.garderio.media.data.models.MediaEntity;
import com.garderio.media.data.models.SeriesEntity;
import com.garderio.media.data.models.ThumbnailEntity;

public class FoxJsonConverter extends GsonResponseConverter {
    public FoxJsonConverter() {
        super();

        // Gson uses each registered adapter wherever it meets that type, including the nested
        // lists that FoxMediaEntityConverter requests through context.deserialize. The underscore
        // naming policy only affects types read by reflection, because these adapters name their
        // JSON keys themselves.
        gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(MediaEntity.class, new FoxMediaEntityConverter())
                .registerTypeAdapter(ThumbnailEntity.class, new FoxThumbnailEntityConverter())
                .registerTypeAdapter(SeriesEntity.class, new FoxSeriesEntityConverter())
                .registerTypeAdapter(EpisodeEntity.class, new FoxEpisodeEntityConverter())
                .registerTypeAdapter(MediaContentEntity.class, new FoxMediaContentEntityConverter())
                .create();
    }
}
