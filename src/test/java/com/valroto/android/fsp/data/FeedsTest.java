/*
 * Checks how a section's listing is assembled from its MPX media feeds and NMS article feeds, and
 * also the EPG and article-details paths. The usecase helper maps category "101" to the given
 * feeds and builds the listing use case, and list runs getAllMedias into a Result. Responses come
 * from the test backend, keyed by feed URL, and Backend flags make a feed empty or failing. The
 * guids and titles helpers flatten a listing into one string, so a single assertion fixes both the
 * content and the order.
 */
package com.valroto.android.fsp.data;

import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;
import com.garderio.media.domain.models.MediaModel;
import com.valroto.android.fsp.AppTest;
import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.data.configuration.FspFeedApiConfig;
import com.valroto.android.fsp.data.converter.FspMediaJsonConverter;
import com.valroto.android.fsp.data.datastore.FspCloudDataStore;
import com.valroto.android.fsp.data.model.EpgEntity;
import com.valroto.android.fsp.data.model.FeedEntity;
import com.valroto.android.fsp.domain.interactor.FspBaseMediaListingUsecaseImpl;
import com.valroto.android.fsp.domain.interactor.FspUsecaseFactory;
import com.valroto.android.fsp.domain.interactor.FspUsecaseImpl;
import com.valroto.android.fsp.domain.model.ArticleModel;
import com.valroto.android.fsp.domain.model.FspBaseMediaModel;
import com.valroto.android.fsp.domain.model.FspCategoryModel;
import com.valroto.android.fsp.domain.model.FspMediaModel;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The media (MPX) and article (NMS) feeds of a section, the EPG and an article's details. */
public class FeedsTest extends AppTest {

    /**
     * The tests append a feed name and query to each base, and the backend answers by the full
     * URL.
     */
    private static final String MPX = "http://feed.theplatform.com/f/fsp/";
    private static final String NMS = "http://nms.sports-app.example/api/articles/";

    private static FeedEntity feed(String type, String url) {
        FeedEntity feed = FeedEntity.createFeedEntity(type);
        feed.setType(type);
        feed.setUrl(url);
        return feed;
    }

    /** A section's listing, as the page and section presenters build it through FspUsecaseFactory. */
    private static FspBaseMediaListingUsecaseImpl usecase(FeedEntity... feeds) {
        // The feeds are registered under id "101", the same id HIGHLIGHTS carries and the tests
        // pass to getAllMedias, so that the config finds them.
        Map<String, List<FeedEntity>> map = new HashMap<>();
        map.put("101", Arrays.asList(feeds));
        return new FspUsecaseFactory(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(),
                new FspFeedApiConfig(map, new FspMediaJsonConverter(), false)).getMediaListingUseCase();
    }

    private static Result<List<MediaModel>> list(FeedEntity... feeds) {
        Result<List<MediaModel>> result = new Result<>();
        // Result.media adapts the Result to the callback type the listing use case expects.
        usecase(feeds).getAllMedias(HIGHLIGHTS, "101", Result.media(result));
        return result;
    }

    /**
     * Although it is declared after list(), a static final like this is set when the class loads,
     * before any test runs.
     */
    private static final FspCategoryModel HIGHLIGHTS = new FspCategoryModel("101", "Highlights", "Clips Feed");

    private static String guids(List<MediaModel> medias) {
        StringBuilder out = new StringBuilder();
        for (MediaModel media : medias) {
            // The cast assumes every listed item is an FspBaseMediaModel, which both media and
            // articles are here.
            out.append(((FspBaseMediaModel) media).getGuid()).append(' ');
        }
        // trim removes the trailing space, so "m1 m2" compares exactly.
        return out.toString().trim();
    }

    private static String titles(List<MediaModel> medias) {
        StringBuilder out = new StringBuilder();
        for (MediaModel media : medias) {
            out.append(media.getTitle()).append('|');
        }
        // The trailing '|' is kept, so the expected strings end with one.
        return out.toString();
    }

