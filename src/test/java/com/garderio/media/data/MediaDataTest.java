/*
 * Checks the data layer through the use case factory. The listing and series-detail use cases
 * fetch feeds in the background and hand their results to callbacks, which the tests capture in
 * AtomicReferences and poll with waitFor before asserting. One test reads movies, series and
 * seasons; the other marks a feed as failing and checks that an error reaches the callback, and
 * that an unknown series gives an empty season list.
 */
package com.garderio.media.data;

import com.garderio.media.SdkTest;
import com.garderio.media.domain.fox.interactors.FoxUsecaseFactory;
import com.garderio.media.domain.models.MediaModel;
import com.garderio.media.domain.models.SeasonModel;
import com.garderio.media.domain.models.SeriesModel;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

public class MediaDataTest extends SdkTest {

    @Test
    public void listsMoviesAndSeriesAndGroupsTheEpisodesOfASeriesBySeason() throws Exception {
        FoxUsecaseFactory factory = factory();
        // Each reference carries a result from the callback to the test thread, and null means the
        // request has not answered yet.
        AtomicReference<List<MediaModel>> movies = new AtomicReference<>();
        AtomicReference<List<SeriesModel>> series = new AtomicReference<>();
        AtomicReference<List<SeasonModel>> seasons = new AtomicReference<>();
        factory.getMediaListingUseCase().getAllMedias((list, e) -> movies.set(list));
        factory.getMediaListingUseCase().getAllSeries((list, e) -> series.set(list));
        factory.getSeriesDetailUseCase().getEpisodeOfASeries("s1", (list, e) -> seasons.set(list));
        // All three requests run at once, so the test waits until every reference is set, not just
        // any one.
        waitFor("the feeds", () -> movies.get() != null && series.get() != null && seasons.get() != null);

        MediaModel first = movies.get().get(0);
        assertEquals("City v Rovers: all the goals", first.getTitle());
        assertEquals("http://link.video-cdn.example/s/clip-1", first.getContents().get(0).getUrl());
        assertEquals(640, first.getThumbnails().get(0).getWidth());
        assertEquals("Paddock Stories", series.get().get(1).getTitle());
        // The episodes of s1 fall into two seasons, and within a season they come in the order
        // asserted below.
        assertEquals(2, seasons.get().size());
        assertEquals("Pre-season", seasons.get().get(0).getListEpisodes().get(0).getTitle());
        assertEquals("Derby day", seasons.get().get(0).getListEpisodes().get(1).getTitle());
        assertEquals("The new coach", seasons.get().get(1).getListEpisodes().get(0).getTitle());
    }

    @Test
    public void aFailingFeedReachesTheCallbackAsAnErrorAndAnUnknownSeriesHasNoSeasons() throws Exception {
        // The switch is keyed by the feed URL without its query, and it is set before the factory
        // is created, so the first fetch already fails.
        backend.Backend.setFeedFailing(FEEDS + "football", true);
        FoxUsecaseFactory factory = factory();
        AtomicReference<Exception> error = new AtomicReference<>();
        AtomicReference<List<SeasonModel>> seasons = new AtomicReference<>();
        // Only the error is kept; the list argument is ignored.
        factory.getMediaListingUseCase().getAllMedias((list, e) -> error.set(e));
        factory.getSeriesDetailUseCase().getEpisodeOfASeries("s9", (list, e) -> seasons.set(list));
        waitFor("both answers", () -> error.get() != null && seasons.get() != null);
        // An unknown id gives an empty list rather than an error, so seasons gets set, with size
        // 0.
        assertEquals(0, seasons.get().size());
    }
}
