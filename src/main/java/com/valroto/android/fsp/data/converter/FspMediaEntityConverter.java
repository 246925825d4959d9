/*
 * Maps one media JSON object into an FspMediaEntity, reading plain keys and prefixed keys such as
 * "pl2$matchID" exactly as written. Scalars go through the EasyDeserializer helpers with a default
 * per field. The content, thumbnail and category arrays go back through Gson's context, so the
 * adapters registered beside this one in FspMediaJsonConverter handle their elements. The nested
 * CategoryConverter is the adapter for those category elements.
 */
package com.valroto.android.fsp.data.converter;

import com.valroto.android.fsp.data.model.ArticleEntity;
import com.valroto.android.fsp.data.model.FspMediaContentEntity;
import com.valroto.android.fsp.data.model.FspMediaEntity;
import com.valroto.android.fsp.data.model.FspThumbnailEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.garderio.media.data.converter.EasyDeserializer;
import com.garderio.media.data.models.ThumbnailEntity;

import java.lang.reflect.Type;
import java.util.List;

public class FspMediaEntityConverter extends EasyDeserializer<FspMediaEntity> {

    @Override
    public FspMediaEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Created up front, so a JSON null input yields an empty entity rather than null, unlike
        // the other converters here.
        FspMediaEntity fspMediaEntity = new FspMediaEntity();
        if(!json.isJsonNull()) {
            JsonObject jsonObject = json.getAsJsonObject();

            fspMediaEntity.setId(getStringValue(jsonObject.get("id"), null));
            // The JSON title becomes the entity's name.
            fspMediaEntity.setName(getStringValue(jsonObject.get("title"), null));
            fspMediaEntity.setDescription(getStringValue(jsonObject.get("description"), null));
            // Dates are read as longs, with 0 when the key is missing.
            fspMediaEntity.setAvailableDate(getLongValue(jsonObject.get("availableDate"), 0L));
            fspMediaEntity.setExpirationDate(getLongValue(jsonObject.get("expirationDate"), 0L));
            fspMediaEntity.setIsLive(getBooleanValue(jsonObject.get("pl1$isLive"), false));

            // Free status is merged from three keys; see checkFreeValue.
            boolean checkFreeValue = checkFreeValue(jsonObject);
            fspMediaEntity.setIsFree(checkFreeValue);

            fspMediaEntity.setGuid(getStringValue(jsonObject.get("guid"), null));
            fspMediaEntity.setChannelCode(getStringValue(jsonObject.get("pl2$sourceChannelCode"), null));
            fspMediaEntity.setDefaultThumbnailUrl(getStringValue(jsonObject.get("defaultThumbnailUrl"), null));
            fspMediaEntity.setEpisodeNo(getStringValue(jsonObject.get("pl2$episodeNo"), null));
            fspMediaEntity.setUseEnhancedPlayer(getBooleanValue(jsonObject.get("pl2$enhancedVideoPlayer"), false));
            fspMediaEntity.setIsChannel(getBooleanValue(jsonObject.get("pl2$isChannel"), false));
            fspMediaEntity.setMatchId(getStringValue(jsonObject.get("pl2$matchID"), null));
            fspMediaEntity.setSeasonId(getStringValue(jsonObject.get("pl2$seasonID"), null));
            fspMediaEntity.setCompetitionId(getStringValue(jsonObject.get("pl2$competitionID"), null));
            fspMediaEntity.setUefaMatchId(getStringValue(jsonObject.get("pl2$uEFAMatchID"), null));
            fspMediaEntity.setIsShow(getBooleanValue(jsonObject.get("pl2$isShow"), false));
            fspMediaEntity.setHas360(getBooleanValue(jsonObject.get("pl2$has360"), false));
            // Defaults to true when the key is missing, while every other boolean here defaults to
            // false.
            fspMediaEntity.setLogoOff(getBooleanValue(jsonObject.get("pl1$logoOff"), true));
            fspMediaEntity.setGameMediaType(getStringValue(jsonObject.get("pl2$gameMediaType"), null));

            // Each list below is null, not empty, when its key is missing, JSON null or not an
            // array.
            List<FspMediaContentEntity> fspContents = parseMediaContents(context, jsonObject);
            fspMediaEntity.setFspContents(fspContents);

            List<ThumbnailEntity> thumbnailEntities = parseMediaThumbnails(context, jsonObject);
            fspMediaEntity.setThumbnails(thumbnailEntities);

            List<FspMediaEntity.Category> categoryEntities = parseMediaCategories(context, jsonObject);
            fspMediaEntity.setCategories(categoryEntities);
        }