    @Test
    public void anMpxFeedListsItsMedia() throws Exception {
        List<MediaModel> medias = list(feed("MPX", MPX + "home?form=cjson")).get();

        // The home feed holds five items; the first is a clip whose feed URL records where it came
        // from.
        assertEquals(5, medias.size());
        FspBaseMediaModel first = (FspBaseMediaModel) medias.get(0);
        assertEquals("m1", first.getGuid());
        assertEquals("City v Rovers: all the goals", first.getTitle());
        assertEquals(MPX + "home?form=cjson", first.getFeedUrl());
        assertTrue(((FspMediaModel) first).isClips());
    }

    @Test
    public void liveChannelsAreOngoingWithTheirChannelCode() throws Exception {
        // Index 1 of the live feed is a channel rather than a scheduled event.
        FspMediaModel channel = (FspMediaModel) list(feed("MPX", MPX + "live-sg?form=cjson")).get().get(1);

        assertEquals("ch-fs2", channel.getGuid());
        assertTrue(channel.isLive());
        assertTrue(channel.isChannel());
        // A channel counts as ongoing at the current time, whatever the time is.
        assertTrue(channel.isOnGoing(System.currentTimeMillis()));
        assertEquals("FS2", channel.getChannelCode());
        assertEquals("http://link.video-cdn.example/s/FS2_LIVE", channel.getContents().get(0).getUrl());
    }

    @Test
    public void theFeedsOfASectionAreJoinedInOrder() throws Exception {
        List<MediaModel> medias = list(feed("NMS", NMS + "tennis"), feed("NMS", NMS + "football")).get();

        // The feeds are joined in the order given, tennis first and then football, not merged by
        // date.
        assertEquals("Ferri wins the Open|Harbour City go top|Rovers hold firm|Derby day preview|", titles(medias));
        assertTrue(medias.get(0) instanceof ArticleModel);
    }

    @Test
    public void aMediaInSeveralFeedsIsListedOnce() throws Exception {
        // A guid already listed from an earlier feed is left out of later ones, and keeps its
        // first position.
        assertEquals("m1 m2 m3 m4 m9 m5 m6",
                guids(list(feed("MPX", MPX + "home?form=cjson"), feed("MPX", MPX + "football?form=cjson")).get()));
    }

    @Test
    public void pinnedMediaComeFirstAndUpcomingLast() throws Exception {
        // As FspListingViewPresenterBaseImpl lists a section with pinned items.
        Result<List<MediaModel>> result = new Result<>();
        usecase(feed("MPX", MPX + "master?form=cjson"))
                .getAllMediasSorted(HIGHLIGHTS, new ArrayList<>(Arrays.asList("m5", "m404")), "101", Result.media(result));

        // The pinned m5 leads, m404 is absent from the feed and is skipped, and the upcoming m9
        // moves to the end.
        assertEquals("m5 m2 m3 m4 m1 m6 m7 m8 m10 m11 m9", guids(result.get()));
    }

    @Test
    public void articlesRunNewestFirstAfterThePinnedOne() throws Exception {
        Result<List<MediaModel>> result = new Result<>();
        usecase(feed("NMS", NMS + "all"))
                .getAllMediasSorted(HIGHLIGHTS, new ArrayList<>(Arrays.asList("a2")), "101", Result.media(result));

        // After the pinned a2, the remaining articles are sorted by date, newest first.
        assertEquals("a2 a5 a4 a1 a3", guids(result.get()));
    }

    @Test
    public void theCachedListingKeepsOnlyTheGuidsLeft() throws Exception {
        FspBaseMediaListingUsecaseImpl usecase = usecase(feed("MPX", MPX + "home?form=cjson"));
        Result<List<MediaModel>> listed = new Result<>();
        usecase.getAllMedias(HIGHLIGHTS, "101", Result.media(listed));
        listed.get();

        // As CompetitionFixtureListingViewPresenter does before the playlist reads the cache.
        usecase.updateCachedMedias("101", Arrays.asList("m3", "m9"));
        Result<List<MediaModel>> cached = new Result<>();
        usecase.getCachedMedias("101", Result.media(cached));
        assertEquals("m3 m9", guids(cached.get()));
    }

