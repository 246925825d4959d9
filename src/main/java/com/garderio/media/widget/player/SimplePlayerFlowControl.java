/*
 * Keeps an ordered playlist of PlayingStatus entries, one per standalone media or one per episode
 * of a series, and a cursor that starts at -1 to mean nothing has started. getNextPlayingStatus
 * moves the cursor forward and resets the entry it lands on. Past the end it either wraps to the
 * first entry after resetting everything, when repeating, or returns null. The query methods read
 * the same cursor, so resetState rewinds the cursor and the entries together.
 */
package com.garderio.media.widget.player;

import com.garderio.media.common.presentation.model.Episode;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.common.presentation.model.MediaPlayingInfo;
import com.garderio.media.common.presentation.model.Series;
import com.garderio.media.widget.player.exception.NoVideoSourceFoundException;
import com.garderio.media.widget.player.models.PlayingStatus;

import java.util.ArrayList;
import java.util.List;

public class SimplePlayerFlowControl implements PlayerFlowControl {

    /**
     * -1 means not started; a value at or past the list size means the playlist has run out.
     */
    private int currentPlayingIndex = -1;
    private List<PlayingStatus> medias;
    private boolean shouldRepeat = false;

    public SimplePlayerFlowControl(Media media, boolean shouldRepeat) {
        this.shouldRepeat = shouldRepeat;
        addMediaToPlay(media);
    }

    public SimplePlayerFlowControl(Series series, List<Episode> seasons, boolean shouldRepeat) {
        this.shouldRepeat = shouldRepeat;
        addSeriesToPlay(series, seasons);
    }

    public SimplePlayerFlowControl(boolean shouldRepeat) {
        this.shouldRepeat = shouldRepeat;
    }

    @Override
    public PlayingStatus getNextPlayingStatus() throws NoVideoSourceFoundException {
        if (isPlaylistEmpty()) {
            throw new NoVideoSourceFoundException("Playlist is emptied");
        }

        PlayingStatus playingStatus = null;
        // The cursor moves before the lookup, so the first call after -1 returns entry 0.
        currentPlayingIndex++;

        if (currentPlayingIndex < 0) {
            // Index still before the playlist start: nothing to play
        } else if (currentPlayingIndex >= medias.size()) {
            // With three entries and repeat on, a call at index 2 moves to 3, resets every entry
            // and the cursor, then returns entry 0; with repeat off it returns null and each
            // further call keeps growing the index.
            if (shouldRepeat) {
                resetState();
                currentPlayingIndex = 0;
                playingStatus = medias.get(currentPlayingIndex);
            }
        } else {
            playingStatus = medias.get(currentPlayingIndex);
            // The chosen entry is reset so a replay starts from a clean state.
            playingStatus.resetState();
        }
        return playingStatus;
    }

    @Override
    public void addMediaToPlay(Media media) {
        if (medias == null) {
            medias = new ArrayList<>();
        }
        // A standalone media is both the container and the current media of its entry.
        medias.add(new PlayingStatus(media, media));
    }

    @Override
    public void addSeriesToPlay(Series series, List<Episode> seasons) {
        if (medias == null) {
            medias = new ArrayList<>();
        }

        if (seasons != null) {
            for (Episode episode : seasons) {
                medias.add(new PlayingStatus(series, episode));
            }
        }
    }

    public void setStartPlayingIndex(int index) {
        // While the list is null any non-negative index passes; because getNextPlayingStatus
        // increments first, a start index of 1 makes the next call return entry 2.
        if (index >= 0 && (medias == null || index < medias.size())) {
            currentPlayingIndex = index;
        } else {
            throw new IllegalArgumentException("Start index must be inside playlist ranage");
        }
    }

    public int getCurrentPlayingIndex() {
        return currentPlayingIndex;
    }

    @Override
    public void clearPlaylist() {
        if (medias != null) {
            // The cursor is kept, but with the list empty getNextPlayingStatus throws.
            medias.clear();
        }
    }

    @Override
    public PlayingStatus getCurrentPlayingStatus() {
        if (currentPlayingIndex >= 0 && currentPlayingIndex < medias.size()) {
            return medias.get(currentPlayingIndex);
        }
        return null;
    }

    @Override
    public void putMediaPlayingInfo(Media playingMedia, MediaPlayingInfo mediaPlayingInfo) {
        for (PlayingStatus playingStatus : medias) {
            // Only the first entry whose current media equals the given one receives the info.
            if (playingStatus.getCurrentPlayingMedia().equals(playingMedia)) {
                playingStatus.addMediaPlayingInfo(playingMedia, mediaPlayingInfo);
                break;
            }
        }
    }

    @Override
    public boolean isPlaylistStarted() {
        return currentPlayingIndex > -1;
    }

    @Override
    public boolean isPlaylistEmpty() {
        return medias == null || medias.isEmpty();
    }

    @Override
    public boolean isPlaylistFinished() {
        return !isPlaylistEmpty() && currentPlayingIndex >= medias.size();
    }

    @Override
    public void resetState() {
        currentPlayingIndex = -1;
        if (medias != null) {
            for (PlayingStatus status : medias) {
                status.resetState();
            }
        }
    }

}
