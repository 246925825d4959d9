package com.valroto.android.fsp.presentation.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valroto.android.fsp.data.configuration.FspFeedApiConfig;
import com.valroto.android.fsp.data.converter.FspMediaJsonConverter;
import com.valroto.android.fsp.data.model.FeedEntity;
import com.valroto.android.fsp.data.model.MpxFeedEntity;
import com.valroto.android.fsp.domain.interactor.FspDataCallback;
import com.valroto.android.fsp.domain.interactor.FspDetachableDataCallback;
import com.valroto.android.fsp.domain.interactor.FspDetachableMediaCallback;
import com.valroto.android.fsp.domain.interactor.FspUsecase;
import com.valroto.android.fsp.domain.interactor.FspUsecaseFactory;
import com.valroto.android.fsp.domain.model.FspBaseMediaModel;
import com.valroto.android.fsp.domain.model.ProgramMarkerModel;
import com.valroto.android.fsp.domain.util.FspDataCallbackList;
import com.valroto.android.fsp.domain.util.FspMediaCallbackList;
import com.valroto.android.fsp.presentation.event.OnQueryPlayingPosition;
import com.valroto.android.fsp.presentation.event.OnReturnPlayingPosition;
import com.valroto.android.fsp.presentation.event.ProgramUpdateEvent;
import com.valroto.android.fsp.presentation.mapper.FspBaseMediaModelMapper;
import com.valroto.android.fsp.presentation.mapper.FspCategoryModelMapper;
import com.valroto.android.fsp.presentation.mapper.ProgramMarkerModelMapper;
import com.valroto.android.fsp.presentation.model.FootballFixture;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.Program;
import com.valroto.android.fsp.presentation.model.ProgramMarker;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.VideoPlayerDetailsView;
import com.valroto.android.fsp.presentation.view.player.interactive.InteractiveDataManager;
import com.valroto.android.fsp.util.L;
import com.valroto.android.fsp.util.P;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.domain.interactors.MediaListingUseCase;
import com.garderio.media.domain.models.MediaModel;

import de.greenrobot.event.EventBus;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Presenter for the player details screen. It builds stats webview URLs from the media's football
 * fixture, loads program markers and keeps them live over a socket, and loads related videos with
 * the main media removed.
 */
