/*
 * Tests two of the player's overlays. The first loads the movie list, makes the second movie
 * playable and starts it through a Player presenter in a MediaPlayerWidget. It then opens and
 * closes the movie info panel from the top bar's right button and checks that the back button
 * fires the exit listener. The second chains two asynchronous use case calls to build the first
 * series with its seasons. It binds that series to a series info view and a subtitle options view
 * stacked in one layout, then checks their text, the checked episode and the order of picks
 * reported by clicks.
 */
package com.garderio.media.player;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.garderio.media.SdkTest;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.common.presentation.mapper.impl.MediaModelMapper;
import com.garderio.media.common.presentation.mapper.impl.SeasonModelMapper;
import com.garderio.media.common.presentation.mapper.impl.SeriesModelMapper;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.common.presentation.model.Season;
import com.garderio.media.common.presentation.model.Series;
import com.garderio.media.detailswidget.view.template.foxprototype.seriesdetails.SeriesDetailsViewImpl;
import com.garderio.media.domain.fox.interactors.FoxUsecaseFactory;
import com.garderio.media.domain.interactors.impl.SimplePrepareMediaStreamingUseCase;
import com.garderio.media.widget.models.SubtitleOptionsCategory;
import com.garderio.media.widget.models.SubtitleOptionsItem;
import com.garderio.media.widget.overlayview.SubtitleOptionsDefinitionGenerator;
import com.garderio.media.widget.overlayview.SubtitleOptionsView;
import com.garderio.media.widget.overlayview.impl.PlayerSeriesInfoView;
import com.garderio.media.widget.player.MediaPlayerWidget;
import com.garderio.media.widget.player.R;
import com.garderio.media.widget.player.impl.AndroidPlayerView;
import com.garderio.media.widget.player.videoview.MatchParentSizeMode;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PlayerOverlaysTest extends SdkTest {

    @Test
    public void theTopBarInfoIconOpensAndClosesTheMovieInfoAndBackExitsThePlayer() throws Exception {
        AtomicReference<List<Media>> movies = new AtomicReference<>();
        // The callback may run on another thread; the AtomicReference hands the mapped list to the
        // waitFor poll. The error argument is ignored, so a failed load shows up as a timeout.
        factory().getMediaListingUseCase().getAllMedias((list, e) -> movies.set(new MediaModelMapper().transform(list)));
        waitFor("the movies", () -> movies.get() != null);
        // The second movie, whose title "Cup night: extended highlights" is what the info panel
        // must show.
        Media movie = movies.get().get(1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        playable(activity, movie.getContents().get(0).getUrl(), 60000);
        Player presenter = new Player(activity, new SimplePrepareMediaStreamingUseCase());
        MediaPlayerWidget widget = player(activity,
                new AndroidPlayerView.Builder(activity).setVideoSizeMode(new MatchParentSizeMode()).build(), presenter);
        presenter.setMedia(movie);
        presenter.startPlay();
        waitFor("playing", widget::isPlaying);
        View info = widget.findViewById(R.id.media_detail_view);
        // The title must not be visible before the button is pressed, so the later check proves
        // the click is what showed it.
        assertFalse(visibleText(widget).contains("Cup night: extended highlights"));

        // The controls are shown first, so the top bar buttons are clicked with the controls
        // showing.
        widget.showMediaControls();
        widget.findViewById(R.id.tv_player_topbar_right_btn).performClick();
        // Runs whatever the click posted with a delay of up to 400 ms before the panel is read.
        advance(400);
        assertTrue(visibleText(info), visibleText(info).contains("Cup night: extended highlights"));
        widget.findViewById(R.id.tv_player_topbar_right_btn).performClick();
        advance(400);
        // The second click on the same button must hide the panel again.
        assertFalse(info.isShown());

        AtomicReference<Boolean> exited = new AtomicReference<>(false);
        presenter.setOnMediaWidgetExitListener(() -> exited.set(true));
        widget.findViewById(R.id.tv_player_topbar_back).performClick();
        // Checked straight after the click without running the looper, so the exit listener must
        // be called within the click itself.
        assertTrue(exited.get());
    }

    @Test
    public void seriesInfoListsTheSeasonOfTheEpisodeAndSubtitleOptionsReportTheirPick() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FoxUsecaseFactory factory = factory();
        AtomicReference<Series> series = new AtomicReference<>();
        // The series is published only after its seasons are attached in the inner callback, so
        // waitFor never sees a series without seasons.
        factory.getMediaListingUseCase().getAllSeries((list, e) -> {
            Series first = new SeriesModelMapper().transform(list).get(0);
            factory.getSeriesDetailUseCase().getEpisodeOfASeries(first.getId(), (seasons, error) -> {
                // The double cast only changes the generic type of the mapper's result; its
                // elements are used as Season without a check.
                first.setSeasons((List<Season>) (List) new SeasonModelMapper().transform(seasons));
                series.set(first);
            });
        });
        waitFor("the series", () -> series.get() != null);

        // One list records picks from both views, so the final assertion also checks their order:
        // the episode first, the subtitle second.
        List<String> picks = new ArrayList<>();
        PlayerSeriesInfoView seriesInfo = new PlayerSeriesInfoView(activity);
        seriesInfo.setEventListener(episode -> picks.add(episode.getTitle()));
        SubtitleOptionsView subtitles = new SubtitleOptionsView(activity);
        subtitles.setDefinitionGenerator(new SubtitleOptionsDefinitionGenerator(item -> picks.add(item.getTitle())));
        Map<SubtitleOptionsCategory, List<SubtitleOptionsItem>> options = new LinkedHashMap<>();
        options.put(new SubtitleOptionsCategory("Subtitles"), Arrays.asList(new SubtitleOptionsItem("en"),
                new SubtitleOptionsItem("th"), new SubtitleOptionsItem("Off")));
        // Vertical layout with fixed heights of 900 and 600 (a width of -1 is MATCH_PARENT), so
        // both views get room to lay out their rows.
        ViewGroup screen = new android.widget.LinearLayout(activity);
        ((android.widget.LinearLayout) screen).setOrientation(android.widget.LinearLayout.VERTICAL);
        screen.addView(seriesInfo, new ViewGroup.LayoutParams(-1, 900));
        screen.addView(subtitles, new ViewGroup.LayoutParams(-1, 600));
        activity.setContentView(screen);
        // The check on the episode list below expects adapter position 1 to be checked after
        // binding with "e2".
        seriesInfo.bind(series.get(), "e2", MediaImageLoaderFactory.getImageLoader(activity));
        subtitles.bind(options);
        // Runs the layout and binding work the binds posted before the text is read.
        advance(100);

        String text = visibleText(screen);
        // The trailing newline makes "Road to the Final" match a whole TextView. Episodes from the
        // bound episode's season are listed, while "The new coach" must not appear.
        assertTrue(text, text.contains("Road to the Final\n") && text.contains("Pre-season") && text.contains("Derby day"));
        assertFalse(text, text.contains("The new coach"));
        // The category header comes first, followed by its items in insertion order, each as its
        // own TextView.
        assertTrue(text, text.contains("Subtitles\nen\nth\nOff"));
        SeriesDetailsViewImpl episodes = seriesInfo.findViewById(R.id.cv_player_info_episode_list);
        assertTrue(episodes.getDataAdapter().isItemChecked(1));
        // Child 0 of the episode list reports "Pre-season". Child 2 of the subtitle view is "th",
        // because child 0 is the "Subtitles" header and child 1 is "en".
        episodes.getChildAt(0).performClick();
        subtitles.getChildAt(2).performClick();
        assertEquals("[Pre-season, th]", picks.toString());
    }
}
