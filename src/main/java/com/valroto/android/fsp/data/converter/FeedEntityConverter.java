/*
 * Turns one feed JSON object into a FeedEntity whose concrete kind comes from its "type" string,
 * then fills id, name, url and a list of content tables. Each table's entries go back through
 * Gson's context, as tennis draw entries when the feed is named "DrawFeed" and as ordered string
 * maps otherwise. FspJsonConverter registers this class for FeedEntity.
 */
package com.valroto.android.fsp.data.converter;

import com.valroto.android.fsp.data.model.FeedEntity;
import com.valroto.android.fsp.data.model.TennisDrawEntryEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.garderio.media.data.converter.EasyDeserializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FeedEntityConverter extends EasyDeserializer<FeedEntity> {

    @Override
    public FeedEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        FeedEntity feedEntity = null;
        if (!json.isJsonNull()) {
            JsonObject jsonObject = json.getAsJsonObject();
            // A missing type becomes "", and that is what createFeedEntity receives.
            String type = getStringValue(jsonObject.get("type"), "");
            feedEntity = FeedEntity.createFeedEntity(type);
            feedEntity.setType(type);
            // id
            feedEntity.setId(getIntValue(jsonObject.get("id"), 0));

            //name
            String feedName = getStringValue(jsonObject.get("name"), "");
            feedEntity.setName(feedName);

            //url
            feedEntity.setUrl(getStringValue(jsonObject.get("url"), ""));
            // A contents value that is present but neither null nor an array makes getAsJsonArray
            // throw IllegalStateException.
            JsonElement contents = jsonObject.get("contents");
            JsonArray elements = (contents == null || contents.isJsonNull()) ? null : contents.getAsJsonArray();
            if (elements == null || elements.isJsonNull()) {
                return feedEntity;
            }

            // An empty array leaves contents unset rather than set to an empty list, the same
            // result as a missing key.
            if (elements.size() > 0) {
                List<FeedEntity.ContentEntity> entities = new ArrayList<FeedEntity.ContentEntity>();
                // The list is attached before it is filled, so the entities added below end up on
                // the feed.
                feedEntity.setContents(entities);

                for (JsonElement element : elements) {
                    JsonObject item = element.getAsJsonObject();
                    if (item == null) {
                        continue;
                    }

                    FeedEntity.ContentEntity entity = new FeedEntity.ContentEntity();
                    entity.setTableName(getStringValue(item.get("table_name"), ""));
                    JsonElement entries = item.get("entries");
                    JsonArray itemArray = (entries == null || entries.isJsonNull()) ? null : entries.getAsJsonArray();
                    // A table with missing, null or empty entries is still added, just with
                    // neither entry list set.
                    if (itemArray != null && !itemArray.isJsonNull() && itemArray.size() > 0) {
                        // The match is on the feed name, exact and case-sensitive, not on the
                        // type.
                        if("DrawFeed".equals(feedName)) { //INFO: Special handling for tennis draws.
                            TypeToken<List<TennisDrawEntryEntity>> entryEntityType = new TypeToken<List<TennisDrawEntryEntity>>(){};
                            List<TennisDrawEntryEntity> entryEntities = context.deserialize(itemArray, entryEntityType.getType());

                            entity.setEntryList(entryEntities);

                        } else {
                            //default entries
                            TypeToken<List<LinkedHashMap<String, String>>> entryType = new TypeToken<List<LinkedHashMap<String, String>>>() {};
                            // LinkedHashMap keeps each row's columns in JSON order, so
                            // {"team":"A","pts":"3"} yields the keys team then pts.
                            List<LinkedHashMap<String, String>> entryList = context.deserialize(itemArray, entryType.getType());

                            entity.setEntries(entryList);
                        }
                    }
                    entities.add(entity);
                }
            }
        }
        return feedEntity;
    }


}
