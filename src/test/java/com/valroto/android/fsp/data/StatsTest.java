/*
 * Checks the team stats, match feed and F1 search calls of FspUsecaseImpl. Each test starts a call
 * with a Result callback and then waits on get or error. usecase() builds a store with only those
 * three services, and the use case is not tied to an edition. The expected values are the fixed
 * answers of those services.
 */
package com.valroto.android.fsp.data;

import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;
import com.valroto.android.fsp.AppTest;
import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.data.api.ServiceFactory;
import com.valroto.android.fsp.data.datastore.FspCloudDataStore;
import com.valroto.android.fsp.data.model.F1DriverProfileEntity;
import com.valroto.android.fsp.data.model.F1TeamProfileEntity;
import com.valroto.android.fsp.data.model.F9MatchStatsEntity;
import com.valroto.android.fsp.data.model.OptaTeamEntity;
import com.valroto.android.fsp.domain.interactor.FspUsecaseImpl;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;

/** Football stats (Opta teams, F9 match feeds) and the F1 searches. */
public class StatsTest extends AppTest {

    /**
     * Every call makes a fresh use case with its own cached pool, so tests calling it twice run
     * two independent use cases.
     */
    private static FspUsecaseImpl usecase() {
        ServiceFactory services = FspApp.getServiceFactory();
        FspCloudDataStore store = new FspCloudDataStore.Builder()
                .setOptaTeamsService(services.getOptaTeamsService())
                .setOptaFeedsService(services.getOptaFeedsService())
                .setF1SearchService(services.getF1SearchService()).build();
        return new FspUsecaseImpl(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(), store);
    }

    @Test
    public void anOptaTeamHasItsPropertiesAndPlayers() throws Exception {
        Result<OptaTeamEntity> team = new Result<>();
        // As FootballTeamStatsViewPresenter.fetchTeamData: team, competition, season.
        usecase().getOptaTeam("t1", "8", "2024", team);

        OptaTeamEntity entity = team.get();
        assertEquals("Harbour City FC", entity.getName());
        // Team properties come back as a map from label to string, so even a goal count is
        // compared as text.
        assertEquals("20", entity.getProperties().get("Goals for"));
        assertEquals("A. Tan", entity.getPlayers().get(0).getName());
        assertEquals("9", entity.getPlayers().get(0).getJerseyNum());
    }

    @Test
    public void anF9FeedGivesTheScoreOfItsMatch() throws Exception {
        Result<F9MatchStatsEntity> stats = new Result<>();
        // The feed URL keeps its [match_id] placeholder and the match id "g1001" goes as a
        // separate argument.
        usecase().getF9MatchStats("http://opta.sports-app.example/f9/[match_id].xml", "g1001", stats);

        // The score sits three levels down: document, match data, then one team data entry per
        // side; index 1 is "t2" with score "1".
        F9MatchStatsEntity.MatchDataEntity match = stats.get().getSoccerDocument().getMatchData();
        assertEquals("FullTime", match.getMatchInfo().getPeriod());
        assertEquals("t2", match.getTeamData().get(1).getTeamRef());
        assertEquals("1", match.getTeamData().get(1).getScore());
    }

    @Test
    public void f1DriversAndTeamsAreFoundByName() throws Exception {
        Result<F1DriverProfileEntity> driver = new Result<>();
        Result<F1TeamProfileEntity> team = new Result<>();
        // Two separate use cases run both searches at once; each Result is awaited on its own.
        usecase().searchF1Driver("L. Moreau", driver);
        usecase().searchF1Team("Azure GP", team);

        assertEquals("Azure GP", driver.get().getTeam());
        // The date of birth is kept as a string, year first.
        assertEquals("1999-09-14", driver.get().getDateOfBirth());
        // A team lists its drivers as one comma-separated string, not as a list.
        assertEquals("L. Moreau, S. Ito", team.get().getDrivers());
        assertEquals("2010", team.get().getFirstSeason());
    }

    @Test
    public void anUnknownDriverGivesAnError() throws Exception {
        Result<F1DriverProfileEntity> driver = new Result<>();
        usecase().searchF1Driver("Nobody", driver);

        // A name with no match is reported as an error through the callback.
        driver.error();
    }

    @Test
    public void anF1RoundGivesItsResultTable() throws Exception {
        Result<List<LinkedHashMap<String, String>>> round = new Result<>();
        // A round comes back as rows mapping column name to value, and LinkedHashMap keeps the
        // columns in their read order.
        usecase().searchF1Round("r2", round);

        List<LinkedHashMap<String, String>> rows = round.get();
        assertEquals(2, rows.size());
        // Row 1 is the second row, whose time is held as text such as "+4.2s".
        assertEquals("L. Moreau", rows.get(1).get("Driver"));
        assertEquals("+4.2s", rows.get(1).get("Time"));
    }
}
