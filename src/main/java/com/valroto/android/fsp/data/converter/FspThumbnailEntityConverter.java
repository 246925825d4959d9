/*
 * Builds a thumbnail entity from one JSON object, with url, width and height (0 when missing) and
 * a list of asset type strings. FspMediaJsonConverter registers it, so it runs for each thumbnail
 * element in a media item.
 */
package com.valroto.android.fsp.data.converter;

import com.valroto.android.fsp.data.model.FspThumbnailEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.garderio.media.data.converter.EasyDeserializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FspThumbnailEntityConverter extends EasyDeserializer<FspThumbnailEntity> {

    @Override
    public FspThumbnailEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Stays null only when the input is JSON null.
        FspThumbnailEntity fspApiFeedThumbnailEntity = null;
        if(!json.isJsonNull()) {
            fspApiFeedThumbnailEntity = new FspThumbnailEntity();
            JsonObject jsonObject = json.getAsJsonObject();
            fspApiFeedThumbnailEntity.setUrl(getStringValue(jsonObject.get("url"), null));
            fspApiFeedThumbnailEntity.setWidth(getIntValue(jsonObject.get("width"), 0));
            fspApiFeedThumbnailEntity.setHeight(getIntValue(jsonObject.get("height"), 0));
            // Gson throws here if assetTypes exists, is not JSON null and is not an array.
            JsonArray assetTypesArray = jsonObject.has("assetTypes") && jsonObject.get("assetTypes").isJsonNull() ? null : jsonObject.getAsJsonArray("assetTypes");
            // The list is always set: it is empty when the key is missing, JSON null or an empty
            // array, and ["a","b"] yields two elements.
            List<String> asset = new ArrayList<String>();
            // A missing key also reaches here as null, because getAsJsonArray casts the absent
            // value; the null check covers that case.
            if(assetTypesArray != null && !assetTypesArray.isJsonNull() && assetTypesArray.size() > 0) {
                for(JsonElement typeElem: assetTypesArray) {
                    asset.add(getStringValue(typeElem, null));
                }
            }
            fspApiFeedThumbnailEntity.setAssetTypes(asset);
        }
        return fspApiFeedThumbnailEntity;
    }


}
