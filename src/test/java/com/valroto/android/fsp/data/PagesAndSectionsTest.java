/*
 * Runs FspUsecaseImpl calls and checks the models they return, one use case per test. Each test
 * builds a fresh use case for an edition code with usecase() and starts one asynchronous call with
 * a Result as its callback. It then blocks in Result.get or Result.error until the answer arrives
 * on the main looper, and checks fields of the model. Pages, settings and sections are fetched
 * through services built for the edition, so the same call on "sg" and "th" can give different
 * data. The alert, team, marker and region services take no edition.
 */
package com.valroto.android.fsp.data;

import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;
import com.valroto.android.fsp.AppTest;
import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.data.api.ServiceFactory;
import com.valroto.android.fsp.data.datastore.FspCloudDataStore;
import com.valroto.android.fsp.data.model.MpxDataAuthEntity;
import com.valroto.android.fsp.data.model.PageEntity;
import com.valroto.android.fsp.data.model.SettingsEntity;
import com.valroto.android.fsp.domain.interactor.FspUsecaseImpl;
import com.valroto.android.fsp.domain.model.CompetitionModel;
import com.valroto.android.fsp.domain.model.FeedModel;
import com.valroto.android.fsp.domain.model.PageContentModel;
import com.valroto.android.fsp.domain.model.ProgramModel;
import com.valroto.android.fsp.domain.model.ProgramMarkerModel;
import com.valroto.android.fsp.domain.model.SectionModel;
import com.valroto.android.fsp.domain.model.ShowModel;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The API's menu pages, page contents, section lists and details, settings and media markers. */
public class PagesAndSectionsTest extends AppTest {

    /** As MainActivity.initData builds it for an edition, plus the markers service of the player. */
    private static FspUsecaseImpl usecase(String edition) {
        // Services that take an edition argument are scoped to it; the others are the same for
        // every edition.
        ServiceFactory services = FspApp.getServiceFactory();
        FspCloudDataStore store = new FspCloudDataStore.Builder()
                .setPagesService(services.getPagesService(edition))
                .setAlertService(services.getAlertService())
                .setOptaTeamsService(services.getOptaTeamsService())
                .setSettingsService(services.getSettingsService(edition))
                .setSectionsService(services.getSectionsService(edition))
                .setProgramMarkerService(services.getProgramMarkerService())
                .setRegionService(services.getRegionService()).build();
        // Work runs on a cached pool and the answer is posted through AndroidMainThreadExecutor,
        // which is why Result checks that it was called on the main looper; each use case gets its
        // own pool.
        return new FspUsecaseImpl(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(), store);
    }

    @Test
    public void thePageListFollowsTheEdition() throws Exception {
        Result<List<PageEntity>> singapore = new Result<>();
        Result<List<PageEntity>> thailand = new Result<>();
        // Both requests start before either is waited for, so they run at the same time and each
        // Result holds only its own answer.
        usecase("sg").getPageList(singapore, "mobile");
        usecase("th").getPageList(thailand, "mobile");

        // get blocks until the callback fires; an exception passed to the callback surfaces here
        // as an AssertionError.
        List<PageEntity> pages = singapore.get();
        assertEquals(3, pages.size());
        // Index 2 holds id 3, so a page's id is not its position in the list.
        assertEquals(3, pages.get(2).getId());
        assertEquals("Motorsport", pages.get(2).getName());
        // The deep link uses the app scheme with source=sports and the page id, the form
        // DeepLinkTest follows to a SportPageFragment.
        assertEquals("foxsportsplay://open?source=sports&id=3", pages.get(2).getDeepLink());
        // "th" gives two pages where "sg" gives three, which shows that the edition passed to
        // getPagesService selects the list.
        assertEquals(2, thailand.get().size());
    }

    @Test
    public void aPageHasItsCarouselSectionsAndPinnedItems() throws Exception {
        Result<PageContentModel> page = new Result<>();
        // Arguments are page id, callback, then platform; getPageList takes the callback first
        // instead.
        usecase("sg").getPageContent(1, page, "mobile");

        PageContentModel content = page.get();
        assertEquals("Football", content.getCarouselItems().get(0).getName());
        List<SectionModel> sections = content.getSections();
        assertEquals(5, sections.size());
        assertEquals("Interviews", sections.get(1).getName());
        assertEquals("Videos", sections.get(1).getType());
        // Section index 2 is a news section whose first feed names the NMS type and the articles
        // URL.
        FeedModel news = sections.get(2).getFeeds().get(0);
        assertEquals("NMS", news.getType());
        assertEquals("http://nms.sports-app.example/api/articles/football", news.getUrl());
        // Featured page ads are keyed by platform, so the "mobile" key picks the ad unit path.
        assertEquals("/6499/fsp/carousel", content.getFeaturedPageAds().get("mobile"));
        assertEquals("m1", content.getPinnedItems().get(0).getGuid());
        assertEquals("Derby day is coming", content.getPinnedItems().get(1).getTitle());
    }

