/*
 * Builds an EPG entity from a JSON object keyed by channel codes, reading only the array under the
 * code set on this instance. The code must be set before Gson calls deserialize, and it stays in
 * force until set again, so one instance parses one channel at a time.
 */
package com.valroto.android.fsp.data.converter;

import com.valroto.android.fsp.data.model.EpgEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.garderio.media.data.converter.EasyDeserializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EpgEntityConverter extends EasyDeserializer<EpgEntity> {

    /**
     * Key of the array to read; EpgJsonConverter forwards its own setChannelCode here.
     */
    private String channelCode;

    @Override
    public EpgEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Stays null only for a JSON null input; any object input yields an entity, even when the
        // channel key is absent.
        EpgEntity epgEntity = null;
        if (!json.isJsonNull()) {
            JsonObject jsonObject = json.getAsJsonObject();
            JsonArray elements = jsonObject.getAsJsonArray(channelCode);
            epgEntity = new EpgEntity();
            // With channelCode "ABC" and body {"ABC":[{...},{...}]}, the list gets two items; a
            // body without "ABC" leaves the item list unset.
            if(elements != null && !elements.isJsonNull()) {
                List<EpgEntity.EpgItemEntity> entities = new ArrayList<EpgEntity.EpgItemEntity>();
                for (JsonElement element : elements) {
                    // Every array element must be a JSON object, or getAsJsonObject throws
                    // IllegalStateException.
                    JsonObject item = element.getAsJsonObject();
                    EpgEntity.EpgItemEntity entity = new EpgEntity.EpgItemEntity();
                    // Each field is read by getStringValue from its snake_case key, with null when
                    // the key is missing.
                    entity.setCategory(getStringValue(item.get("category"), null));
                    entity.setChannelCode(getStringValue(item.get("channel_code"), null));
                    entity.setDate(getStringValue(item.get("date"), null));
                    entity.setDow(getStringValue(item.get("dow"), null));
                    entity.setDuration(getStringValue(item.get("duration"), null));
                    entity.setGenre(getStringValue(item.get("genre"), null));
                    entity.setLive(getStringValue(item.get("live"), null));
                    entity.setMatchSeries(getStringValue(item.get("match_series"), null));
                    entity.setMatchup(getStringValue(item.get("matchup"), null));
                    entity.setProgramme(getStringValue(item.get("programme"), null));
                    entity.setRepeatNo(getStringValue(item.get("repeat_no"), null));
                    entity.setRoundStage(getStringValue(item.get("round_stage"), null));
                    entity.setStartTime(getStringValue(item.get("start_time"), null));
                    entity.setSubGenre(getStringValue(item.get("sub_genre"), null));
                    entity.setVenue(getStringValue(item.get("venue"), null));

                    entities.add(entity);
                }
                epgEntity.setEpgItemList(entities);
            }
        }
        return epgEntity;
    }

    public void setChannelCode(final String channelCode) {
        this.channelCode = channelCode;
    }
}
