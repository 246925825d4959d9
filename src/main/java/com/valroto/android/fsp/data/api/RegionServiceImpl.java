/*
 * Downloads the regional editions as raw JSON and maps each entry to an EditionEntity by hand.
 * getAllEditions walks the top-level array and skips entries that are not objects. For each
 * edition it copies id, code and edition name, the nested language code, and the flag image URL.
 * The client is built once by ApiUtil from the API base and logging flag.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.model.EditionEntity;
import com.valroto.android.fsp.data.util.ApiUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit.http.GET;

public class RegionServiceImpl implements RegionService {

    interface RetrofitClient {

        @GET("/regions/editions.json")
        JsonElement getAllEditions();

    }

    private RetrofitClient client;

    public RegionServiceImpl(String apiBase, boolean loggable) {
        client = ApiUtil.createDefaultClient(RetrofitClient.class, apiBase, loggable);
    }

    @Override
    public List<EditionEntity> getAllEditions() {
        List<EditionEntity> list = new ArrayList<>();

        JsonElement element = client.getAllEditions();
        // A null, JSON-null or non-array response leaves the list empty instead of failing.
        if (element != null && !element.isJsonNull() && element.isJsonArray()) {
            JsonArray editionsJson = (JsonArray) element;

            for (JsonElement editionJson : editionsJson) {
                // Null and non-object entries are dropped, so the result may hold fewer items than
                // the array.
                if (editionJson == null || editionJson.isJsonNull() || !editionJson.isJsonObject()) {
                    continue;
                }

                JsonObject jsonObject = (JsonObject) editionJson;
                EditionEntity editionEntity = new EditionEntity();
                editionEntity.setId(jsonObject.getAsJsonPrimitive("id").getAsInt());
                editionEntity.setCode(jsonObject.getAsJsonPrimitive("code").getAsString());
                editionEntity.setEdition(jsonObject.getAsJsonPrimitive("edition").getAsString());

                JsonElement jsonLanguage = jsonObject.get("language");
                // Language is optional; when it is present, it is read as an object whose "code"
                // becomes the language code.
                if (jsonLanguage != null && !jsonLanguage.isJsonNull()) {
                    editionEntity.setLanguageCode(jsonLanguage.getAsJsonObject().getAsJsonPrimitive("code").getAsString());
                }

                JsonElement jsonImages = jsonObject.get("images");
                if (jsonImages != null && !jsonImages.isJsonNull()) {
                    for (JsonElement jsonImageElement : jsonImages.getAsJsonArray()) {
                        if (jsonImageElement == null || jsonImageElement.isJsonNull()) {
                            continue;
                        }

                        JsonObject jsonImage = jsonImageElement.getAsJsonObject();
                        String name = jsonImage.getAsJsonPrimitive("name").getAsString();
                        // Name matching ignores case, and when several images are named flag, the
                        // last one's url is kept.
                        if ("flag".equalsIgnoreCase(name)) {
                            String url = jsonImage.getAsJsonPrimitive("url").getAsString();
                            editionEntity.setImageUrl(url);
                        }
                    }
                }

                list.add(editionEntity);
            }
        }

        return list;
    }
}