    @Test
    public void anEmptyFeedIsSkipped() throws Exception {
        // The tennis feed now answers with no items; the listing skips it rather than failing.
        Backend.setFeedEmpty(NMS + "tennis", true);

        assertEquals("Harbour City go top|Rovers hold firm|Derby day preview|",
                titles(list(feed("NMS", NMS + "tennis"), feed("NMS", NMS + "football")).get()));
    }

    @Test
    public void aFailingFeedFailsTheListing() throws Exception {
        Backend.setFeedFailing(MPX + "football", true);

        // One failing feed fails the whole listing, even though the home feed succeeds.
        list(feed("MPX", MPX + "home?form=cjson"), feed("MPX", MPX + "football?form=cjson")).error();
    }

    @Test
    public void anArticleIsReadFromItsFeed() throws Exception {
        // As ArticleDetailsFragment.loadArticleFromCloud does, with the article's feed URL as base.
        FspUsecaseImpl usecase = new FspUsecaseImpl(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(),
                new FspCloudDataStore.Builder().setArticleService(FspApp.getServiceFactory().getArticleService()).build());
        Result<ArticleModel> article = new Result<>();
        // The article id is read through the feed URL it came from, which serves as the base.
        usecase.getArticleDetails(NMS + "all", "a4", article);

        ArticleModel model = article.get();
        assertEquals("a4", model.getArticleId());
        assertEquals("Ferri wins the Open", model.getTitle());
        assertEquals("http://news.sports-app.example/tennis/a4", model.getLink());
        assertEquals("Ferri wins the Open.", model.getBriefMobile());
        assertEquals("Tennis", model.getCategoryModel().getName());
        assertEquals("http://img.sports-app.example/articles/a4.jpg", model.getImage().getUrl());
        // The article's video is a feed URL that selects one media by guid, the path read in
        // theVideoOfAnArticleIsReadByGuid.
        assertEquals("http://feed.theplatform.com/f/fsp/master?form=cjson&byGUID=m3", model.getVideo().getUrl());
        // The expected date is built in UTC and compared as epoch milliseconds, so the device's
        // time zone cannot change the result.
        assertEquals(new DateTime(2024, 5, 4, 10, 0, DateTimeZone.UTC).getMillis(), model.getAvailableDate());
    }

    @Test
    public void theVideoOfAnArticleIsReadByGuid() throws Exception {
        // As ArticleMediaLoader.getFeed does, with no category feeds configured.
        FspBaseMediaListingUsecaseImpl usecase = new FspUsecaseFactory(Executors.newCachedThreadPool(),
                new AndroidMainThreadExecutor(), new FspFeedApiConfig(null, new FspMediaJsonConverter(), false))
                .getMediaListingUseCase();
        Result<List<MediaModel>> result = new Result<>();
        // The byGUID query narrows the master feed to the single media m3.
        usecase.getSingleFeedMedia(MPX + "master?form=cjson&byGUID=m3", Result.media(result));

        List<MediaModel> medias = result.get();
        assertEquals("m3", guids(medias));
        assertEquals("Open final: match point", medias.get(0).getTitle());
    }

    @Test
    public void theEpgOfAChannelIsItsOwnList() throws Exception {
        // As LiveTvFragment and LiveTvPresenterImpl do.
        FspUsecaseImpl usecase = new FspUsecaseImpl(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(),
                new FspCloudDataStore.Builder().setLiveTvService(FspApp.getServiceFactory().getLiveTvService()).build());
        Result<EpgEntity> epg = new Result<>();
        // The zone is passed with the channel code; every returned item carries the code that was
        // asked for.
        usecase.getEpg("FS1", epg, DateTimeZone.forID("Asia/Singapore"));

        List<EpgEntity.EpgItemEntity> items = epg.get().getEpgItemList();
        assertEquals("Morning Kick", items.get(0).getProgramme());
        for (EpgEntity.EpgItemEntity item : items) {
            assertEquals("FS1", item.getChannelCode());
        }
    }
}
