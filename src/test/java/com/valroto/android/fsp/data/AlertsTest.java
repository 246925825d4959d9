/*
 * Exercises the alert use case against the test backend for one registered device: topic
 * subscriptions, show subscriptions, competition team and section choices, the notification inbox,
 * region updates and reminder sports. @Before registers a device and binds the shared usecase to
 * its id; alertsOf builds a use case for any other id to show that state is kept per device. Each
 * call reports through a callback into a Result, and get() or error() then yields the success
 * value or the failure.
 */
package com.valroto.android.fsp.data;

import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;
import com.valroto.android.fsp.AppTest;
import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.data.api.AlertService;
import com.valroto.android.fsp.data.datastore.AlertCloudDataStore;
import com.valroto.android.fsp.data.model.SportEntity;
import com.valroto.android.fsp.data.model.SportReminderEntity;
import com.valroto.android.fsp.domain.interactor.AlertUsecaseImpl;
import com.valroto.android.fsp.domain.model.AlertTopicModel;
import com.valroto.android.fsp.domain.model.CompetitionSubscriptionModel;
import com.valroto.android.fsp.domain.model.NotificationWrapperModel;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A device's alert topics, show and competition subscriptions and notifications, as they change. */
public class AlertsTest extends AppTest {

    /**
     * Shared by every use case built in the test, so all of them reach the same backend.
     */
    private AlertService service;
    private AlertUsecaseImpl usecase;

    /** A device registered as RegistrationIntentService does, its alerts used as the fragments do. */
    @Before
    public void registerDevice() throws Exception {
        service = FspApp.getServiceFactory().getAlertService();
        // createDevice and updateToken are blocking calls, so they run on their own thread; get()
        // waits for the id and rethrows any failure, so a broken registration fails the setup.
        String deviceId = Executors.newSingleThreadExecutor().submit(() -> {
            String id = service.createDevice("android").getId();
            // The token can only be set once createDevice has returned the id it is keyed by.
            service.updateToken(id, "token-1");
            return id;
        }).get();
        usecase = alertsOf(deviceId);
    }

    private AlertUsecaseImpl alertsOf(String deviceId) {
        // Background work runs on a fresh cached pool and callbacks are posted through the
        // main-thread executor; the data store is keyed by deviceId, so each id sees only its own
        // subscriptions.
        return new AlertUsecaseImpl(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(),
                new AlertCloudDataStore(service, deviceId));
    }

    private List<AlertTopicModel> topics() throws Exception {
        Result<List<AlertTopicModel>> topics = new Result<>();
        usecase.getSubscribedTopics(topics);
        return topics.get();
    }

    @Test
    public void aTopicIsSubscribedAndUnsubscribed() throws Exception {
        // As UpcomingDialogViewPresenter.subscribeTopic does.
        Result<AlertTopicModel> subscribed = new Result<>();
        // The arguments after the leading 0 are the unique id, title, deep link, and start and end
        // times in Unix seconds.
        usecase.subscribeTopic(0, "m9", "Derby day live", "foxsportsplay://open?source=video&id=m9",
                1714500000L, 1714507200L, subscribed);
        AlertTopicModel topic = subscribed.get();
        assertEquals("m9", topic.getUniqueId());
        assertEquals("Derby day live", topic.getTitle());
        assertEquals(1714500000L, topic.getStartTimeUnix());
        assertEquals("foxsportsplay://open?source=video&id=m9", topic.getDeepLink());
        // The listing now returns the new topic first.
        assertEquals("m9", topics().get(0).getUniqueId());

        Result<Object> unsubscribed = new Result<>();
        usecase.unsubscribeTopic(topic.getId(), unsubscribed);
        // A successful unsubscribe delivers null rather than the removed topic.
        assertNull(unsubscribed.get());
        assertTrue(topics().isEmpty());
    }

    @Test
    public void allTopicsAreUnsubscribedAtOnce() throws Exception {
        for (String id : new String[]{"m1", "m9"}) {
            Result<AlertTopicModel> subscribed = new Result<>();
            // The title reuses the id and the link is empty, because only the count matters here.
            usecase.subscribeTopic(0, id, id, "", 1L, 2L, subscribed);
            subscribed.get();
        }
        assertEquals(2, topics().size());

        Result<Object> unsubscribed = new Result<>();
        // One call removes every topic of the device, checked by the empty listing that follows.
        usecase.unsubscribeAllTopics(unsubscribed);
        unsubscribed.get();
        assertTrue(topics().isEmpty());
    }

