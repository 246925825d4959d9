/*
 * Exercises the two details views against feed data. Movie details render a media and report play
 * and trailer clicks through MovieDetailsClickListener. Series details use a presenter and the
 * series-detail use case to fetch episodes and switch seasons. Both tests first load feed models
 * and map them to presentation models, then attach the view to an activity and read its visible
 * text.
 */
package com.garderio.media.details;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garderio.media.SdkTest;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.common.presentation.mapper.impl.MediaModelMapper;
import com.garderio.media.common.presentation.mapper.impl.SeasonModelMapper;
import com.garderio.media.common.presentation.mapper.impl.SeriesModelMapper;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.common.presentation.model.Series;
import com.garderio.media.detailswidget.view.listeners.MovieDetailsClickListener;
import com.garderio.media.detailswidget.view.presenter.SeriesDetailPresenterImpl;
import com.garderio.media.detailswidget.view.template.foxprototype.moviedetails.MovieDetailsView;
import com.garderio.media.detailswidget.view.template.foxprototype.seriesdetails.SeasonsView;
import com.garderio.media.detailswidget.view.template.foxprototype.seriesdetails.SeriesDetailsDefinitionGenerator;
import com.garderio.media.detailswidget.view.template.foxprototype.seriesdetails.SeriesDetailsViewImpl;
import com.garderio.media.domain.fox.interactors.FoxUsecaseFactory;
import com.garderio.media.widget.details.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DetailsWidgetTest extends SdkTest {

    @Test
    public void movieDetailsShowTheMovieAndReportPlayAndTrailer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<List<Media>> movies = new AtomicReference<>();
        // The mapper runs inside the callback, so movies holds presentation Media rather than
        // domain models.
        factory().getMediaListingUseCase().getAllMedias((list, e) -> movies.set(new MediaModelMapper().transform(list)));
        waitFor("the movies", () -> movies.get() != null);

        MovieDetailsView view = new MovieDetailsView(activity);
        activity.setContentView(view);
        List<String> clicks = new ArrayList<>();
        view.setMovieDetailsClickListener(new MovieDetailsClickListener() {
            @Override
            public void onPlayMovieClicked(Media media) {
                clicks.add("play " + media.getTitle());
            }

            @Override
            public void onWatchTrailerClicked(Media media) {
                clicks.add("trailer " + media.getTitle());
            }
        });
        view.displayMediaDetails(movies.get().get(1));
        // Advances the clock so that work the view posts after displayMediaDetails runs before the
        // text is read.
        advance(100);
        String screen = visibleText(view);
        assertTrue(screen, screen.contains("Cup night: extended highlights"));
        view.findViewById(R.id.bt_play_movie).performClick();
        view.findViewById(R.id.bt_watch_trailer).performClick();
        // A poster tap also counts as play, so the three clicks give play, trailer, play.
        view.findViewById(R.id.iv_media_poster).performClick();
        assertEquals("[play Cup night: extended highlights, trailer Cup night: extended highlights, "
                + "play Cup night: extended highlights]", clicks.toString());
    }

    @Test
    public void seriesDetailsFetchTheEpisodesAndSwitchSeasons() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FoxUsecaseFactory factory = factory();
        AtomicReference<List<Series>> series = new AtomicReference<>();
        factory.getMediaListingUseCase().getAllSeries((list, e) -> series.set(new SeriesModelMapper().transform(list)));
        waitFor("the series", () -> series.get() != null);

        SeriesDetailsViewImpl view = new SeriesDetailsViewImpl(activity);
        List<String> clicks = new ArrayList<>();
        // Each episode becomes a row from the given layout, and a tap reports the episode, its
        // position and a selected flag; only the title is kept.
        view.setDefinitionGenerator(new SeriesDetailsDefinitionGenerator(MediaImageLoaderFactory.getImageLoader(activity),
                (episode, position, selected) -> clicks.add(episode.getTitle()), R.layout.player_series_info_episode_item));
        activity.setContentView(view);
        SeriesDetailPresenterImpl presenter = new SeriesDetailPresenterImpl(factory.getSeriesDetailUseCase(), new SeasonModelMapper());
        // The presenter learns its view first, then the view gets its series and its presenter;
        // the episode fetch follows with no further call, as the wait below shows.
        presenter.setView(view);
        view.setSeries(series.get().get(0));
        view.setPresenter(presenter);
        // Only season one shows at first, so Derby day appears and The new coach does not.
        waitFor("season one", () -> visibleText(view).contains("Derby day"));
        String screen = visibleText(view);
        assertTrue(screen, screen.startsWith("Road to the Final"));
        assertFalse(screen, screen.contains("The new coach"));

        RecyclerView seasons = (SeasonsView) view.findViewById(R.id.seasonsview_fox_series_details);
        // Two seasons in the strip, matching the two-season grouping MediaDataTest checks for the
        // same feed.
        assertEquals(2, seasons.getAdapter().getItemCount());
        seasons.getChildAt(1).performClick();
        // The second season's list replaces the first, so the wait checks that season two's
        // episode is there and season one's is gone.
        waitFor("season two", () -> visibleText(view).contains("The new coach") && !visibleText(view).contains("Derby day"));
        // The last child of the details view is taken as the episode row, and its tap reaches the
        // generator's listener with The new coach.
        View episode = view.getChildAt(view.getChildCount() - 1);
        episode.performClick();
        assertEquals("[The new coach]", clicks.toString());
    }
}