        return fspMediaEntity;
    }

    /**
     * Returns true if any one of the pl1, pl2 or unprefixed isFree keys reads true, so
     * {"pl2$isFree":true,"isFree":false} gives true; missing keys count as false.
     */
    private boolean checkFreeValue(final JsonObject jsonObject) {
        boolean isFree1 = getBooleanValue(jsonObject.get("pl1$isFree"), false);
        boolean isFree2 = getBooleanValue(jsonObject.get("pl2$isFree"), false);
        boolean isFree3 = getBooleanValue(jsonObject.get("isFree"), false);

        if(isFree1 || isFree2 || isFree3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Elements are deserialized as FspThumbnailEntity through the context, so a Gson that
     * registers FspThumbnailEntityConverter uses it for each one; the list is returned under the
     * ThumbnailEntity element type.
     */
    private List<ThumbnailEntity> parseMediaThumbnails(final JsonDeserializationContext context, final JsonObject jsonObject) {
        JsonElement thumbnails = jsonObject.get("thumbnails");
        // A missing key returns null here; a JSON null or non-array value falls through to the
        // same null.
        if(thumbnails != null) {
            if (!thumbnails.isJsonNull() && thumbnails.isJsonArray()) {
                JsonArray jsonArray = thumbnails.getAsJsonArray();
                return context.deserialize(jsonArray, new TypeToken<List<FspThumbnailEntity>>(){}.getType());
            }
        }
        return null;
    }

    /**
     * Reads the "content" key, not "contents", into FspMediaContentEntity elements through the
     * context.
     */
    private List<FspMediaContentEntity> parseMediaContents(final JsonDeserializationContext context, final JsonObject jsonObject) {
        JsonElement thumbnails = jsonObject.get("content");
        if(thumbnails != null) {
            if (!thumbnails.isJsonNull() && thumbnails.isJsonArray()) {
                JsonArray jsonArray = thumbnails.getAsJsonArray();
                return context.deserialize(jsonArray, new TypeToken<List<FspMediaContentEntity>>(){}.getType());
            }
        }
        return null;
    }

    /**
     * Category elements go to whatever adapter the Gson instance has for FspMediaEntity.Category,
     * which in FspMediaJsonConverter is CategoryConverter.
     */
    private List<FspMediaEntity.Category> parseMediaCategories(final JsonDeserializationContext context, final JsonObject jsonObject) {
        JsonElement thumbnails = jsonObject.get("categories");
        if(thumbnails != null) {
            if (!thumbnails.isJsonNull() && thumbnails.isJsonArray()) {
                JsonArray jsonArray = thumbnails.getAsJsonArray();
                return context.deserialize(jsonArray, new TypeToken<List<FspMediaEntity.Category>>(){}.getType());
            }
        }

        return null;
    }

    private ArticleEntity parseArticleEntity(final JsonDeserializationContext context, final JsonObject jsonObject) {
        return context.deserialize(jsonObject, ArticleEntity.class);
    }

    /**
     * Reads name, scheme and label as strings with null defaults; a JSON null element yields null
     * instead of a Category.
     */
    public static class CategoryConverter extends EasyDeserializer<FspMediaEntity.Category> {

        @Override
        public FspMediaEntity.Category deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            FspMediaEntity.Category category = null;
            if(!json.isJsonNull()) {
                category = new FspMediaEntity.Category();
                JsonObject categoryElem = json.getAsJsonObject();
                category.setName(getStringValue(categoryElem.get("name"), null));
                category.setScheme(getStringValue(categoryElem.get("scheme"), null));
                category.setLabel(getStringValue(categoryElem.get("label"), (String)null));
            }
            return category;
        }
    }
}
