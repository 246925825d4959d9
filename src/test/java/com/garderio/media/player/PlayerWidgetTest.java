/*
 * Plays the first movie twice, once through AndroidPlayerView and once through
 * AndroidTexturePlayerView. Each round builds its own activity, presenter and widget. The test
 * checks the progress indicator, playing state, link, duration and position, the play/pause
 * toggle, and that the presenter records the seek without errors. A second test taps seek bar
 * buttons before the bar has had any update.
 */
package com.garderio.media.player;

import android.app.Activity;

import com.garderio.media.SdkTest;
import com.garderio.media.common.presentation.mapper.impl.MediaModelMapper;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.domain.interactors.impl.SimplePrepareMediaStreamingUseCase;
import com.garderio.media.widget.overlayview.impl.SimpleMediaSeekbarImpl;
import com.garderio.media.widget.player.MediaPlayerWidget;
import com.garderio.media.widget.player.PlayerView;
import com.garderio.media.widget.player.R;
import com.garderio.media.widget.player.impl.AndroidPlayerView;
import com.garderio.media.widget.player.impl.AndroidTexturePlayerView;
import com.garderio.media.widget.player.videoview.MatchParentSizeMode;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PlayerWidgetTest extends SdkTest {

    @Test
    public void playsPausesAndSeeksAMovieThroughBothPlayerViews() throws Exception {
        AtomicReference<List<Media>> movies = new AtomicReference<>();
        factory().getMediaListingUseCase().getAllMedias((list, e) -> movies.set(new MediaModelMapper().transform(list)));
        waitFor("the movies", () -> movies.get() != null);
        Media movie = movies.get().get(0);
        String url = movie.getContents().get(0).getUrl();

        // Round 0 builds AndroidPlayerView and round 1 AndroidTexturePlayerView; everything else
        // in the round is identical.
        for (int texture = 0; texture < 2; texture++) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            playable(activity, url, 300000);
            PlayerView playerView = texture == 0 ? new AndroidPlayerView.Builder(activity).setVideoSizeMode(new MatchParentSizeMode()).build()
                    : new AndroidTexturePlayerView.Builder(activity).setVideoSizeMode(new MatchParentSizeMode()).build();
            Player presenter = new Player(activity, new SimplePrepareMediaStreamingUseCase());
            MediaPlayerWidget widget = player(activity, playerView, presenter);
            presenter.setMedia(movie);
            presenter.startPlay();
            // Checked straight after startPlay, before playback has begun; after the seek it must
            // be hidden again.
            assertTrue(widget.findViewById(R.id.pb_media_progress).isShown());
            waitFor("playing", widget::isPlaying);
            // Advances the looper clock by 5000 ms. The widget reports duration and position in
            // the same unit here: a duration of 300 and, after those 5000 ms, a position of at
            // least 5.
            advance(5000);
            assertEquals(url, widget.getCurrentVideoLink().getVideoUrl());
            assertEquals(300, widget.getMediaDuration());
            assertTrue(String.valueOf(widget.getCurrentPlayingPosition()), widget.getCurrentPlayingPosition() >= 5);

            widget.showMediaControls();
            advance(500);
            assertTrue(widget.isMediaControlsShowing());
            // The same button pauses and resumes, and isPlaying is read straight after each click,
            // so the toggle takes effect within the click.
            widget.findViewById(R.id.iv_overlay_media_control_btn_play).performClick();
            assertFalse(widget.isPlaying());
            widget.findViewById(R.id.iv_overlay_media_control_btn_play).performClick();
            assertTrue(widget.isPlaying());
            widget.seekTo(60);
            advance(100);
            // The presenter records a seek as "<url>@<position>", so seekTo(60) on this movie must
            // add url + "@60".
            assertTrue(presenter.seeks.toString(), presenter.seeks.contains(url + "@60"));
            assertFalse(widget.findViewById(R.id.pb_media_progress).isShown());
            assertTrue(presenter.errors.toString(), presenter.errors.isEmpty());
        }
    }

    @Test
    public void theSeekBarTakesTapsBeforeItsFirstUpdate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleMediaSeekbarImpl bar = new SimpleMediaSeekbarImpl.Builder(activity).build();
        activity.setContentView(bar);
        bar.findViewById(R.id.iv_player_fullscreen).performClick();
        // There is no assertion: the test passes as long as the fullscreen and play taps throw
        // nothing on a bar that has never been given a position.
        bar.findViewById(R.id.iv_player_seekbar_btn_play).performClick();
    }
}
