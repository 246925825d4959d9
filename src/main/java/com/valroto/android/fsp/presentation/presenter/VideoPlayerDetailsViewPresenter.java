/*
 * Contract for the video details screen's presenter as a child of the main view. It exposes the
 * related media, the fixture and the program marker, and loads related videos and the marker by
 * media guid. It also builds a stats URL from a feed URL and a channel id, and declares
 * stopMMSSocket and onDestroy.
 */
package com.valroto.android.fsp.presentation.presenter;

import com.valroto.android.fsp.presentation.model.FootballFixture;
import com.valroto.android.fsp.presentation.model.ProgramMarker;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.VideoPlayerDetailsView;
import com.garderio.media.common.presentation.model.Media;

import java.util.ArrayList;

public interface VideoPlayerDetailsViewPresenter extends ChildViewPresenter<VideoPlayerDetailsView, MainView> {

    boolean isInitLoadingFinished();
    ArrayList<Media> getRelatedMedias();
    FootballFixture getFixtureData();
    ProgramMarker getProgramMarker();
    void loadRelatedVideos(String mediaGuid, String feedUrl);
    void loadProgramMarker(String mediaGuid);
    String createStatsUrl(String feedUrl, String channelId);
    void notifyProgramListUpdate();
    void stopMMSSocket();

    @Override
    void onDestroy();
}
