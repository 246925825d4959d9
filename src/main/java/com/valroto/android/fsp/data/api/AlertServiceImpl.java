/*
 * Implements the alert backend by passing each call to a Retrofit 1 interface that is created once
 * in the constructor and shared by every method. Calls are synchronous and block the caller until
 * the reply arrives. Read calls return the parsed model directly. Change calls return true only
 * when they get a non-null Response whose status is exactly 200. getSubscribedShows and
 * getNotifications are the only methods that reshape the input or the output instead of passing it
 * straight through.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.model.AlertTopicEntity;
import com.valroto.android.fsp.data.model.CompetitionSubscriptionEntity;
import com.valroto.android.fsp.data.model.DeviceEntity;
import com.valroto.android.fsp.data.model.NotificationPageEntity;
import com.valroto.android.fsp.data.model.SportEntity;
import com.valroto.android.fsp.data.model.SportReminderEntity;
import com.valroto.android.fsp.data.util.ApiUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public class AlertServiceImpl implements AlertService {
    private RetrofitAlertClient client;


    public AlertServiceImpl(String baseUrl, boolean loggable) {
        client = ApiUtil.createDefaultClient(RetrofitAlertClient.class, baseUrl, null, loggable);
    }

    @Override
    public DeviceEntity createDevice(String platform) {
        return client.createDevice(platform);
    }

    @Override
    public void updateToken(String deviceId, String token) {
        // The reply body is thrown away, so a caller learns of a failure only through an error
        // thrown by the client.
        client.updateToken(deviceId, token);
    }

    @Override
    public List<AlertTopicEntity> getSubscribedTopics(String deviceId) {
        return client.getSubscribedTopics(deviceId);
    }

    @Override
    public AlertTopicEntity subscribeTopic(String deviceId, String mediaId, String mediaTitle, String deeplink, long start, long end) {
        return client.subscribeTopic(deviceId, mediaId, mediaTitle, deeplink, start, end);
    }

    @Override
    public boolean unsubscribeTopic(int topicId, String deviceId) {
        Response response = client.unsubscribeTopic(topicId, deviceId);
        // Only status 200 counts as success. A 201 or 204 reply gives false even though it is a
        // success code. Every boolean method below uses the same test.
        return response != null && response.getStatus() == 200;
    }

    @Override
    public boolean unsubscribeAllTopics(String deviceId) {
        Response response = client.unsubscribeAllTopics(deviceId);
        return response != null && response.getStatus() == 200;
    }

    @Override
    public CompetitionSubscriptionEntity getAllCompetitionSubscriptions(int competitionId, String deviceId) {
        return client.getAllCompetitionSubscriptions(competitionId, deviceId);
    }

    @Override
    public boolean updateCompetitionSubscriptions(int competitionId, List<Integer> sections, List<Integer> teams, String deviceId) {
        // Both lists go out as repeated query values. For example, sections [4, 9] become
        // alert_section_ids[]=4&alert_section_ids[]=9.
        Response response = client.updateCompetitionSubscriptions(competitionId, sections, teams, deviceId);
        return response != null && response.getStatus() == 200;
    }

    @Override
    public List<Integer> getSubscribedShows(String deviceId) {
        // The reply is read as raw JSON because the id list sits inside a wrapping object. For
        // example, {"show_ids": [12, 40]} gives [12, 40].
        JsonElement jsonElement = client.getSubscribedShows(deviceId);
        List<Integer> showIds = new ArrayList<>();
        // A null reply, a reply that is not an object, or an object without show_ids all keep the
        // empty list.
        if (jsonElement != null && jsonElement.isJsonObject()) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (jsonObject.has("show_ids")) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps List<Integer> at runtime, so Gson builds
                // Integer elements instead of its default Double for untyped numbers.
                Type listType = new TypeToken<List<Integer>>() {
                }.getType();
                showIds = gson.fromJson(jsonObject.get("show_ids"), listType);
            }
        }
        return showIds;
    }

    @Override
    public boolean subscribeShow(int showId, String deviceId) {
        Response response = client.subscribeShow(showId, deviceId);
        return response != null && response.getStatus() == 200;
    }

    @Override
    public boolean unsubscribeShow(int showId, String deviceId) {
        Response response = client.unsubscribeShow(showId, deviceId);
        return response != null && response.getStatus() == 200;
    }

    @Override
    public NotificationPageEntity getNotifications(String deviceId, int page, int perPage) {
        Map<String, Object> options = new HashMap<>();
        // Each map entry becomes one query parameter through @QueryMap, so device_id is always
        // sent.
        options.put("device_id", deviceId);

        // Paging is added only when both values are positive. Page 2 with perPage 20 adds page=2
        // and per_page=20. Page 0 or perPage 0 sends device_id alone.
        if (page > 0 && perPage > 0) {
            options.put("page", page);
            options.put("per_page", perPage);
        }
        return client.getNotifications(options);
    }

    @Override
    public boolean deleteNotification(String guid, String deviceId) {
        Response response = client.deleteNotification(guid, deviceId);
        return response != null && response.getStatus() == 200;
    }

    @Override
    public boolean deleteAllNotifications(String deviceId) {
        Response response = client.deleteAllNotifications(deviceId);
        return response != null && response.getStatus() == 200;
    }

    @Override
    public List<SportEntity> getAllReminderSports() {
        return client.getAllReminderSports();
    }

    @Override
    public SportReminderEntity getSportReminder(int sportId) {
        return client.getSportReminder(sportId);
    }

    @Override
    public boolean updateRegion(String deviceId) {
        Response response = client.updateRegion(deviceId);
        return response != null && response.getStatus() == 200;
    }


    interface RetrofitAlertClient {
        @POST("/devices.json")
        DeviceEntity createDevice(@Query("platform") String platform);

        /**
         * Returns Object because Retrofit 1 synchronous methods cannot be void. The parsed body is
         * not used.
         */
        @PUT("/devices/{device_id}.json")
        Object updateToken(@Path("device_id") String deviceId, @Query("token") String token);

        @GET("/topics.json")
        List<AlertTopicEntity> getSubscribedTopics(@Query("device_id") String deviceId);

        /**
         * mediaName goes out as media_title. start and end are sent unchanged as start_time and
         * end_time.
         */
        @POST("/topics/subscribe.json")
        AlertTopicEntity subscribeTopic(@Query("device_id") String deviceId, @Query("media_id") String mediaId,
                                        @Query("media_title") String mediaName,
                                        @Query("deep_link") String deepLink,
                                        @Query("start_time") long start, @Query("end_time") long end);

        /**
         * Returning the raw Response exposes the status code, which the wrappers compare with 200.
         */
        @POST("/topics/{topic_id}/unsubscribe.json")
        Response unsubscribeTopic(@Path("topic_id") int topicId, @Query("device_id") String deviceId);

        @POST("/topics/unsubscribe.json")
        Response unsubscribeAllTopics(@Query("device_id") String deviceId);


        @GET("/competitions/{competition_id}/subscriptions.json")
        CompetitionSubscriptionEntity getAllCompetitionSubscriptions(@Path("competition_id") int competitionId, @Query("device_id") String deviceId);

        @POST("/competitions/{id}/subscriptions.json")
        Response updateCompetitionSubscriptions(@Path("id") int competitionId,
                                                @Query("alert_section_ids[]") List<Integer> sections,
                                                @Query("team_ids[]") List<Integer> teams, @Query("device_id") String deviceId);

        @GET("/show_subscriptions.json")
        JsonElement getSubscribedShows(@Query("device_id") String deviceId);

        @POST("/show_subscriptions.json")
        Response subscribeShow(@Query("show_id") int showId, @Query("device_id") String deviceId);

        /**
         * Unsubscribing uses the same path as subscribing and differs only by the DELETE method.
         */
        @DELETE("/show_subscriptions.json")
        Response unsubscribeShow(@Query("show_id") int showId, @Query("device_id") String deviceId);

        @GET("/notifications.json")
        NotificationPageEntity getNotifications(@QueryMap Map<String, Object> options);

        @DELETE("/notifications/{guid}.json")
        Response deleteNotification(@Path("guid") String guid, @Query("device_id") String deviceId);

        @DELETE("/notifications/destroy_all.json")
        Response deleteAllNotifications(@Query("device_id") String deviceId);

        @GET("/sports.json")
        List<SportEntity> getAllReminderSports();

        @GET("/alerts.json")
        SportReminderEntity getSportReminder(@Query("sport_id") int sportId);

        /**
         * Only the device id in the path identifies the request; no region value is sent.
         */
        @PUT("/devices/{device_id}/region.json")
        Response updateRegion(@Path("device_id") String deviceId);
    }


}