    @Test
    public void showSubscriptionsChangeAndStayPerDevice() throws Exception {
        Result<Integer> subscribed = new Result<>();
        usecase.subscribeShow(22, subscribed);
        // Subscribing echoes the show id back.
        assertEquals(Integer.valueOf(22), subscribed.get());

        Result<List<Integer>> shows = new Result<>();
        usecase.getSubscribedShows(shows);
        assertEquals(Collections.singletonList(22), shows.get());
        Result<List<Integer>> otherDevice = new Result<>();
        // A device that subscribed nothing gets an empty list, not the first device's shows.
        alertsOf("device-other").getSubscribedShows(otherDevice);
        assertTrue(otherDevice.get().isEmpty());

        Result<Integer> unsubscribed = new Result<>();
        usecase.unsubscribeShow(22, unsubscribed);
        // Unsubscribing also echoes the id, and the list is empty afterwards.
        assertEquals(Integer.valueOf(22), unsubscribed.get());
        Result<List<Integer>> after = new Result<>();
        usecase.getSubscribedShows(after);
        assertTrue(after.get().isEmpty());
    }

    @Test
    public void unsubscribingAShowNotSubscribedFails() throws Exception {
        Result<Integer> unsubscribed = new Result<>();
        usecase.unsubscribeShow(21, unsubscribed);

        // error() is the assertion: show 21 was never subscribed, so the callback must report a
        // failure.
        unsubscribed.error();
    }

    @Test
    public void competitionSubscriptionsAreUpdated() throws Exception {
        Result<CompetitionSubscriptionModel> before = new Result<>();
        // In the backend's data for competition 11, section 0 starts subscribed and team 2 does
        // not.
        usecase.getAllCompetitionSubscriptions(11, before);
        assertTrue(before.get().getAlertSections().get(0).isSubscribed());
        assertFalse(before.get().getTeams().get(2).isSubscribed());

        // As CompetitionAlertSetupPresenter does.
        Result<Boolean> updated = new Result<>();
        // The lists replace the earlier choices rather than adding to them: section 0, subscribed
        // before, is off afterwards, while section 1 and team 2 are on.
        usecase.updateCompetitionSubscriptions(11, Arrays.asList(2), Arrays.asList(100, 102), updated);
        assertTrue(updated.get());

        Result<CompetitionSubscriptionModel> after = new Result<>();
        usecase.getAllCompetitionSubscriptions(11, after);
        CompetitionSubscriptionModel model = after.get();
        assertFalse(model.getAlertSections().get(0).isSubscribed());
        assertTrue(model.getAlertSections().get(1).isSubscribed());
        assertEquals("Rovers", model.getTeams().get(2).getName());
        assertTrue(model.getTeams().get(2).isSubscribed());
        assertFalse(model.getTeams().get(1).isSubscribed());
    }

    private NotificationWrapperModel notifications() throws Exception {
        Result<NotificationWrapperModel> notifications = new Result<>();
        // Reads page 0 of the device's notifications.
        usecase.getNotifications(0, notifications);
        return notifications.get();
    }

    @Test
    public void notificationsAreDeletedOneByOneAndAll() throws Exception {
        NotificationWrapperModel first = notifications();
        assertEquals(3, first.getTotal());
        assertEquals("Open final: match point", first.getNotifications().get(1).getTitle());
        assertEquals(1706400000L, first.getNotifications().get(1).getStartTime());

        Result<Object> deleted = new Result<>();
        // Deleting m3, the second item, drops the total from 3 to 2 and moves m4 up to index 1.
        usecase.deleteNotification("m3", deleted);
        deleted.get();
        NotificationWrapperModel second = notifications();
        assertEquals(2, second.getTotal());
        assertEquals("m4", second.getNotifications().get(1).getGuid());

        Result<Object> again = new Result<>();
        // The same guid cannot be deleted twice; the second call must fail.
        usecase.deleteNotification("m3", again);
        again.error();

        Result<Object> all = new Result<>();
        usecase.deleteAllNotifications(all);
        all.get();
        // After deleting everything, the total is 0 rather than an error.
        assertEquals(0, notifications().getTotal());
    }

    @Test
    public void theRegionOfAKnownDeviceIsUpdated() throws Exception {
        Result<Boolean> known = new Result<>();
        // The registered device is known, so the update reports true.
        usecase.updateRegion(known);
        assertTrue(known.get());

        Result<Boolean> unknown = new Result<>();
        alertsOf("device-unknown").updateRegion(unknown);
        // An id the backend never registered makes the update fail.
        unknown.error();
    }

    @Test
    public void reminderSportsListTheirCompetitionsAndShows() throws Exception {
        Result<List<SportEntity>> sports = new Result<>();
        Result<SportReminderEntity> football = new Result<>();
        // Both requests are issued before either result is awaited, so they run at the same time
        // on the pool, each with its own Result.
        usecase.getAllReminderSports(sports);
        usecase.getSportReminer(1, football);

        assertEquals("Motorsport", sports.get().get(2).getName());
        assertEquals("Premier Football League", football.get().getCompetitions().get(0).getName());
        assertEquals("The Weekly Kick", football.get().getShows().get(0).getName());
    }
}