    @Test
    public void pageZeroIsTheHomePageOfTheEdition() throws Exception {
        Result<PageContentModel> page = new Result<>();
        // Id 0 is not in the page list but gives the edition's home page; on "th" it has two
        // sections, the second with id 103.
        usecase("th").getPageContent(0, page, "mobile");

        PageContentModel content = page.get();
        assertEquals(2, content.getSections().size());
        assertEquals(103, content.getSections().get(1).getId());
    }

    @Test
    public void aMissingPageGivesAnError() throws Exception {
        Result<PageContentModel> page = new Result<>();
        usecase("sg").getPageContent(99, page, "mobile");

        // error() fails unless the model is null and an exception was passed, so an empty success
        // would not pass.
        page.error();
    }

    @Test
    public void aSectionListIsReadByType() throws Exception {
        Result<List<SectionModel>> shows = new Result<>();
        // The type string alone selects the list, and here the callback comes second.
        usecase("sg").getSectionList("shows", shows);

        // Sections grouped by sport, each holding its shows.
        List<SectionModel> list = shows.get();
        assertEquals("Football", list.get(0).getName());
        assertEquals("Shows", list.get(0).getType());
        assertEquals(21, list.get(0).getShows().get(0).getId());
        assertEquals("The Weekly Kick", list.get(0).getShows().get(0).getName());
    }

    @Test
    public void competitionDetailsHaveTheirSubpages() throws Exception {
        Result<CompetitionModel> competition = new Result<>();
        // Ids are passed as strings here, while the section list above reports the show id as the
        // number 21.
        usecase("sg").getCompetitionDetails("11", competition);

        CompetitionModel model = competition.get();
        assertEquals("Premier Football League 2024", model.getEventName());
        // These are the competition "8" and season "2024" that StatsTest hands to getOptaTeam.
        assertEquals("2024", model.getSeasonId());
        assertEquals("8", model.getCompetitionId());
        assertEquals(4, model.getSubpages().size());
        // The second section of subpage 1 has the F9 match stats type, the feed kind read by
        // getF9MatchStats in StatsTest.
        assertEquals("Opta Match Stats Feed (F9)", model.getSubpages().get(1).getSections().get(1).getType());
    }

    @Test
    public void showDetailsHaveTheirFeed() throws Exception {
        Result<ShowModel> show = new Result<>();
        usecase("sg").getShowDetails("21", show);

        ShowModel model = show.get();
        assertEquals("http://feed.theplatform.com/f/fsp/weekly-kick?form=cjson", model.getFeedUrl());
        assertEquals("Mondays 20:00", model.getStartTime());
        assertEquals("Episodes", model.getSubpages().get(0).getName());
    }

    @Test
    public void settingsAndTheMpxTokenAreRead() throws Exception {
        Result<SettingsEntity> settings = new Result<>();
        Result<MpxDataAuthEntity> token = new Result<>();
        FspUsecaseImpl usecase = usecase("sg");
        usecase.getAllSettings(settings);
        // Both calls on one use case run in parallel; each Result is awaited on its own, so the
        // order of the callbacks does not matter.
        usecase.getMpxDataToken(token);

        SettingsEntity entity = settings.get();
        assertEquals("http://feed.theplatform.com/f/fsp/live-sg?form=cjson", entity.getLiveTv());
        assertEquals("http://nms.sports-app.example/api/articles/all", entity.getNmsEndpoint());
        assertEquals("http://feed.theplatform.com/f/fsp/master?form=cjson", entity.getAlertsMedia());
        // The block is off in this data; ConfigAndPromptsTest turns it on through the sunset_block
        // setting.
        assertFalse(entity.isSunsetBlock());
        assertEquals("mpx-data-token-1", token.get().getToken());
    }

    @Test
    public void theMarkersOfAMediaAreFoundByItsMpxId() throws Exception {
        Result<ProgramMarkerModel> markers = new Result<>();
        // Markers are looked up by media id alone; the marker service is built without an edition.
        usecase("sg").getProgramMarkers("m5", markers);

        ProgramMarkerModel model = markers.get();
        assertEquals("m5", model.getMpxId());
        assertEquals("Harbour City v Northfield", model.getName());
        ProgramModel.MarkerModel goal = model.getPrograms().get(0).getMarkers().get(0);
        assertEquals("Goal! A. Tan", goal.getCaption());
        // Video time 40 and playback offset 5 are compared as numbers, unlike most fields here.
        assertEquals(40, goal.getVideoTime());
        assertEquals("A. Tan", goal.getCompetitorModel().getName());
        assertEquals(5, goal.getMarkerType().getPlaybackOffset());
    }

    @Test
    public void anUnknownMediaHasNoMarkers() throws Exception {
        Result<ProgramMarkerModel> markers = new Result<>();
        // An id with no markers gives an error rather than an empty model.
        usecase("sg").getProgramMarkers("m404", markers);

        markers.error();
    }
}