public class VideoPlayerDetailsViewPresenterImpl
        extends BaseChildViewPresenter<VideoPlayerDetailsView, MainView> implements VideoPlayerDetailsViewPresenter {

    /**
     * Values passed to createStatsUrl as the skin and view query parameters.
     */
    public final static String STATS_SKIN_DARK = "dark";
    public final static String STATS_SKIN_LIGHT = "light";
    public final static String STATS_VIEW_TEAM = "team";
    public final static String STATS_VIEW_PLAYER = "player";

    private FspCategory relatedCategory;
    private ArrayList<Media> relatedMedias;
    private FspMedia mainMedia;
    private ProgramMarker programMarker;
    private String baseStatsUrl;
    private boolean isRelatedMediasFetched;
    private boolean isProgramMarkerFetched;
    private InteractiveDataManager interactiveDataManager;
    private Socket mmsInteractiveSocket;


    /*------------------------------------------
     *  For cleaning callbacks
     *------------------------------------------*/
    // use this class to store single callback?
    private FspDataCallbackList listDataCallbacks = new FspDataCallbackList();
    private FspMediaCallbackList listMediaCallbackList = new FspMediaCallbackList();


    /*------------------------------------------
     * Interactive Events handler related
     *------------------------------------------*/

    private Gson gsonInteractiveEvents;

    private static final String HANDLER_EXTRA_MARKER_ID = "markerId";
    private static final String HANDLER_EXTRA_PROGRAM_ID = "programId";
    private static final String HANDLER_EXTRA_MARKER = "marker";
    private static final String HANDLER_EXTRA_PROGRAM = "program";
    /**
     * The six codes must stay distinct because the handler's switch dispatches on them. Any
     * unmatched code is ignored.
     */
    private static final int MSG_ADD_MARKER = 3;
    private static final int MSG_REMOVE_MARKER = 6;
    private static final int MSG_UPDATE_MARKER = 7;
    private static final int MSG_ADD_PROGRAM = 5;
    private static final int MSG_REMOVE_PROGRAM = 4;
    private static final int MSG_UPDATE_PROGRAM = 8;
    private FspUsecase fspUsecase;

    // TODO check for memory leaks
    private Handler interactiveEventHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Every socket event therefore goes through the handler twice: once via post() to
            // parse it, then via sendMessage() to apply it. The change reaches
            // interactiveDataManager only after the current message has finished.
            switch (msg.what) {
                case MSG_ADD_MARKER:
                    handleAddMarkerMsg(msg);
                    break;
                case MSG_REMOVE_PROGRAM:
                    handleRemoveProgramMsg(msg);
                    break;
                case MSG_ADD_PROGRAM:
                    handleAddProgram(msg);
                    break;
                case MSG_REMOVE_MARKER:
                    handleRemoveMarkerMsg(msg);
                    break;
                case MSG_UPDATE_MARKER:
                    handleUpdateMarkerMsg(msg);
                    break;
                case MSG_UPDATE_PROGRAM:
                    handleUpdateProgram(msg);
                    break;
            }
        }
    };

    /**
     * fspMedia must not be null, because initFixture reads its fixture at once.
     */
    public VideoPlayerDetailsViewPresenterImpl(FspMedia fspMedia, FspUsecase fspUsecase) {
        this.mainMedia = fspMedia;
        this.fspUsecase = fspUsecase;
        initFixture();
    }

    /**
     * Returns "" when there is no fixture, and createStatsUrl reads that as "no stats". With
     * matchId 10, competitionId 8 and seasonId 5, the result ends in
     * "match_id=10&competition_id=8&season_id=5&cache=true".
     */
    public static String createStatsBaseUrl(FootballFixture fixture) {
        if (fixture == null) {
            return "";
        } else {
            StringBuilder builderBaseStatsUrl = new StringBuilder();
            builderBaseStatsUrl.append("http://production.foxplayasia.com/webview?match_id=")
                    .append(fixture.getMatchId())
                    .append("&competition_id=")
                    .append(fixture.getCompetitionId())
                    .append("&season_id=")
                    .append(fixture.getSeasonId())
                    .append("&cache=true");
            return builderBaseStatsUrl.toString();
        }
    }

    private void initFixture() {
        baseStatsUrl = createStatsBaseUrl(mainMedia.getFootballFixtureData());
    }

    @Override
    public String createStatsUrl(String view, String skin) {
        // Returns null when no fixture was available. Otherwise it appends the view and skin
        // parameters, e.g. view "team" and skin "dark" add "&view=team&skin=dark". Callers are
        // expected to pass the STATS_VIEW_ and STATS_SKIN_ constants.
        if (TextUtils.isEmpty(baseStatsUrl)) {
            return null;
        } else {
            String statsUrl = baseStatsUrl + "&view=" + view + "&skin=" + skin;
            return statsUrl;
        }
    }

    @Override
    public FootballFixture getFixtureData() {
        return mainMedia.getFootballFixtureData();
    }

    /**
     * Retrieves markers data from MMS
     *
     * @param url Service Url (not needed for this case)
     */
    @Override
    public void loadProgramMarker(String url) {
        isProgramMarkerFetched = false;
        fspUsecase.getProgramMarkers(mainMedia.getGuid(),
                listDataCallbacks.add(new FspDetachableDataCallback<>(new FspDataCallback<ProgramMarkerModel>() {

                    @Override
                    public void onDataLoaded(ProgramMarkerModel model, Exception e) {
                        // This is set on failure too, so isInitLoadingFinished reports that the
                        // request completed, not that it succeeded.
                        isProgramMarkerFetched = true;
                        // The manager is created even when loading fails, so view.setupMarkers
                        // never receives null. The socket is started only below, after the manager
                        // exists, so handler messages always find it set.
                        if (interactiveDataManager == null) {
                            interactiveDataManager = new InteractiveDataManager();
                        }
                        // On an error the socket is never opened and no programs are added, so the
                        // view gets an empty manager.
                        if (e == null) {
                            ProgramMarkerModelMapper mapper = new ProgramMarkerModelMapper();
                            programMarker = mapper.transform(model);
                            if (programMarker != null) {
                                initMMSSocket(programMarker);
                            }

                            interactiveDataManager.addPrograms(programMarker != null
                                    ? programMarker.getPrograms() : new ArrayList<Program>());
                        }
                        view.setupMarkers(interactiveDataManager);

                        // Both loadProgramMarker and loadRelatedVideos call onInitLoadingDone, so
                        // the view hears it once per completed load.
                        view.onInitLoadingDone();
                    }
                })));
    }

    @Override
    public void stopMMSSocket() {
        // MMS socket connection should be discontinued when its no longer need
        // hence, in this method, it should stop the socket service from running in its background
        if (mmsInteractiveSocket != null && mmsInteractiveSocket.connected()) {
            // Disconnects only a live socket. The registered listeners stay attached to the socket
            // object.
            mmsInteractiveSocket.disconnect();
        }
    }

    /**
     * Initiates a MMS socket connection
     *
     * @param programMarker a ProgramMarker object with relevant data and services
     */
    private void initMMSSocket(final ProgramMarker programMarker) {
        // once there is a valid program data from MMS,
        // the method is run to initiate a socket connection
        // through which interactive events will be received
        
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Lets Gson map snake_case keys from the socket payload, such as program_id, onto
        // camelCase fields of Program and Program.Marker.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        gsonInteractiveEvents = gsonBuilder.create();

        try {
            String url = P.getSettingValue("PREF_SETTING_INTERACTIVE_SOCKET_URL");

            mmsInteractiveSocket = IO.socket(url);
            mmsInteractiveSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {

                // Subscribes to the channel for this program marker. An id of 42 gives the channel
                // "media_42". This runs on every connect, including reconnects.
                @Override
                public void call(Object... args) {
                    // connection is successfully established

                    // subscribes to appropriate WebSocket channel as below
                    mmsInteractiveSocket.emit("subscribe", "media_" + programMarker.getId());
                }

            });

            // following are event listeners
            mmsInteractiveSocket.on("create marker", new GenericSocketListener() {
                @Override
                protected void onResponse(JSONObject data) {
                    onMarkerCreated(data);
                }

            });
            mmsInteractiveSocket.on("update marker", new GenericSocketListener() {
                @Override
                protected void onResponse(JSONObject data) {
                    onMarkerUpdated(data);
                }

            });
            mmsInteractiveSocket.on("delete marker", new GenericSocketListener() {
                @Override
                protected void onResponse(JSONObject data) {
                    onMarkerDeleted(data);
                }

            });
            mmsInteractiveSocket.on("create program", new GenericSocketListener() {
                @Override
                protected void onResponse(JSONObject data) {
                    onProgramCreated(data);
                }

            });
            mmsInteractiveSocket.on("update program", new GenericSocketListener() {
                @Override
                protected void onResponse(JSONObject data) {
                    onProgramUpdated(data);
                }

            });
            mmsInteractiveSocket.on("delete program", new GenericSocketListener() {
                @Override
                protected void onResponse(JSONObject data) {
                    onProgramDeleted(data);
                }

            });

            // Listeners are registered before connect() so that no event can arrive without a
            // handler.
            mmsInteractiveSocket.connect();
        } catch (URISyntaxException e1) {
            // prints out the stack trace of URISyntaxException thrown
            // when the url for MMS is invalid
            e1.printStackTrace();
        }
    }


    /**
     * Handles message indicating the removal of marker
     *
     * @param msg Message with necessary extras
     */
    private void handleRemoveMarkerMsg(android.os.Message msg) {
        Bundle data = msg.getData();
        long markerId = data.getLong(HANDLER_EXTRA_MARKER_ID);
        long programId = data.getLong(HANDLER_EXTRA_PROGRAM_ID);

        // Every handler mutates the shared manager and then republishes the whole program list
        // through EventBus.
        interactiveDataManager.deleteMarker(markerId, programId);

        notifyProgramListUpdate();
    }

    /**
     * Handles message indicating the update of marker
     *
     * @param msg Message with necessary extras
     */
    private void handleUpdateMarkerMsg(android.os.Message msg) {
        Bundle data = msg.getData();
        Program.Marker marker = (Program.Marker) data.getSerializable(HANDLER_EXTRA_MARKER);
        long programId = data.getLong(HANDLER_EXTRA_PROGRAM_ID);

        interactiveDataManager.updateMarker(marker, programId);

        notifyProgramListUpdate();
    }

    /**
     * Handles message indicating the update of program
     *
     * @param msg Message with necessary extras
     */
    private void handleUpdateProgram(android.os.Message msg) {
        Bundle data = msg.getData();
        Program program = (Program) data.getSerializable(HANDLER_EXTRA_PROGRAM);

        interactiveDataManager.updateProgram(program);

        notifyProgramListUpdate();
    }

    /**
     * Handles message indicating the addition of programs
     *
     * @param msg Message with list of programs
     */
    private void handleAddProgram(android.os.Message msg) {
        // msg.obj must hold a Collection of Program. onProgramCreated always sends a one-element
        // list.
        Collection<Program> listProgram = (Collection<Program>) msg.obj;

        interactiveDataManager.addPrograms(listProgram);

        notifyProgramListUpdate();
    }

    /**
     * Handles message indicating the removal of program
     *
     * @param msg Message with necessary extras
     */
    private void handleRemoveProgramMsg(android.os.Message msg) {
        Bundle data = msg.getData();
        long programId = data.getLong(HANDLER_EXTRA_PROGRAM_ID);

        interactiveDataManager.deleteProgram(programId);

        notifyProgramListUpdate();
    }

    /**
     * Handles message indicating the addition of markers
     *
     * @param msg Message with necessary extras
     */
    private void handleAddMarkerMsg(android.os.Message msg) {
        Bundle data = msg.getData();
        Program.Marker marker = (Program.Marker) data.getSerializable(HANDLER_EXTRA_MARKER);
        long programId = data.getLong(HANDLER_EXTRA_PROGRAM_ID);

        interactiveDataManager.addMarker(marker, programId);

        notifyProgramListUpdate();
    }

    /**
     * Parses data body of the socket request
     *
     * @param data JSONObject data from event listener (socket connection)
     */
    private void onMarkerCreated(JSONObject data) {
        // TODO: this method supports only a single property event
        // the subscription to MMS should support list of program marker events consideration in the future

        long programId = data.optLong("program_id");
        Gson gson = this.gsonInteractiveEvents;
        Program.Marker marker = gson.fromJson(data.toString(), Program.Marker.class);

        // optLong returns 0 when "program_id" is missing, so the marker is then filed under
        // program id 0.
        Message msg = new Message();
        msg.what = MSG_ADD_MARKER;

        Bundle mBundle = new Bundle();
        mBundle.putSerializable(HANDLER_EXTRA_MARKER, marker);
        mBundle.putLong(HANDLER_EXTRA_PROGRAM_ID, programId);
        msg.setData(mBundle);

        interactiveEventHandler.sendMessage(msg);
    }

    /**
     * Parses data body of the socket request
     *
     * @param data JSONObject data from event listener (socket connection)
     */
    private void onMarkerUpdated(JSONObject data) {
        // TODO: this method supports only a single property event
        // the subscription to MMS should support list of program marker events consideration in the future

        long programId = data.optLong("program_id");
        Gson gson = this.gsonInteractiveEvents;
        Program.Marker marker = gson.fromJson(data.toString(), Program.Marker.class);

        Message msg = new Message();
        msg.what = MSG_UPDATE_MARKER;

        Bundle mBundle = new Bundle();
        mBundle.putSerializable(HANDLER_EXTRA_MARKER, marker);
        mBundle.putLong(HANDLER_EXTRA_PROGRAM_ID, programId);
        msg.setData(mBundle);

        interactiveEventHandler.sendMessage(msg);
    }

    @Override
    public void notifyProgramListUpdate() {
        EventBus.getDefault().post(new ProgramUpdateEvent(interactiveDataManager.getPrograms()));
    }

    /**
     * Parses data body of the socket request
     *
     * @param data JSONObject data from event listener (socket connection)
     */
    private void onMarkerDeleted(JSONObject data) {
        // TODO: this method supports only a single property event
        // the subscription to MMS should support list of program marker events consideration in the future

        long programId = data.optLong("program_id");
        // "id" is the marker's id here, while "program_id" names its program. Either one becomes 0
        // if absent.
        long markerId = data.optLong("id");

        // This posts the program list as it stands now. The removal itself is applied later, when
        // MSG_REMOVE_MARKER is handled.
        notifyProgramListUpdate();

        Message msg = new Message();
        msg.what = MSG_REMOVE_MARKER;

        Bundle mBundle = new Bundle();
        mBundle.putLong(HANDLER_EXTRA_MARKER_ID, markerId);
        mBundle.putLong(HANDLER_EXTRA_PROGRAM_ID, programId);
        msg.setData(mBundle);

        interactiveEventHandler.sendMessage(msg);

    }

    /**
     * Parses data body of the socket request
     *
     * @param data JSONObject data from event listener (socket connection)
     */
    private void onProgramCreated(JSONObject data) {
        // TODO: this method supports only a single property event
        // the subscription to MMS should support list of program marker events consideration in the future

        Gson gson = this.gsonInteractiveEvents;
        Program program = gson.fromJson(data.toString(), Program.class);

        // A program is sent as a one-element list in msg.obj rather than in a Bundle, because
        // handleAddProgram reads a collection.
        List<Program> listPrograms = Arrays.asList(program);

        Message msg = new Message();
        msg.what = MSG_ADD_PROGRAM;
        msg.obj = listPrograms;

        interactiveEventHandler.sendMessage(msg);

    }

    /**
     * Parses data body of the socket request
     *
     * @param data JSONObject data from event listener (socket connection)
     */
    private void onProgramUpdated(JSONObject data) {
        // TODO: this method supports only a single property event
        // the subscription to MMS should support list of program marker events consideration in the future

        Gson gson = this.gsonInteractiveEvents;
        Program program = gson.fromJson(data.toString(), Program.class);

        Message msg = new Message();
        msg.what = MSG_UPDATE_PROGRAM;

        Bundle mBundle = new Bundle();
        mBundle.putSerializable(HANDLER_EXTRA_PROGRAM, program);
        msg.setData(mBundle);
        interactiveEventHandler.sendMessage(msg);

    }

    /**
     * Parses data body of the socket request
     *
     * @param data JSONObject data from event listener (socket connection)
     */
    private void onProgramDeleted(JSONObject data) {
        // TODO: this method supports only a single property event
        // the subscription to MMS should support list of program marker events consideration in the future

        long programId = data.optLong("id");

        // This posts the list before the program is removed. The removal follows when
        // MSG_REMOVE_PROGRAM is handled.
        notifyProgramListUpdate();

        Message msg = new Message();
        msg.what = MSG_REMOVE_PROGRAM;

        Bundle mBundle = new Bundle();
        mBundle.putLong(HANDLER_EXTRA_PROGRAM_ID, programId);
        msg.setData(mBundle);
        interactiveEventHandler.sendMessage(msg);

    }

    /**
     * Socket.IO listeners run on the socket's own thread, so every event is handed to
     * interactiveEventHandler and onResponse runs on the thread that owns that handler. Events
     * whose first argument is not a JSONObject are dropped without logging.
     */
    private abstract class GenericSocketListener implements Emitter.Listener {

        @Override
        public void call(Object... args) {

            if (args[0] instanceof JSONObject) {
                L.get("D.Vu").d("websocket message " + args[0]);

                // The following codes are run on the main thread (UI thread)

                interactiveEventHandler.post(new Runnable() {

                    // Reads args[0] later on the handler's thread, after call() has returned.
                    @Override
                    public void run() {
                        onResponse((JSONObject) args[0]);
                    }

                });
            }
        }

        protected abstract void onResponse(JSONObject eventData);

    }

    /**
     * Matched by EventBus by its onEvent name. It answers a position query by posting the view's
     * current playing position.
     */
    public void onEvent(OnQueryPlayingPosition event) {
        EventBus.getDefault()
                .post(new OnReturnPlayingPosition(view.getPlayingPosition()));
    }

    @Override
    public void onChildViewEnter() {

    }

    @Override
    public void onChildViewExit() {

    }

    /**
     * True only after both the marker load and the related-video load have completed, whether they
     * succeeded or failed.
     */
    @Override
    public boolean isInitLoadingFinished() {
        // TODO: to write more future logics here
        return isProgramMarkerFetched && isRelatedMediasFetched;
    }

    @Override
    public ProgramMarker getProgramMarker() {
        return this.programMarker;
    }

    @Override
    public void onDestroy() {
        // TODO remove this method from interactive... fragment...

        listDataCallbacks.detach();
        // Detaches the pending data and media callbacks, then closes the socket, which also stops
        // one still connecting.
        listMediaCallbackList.detach();
        if (mmsInteractiveSocket != null) {
            mmsInteractiveSocket.disconnect();
        }

    }

    /**
     * Retrieves listing of related videos from MPX
     *
     * @param url Service url
     * @param mainMediaGuid main media guid that will be excluded if present
     */
    @Override
    public void loadRelatedVideos(String url, final String mainMediaGuid) {

        Map<String, List<FeedEntity>> map = new HashMap<String, List<FeedEntity>>();
        FeedEntity feedEntity = new MpxFeedEntity();
        feedEntity.setUrl(url);
        // Use the current main media's url, to fetch all medias under "Related Videos"
        relatedCategory = PresentationUtils.createRelatedVideoCategory();
        // The related category's id is the only key in the map, and its one feed is the MPX URL
        // passed in.
        map.put(relatedCategory.getId(), Arrays.asList(feedEntity));

        FspFeedApiConfig feedApiConfig = new FspFeedApiConfig(map, new FspMediaJsonConverter(), false);

        FspUsecaseFactory fspUsecaseFactory = new FspUsecaseFactory(
                Executors.newCachedThreadPool(),
                new AndroidMainThreadExecutor(),
                feedApiConfig
        );
        fspUsecaseFactory.getMediaListingUseCase().getAllMedias(
                new FspCategoryModelMapper().reverseTransform(relatedCategory), // get the model
                relatedCategory,           // get the view object
                // store all callbacks in list so they can be detached
                listMediaCallbackList.add(
                        new FspDetachableMediaCallback<>(new MediaListingUseCase.MediaCallback<MediaModel>() {
                            @Override
                            public void onMediaListingLoaded(List<MediaModel> list, Exception e) {
                                // relatedMedias is replaced by an empty list before the result is
                                // checked. After a failed load, getRelatedMedias returns an empty
                                // list; before any load it returns null.
                                isRelatedMediasFetched = true;
                                relatedMedias = new ArrayList<>();
                                if (e == null && list != null) {
                                    list = filterMainMedia(list, mainMediaGuid);
                                    FspBaseMediaModelMapper mapper = new FspBaseMediaModelMapper();
                                    relatedMedias = (ArrayList<Media>) mapper.transform(list);
                                }
                                // The view is told on both success and failure, so it can stop
                                // waiting either way.
                                view.onRelatedMediasLoaded(relatedMedias);
                                view.onInitLoadingDone();
                            }
                        })));
    }

    /**
     * Removes every entry whose guid equals mainMediaGuid, in place, and returns the same list. A
     * null mainMediaGuid leaves the list unchanged. Non-null entries must be FspBaseMediaModel, or
     * the cast fails.
     */
    private List<MediaModel> filterMainMedia(List<MediaModel> sourceList, String mainMediaGuid) {
        if (mainMediaGuid != null) {
            for (int i = 0; i < sourceList.size(); i++) {
                MediaModel mediaModel = sourceList.get(i);
                if (mediaModel != null) {
                    String guid = ((FspBaseMediaModel) mediaModel).getGuid();
                    if (mainMediaGuid.equals(guid)) {
                        // The decrement checks again the element that shifted into slot i, so
                        // duplicates next to each other are all removed. For [A, M, M, B] with M
                        // as the main guid, the result is [A, B].
                        sourceList.remove(i--);
                    }
                }
            }
        }
        return sourceList;
    }

    @Override
    public ArrayList<Media> getRelatedMedias() {
        return relatedMedias;
    }

}
