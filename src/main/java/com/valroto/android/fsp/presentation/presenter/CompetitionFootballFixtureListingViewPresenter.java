/*
 * Adds live match stats to a competition's football fixture list. loadMatchStatsFeed picks
 * fixtures from the first category whose start time falls between a cutoff on the previous UTC day
 * and now. It then requests their stats one at a time, and each request starts from the previous
 * one's callback. Every response that arrives without error writes period and scores into the
 * matching FootballFixture inside the shared fixtureData map. When the last request returns, the
 * whole map is shown in the view.
 */
package com.valroto.android.fsp.presentation.presenter;

import com.valroto.android.fsp.data.model.F9MatchStatsEntity;
import com.valroto.android.fsp.domain.interactor.FspBaseMediaListingUsecaseImpl;
import com.valroto.android.fsp.domain.interactor.FspDataCallback;
import com.valroto.android.fsp.domain.interactor.FspDetachableDataCallback;
import com.valroto.android.fsp.domain.interactor.FspUsecase;
import com.valroto.android.fsp.presentation.model.FootballFixture;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class CompetitionFootballFixtureListingViewPresenter extends CompetitionFixtureListingViewPresenter {

    public CompetitionFootballFixtureListingViewPresenter(FspBaseMediaListingUsecaseImpl mediaListingUseCase, Map<Category, List<Media>> fixtureData, FspUsecase fspUsecase) {
        super(mediaListingUseCase, fixtureData, fspUsecase);
    }

    /**
     * Strips one leading "g" from the fixture's match id, so "g123" becomes "123" and "456" stays
     * "456". The result is always a one-element list.
     */
    @Override
    protected List<String> getMatchIds(final FspMedia fixture) {
        String matchId = fixture.getMatchId();
        String f9MatchId = matchId.startsWith("g") ? matchId.substring(1) : matchId;
        String[] matchIds = new String[]{f9MatchId};
        return Arrays.asList(matchIds);
    }

    /**
     * If no fixture qualifies, the chain below ends at once and the view is shown with the data
     * unchanged.
     */
    public void loadMatchStatsFeed(String f9FeedUrl) {
        List<FootballFixture> matchesToLoadStats = findMatchesToLoadStats();

        int curr = 0;

        doLoadMatchStatsFeed(f9FeedUrl, matchesToLoadStats, curr);
    }

    /**
     * Handles the fixture at index curr and schedules the next index from its callback. Requests
     * therefore run strictly in sequence, and the view is refreshed once, after the last one. A
     * failed request is skipped, not retried, and the chain still moves on.
     */
    private void doLoadMatchStatsFeed(final String f9FeedUrl, final List<FootballFixture> matchToLoad, int curr) {
        if(matchToLoad == null || curr == matchToLoad.size()){
            view.displayMediaList(fixtureData);
            return;
        }

        final FootballFixture matchData = matchToLoad.get(curr);

        final String matchId = matchData.getMatchId();

        // The callback is wrapped in a detachable callback and registered in listDataCallbacks,
        // and the value returned by add is what the use case receives.
        fspUsecase.getF9MatchStats(f9FeedUrl, matchId, listDataCallbacks.add(new FspDetachableDataCallback<>(new FspDataCallback<F9MatchStatsEntity>() {
            @Override
            public void onDataLoaded(F9MatchStatsEntity data, Exception exception) {
                if(exception == null){
                    applyF9MatchStats(data, matchId);
                }

                doLoadMatchStatsFeed(f9FeedUrl, matchToLoad, curr + 1);
            }
        }))) ;
    }

    /**
     * Every Media in fixtureData must be an FspMedia, since each is cast before its wrapped data
     * is checked.
     */
    private void applyF9MatchStats(F9MatchStatsEntity data, String matchId) {
        if(fixtureData == null || fixtureData.isEmpty()){
            return;
        }

        String period = null;
        String homeScore = null, awayScore = null;

        // Period and scores are read in separate try blocks, so a missing period does not stop the
        // scores from being applied, and the reverse.
        try{
            period = data.getSoccerDocument().getMatchData().getMatchInfo().getPeriod();
        }catch (Exception  exp){
            exp.printStackTrace();
        }

        try {
            List<F9MatchStatsEntity.TeamDataEntity> teamData = data.getSoccerDocument().getMatchData().getTeamData();
            // If several entries report the same side, the last one's score wins.
            for(int i = 0, size = teamData.size(); i < size; i++){
                F9MatchStatsEntity.TeamDataEntity teamDataEntity = teamData.get(i);
                if("Home".equals(teamDataEntity.getSide())){
                    homeScore = teamDataEntity.getScore();
                }else if("Away".equals(teamDataEntity.getSide())){
                    awayScore = teamDataEntity.getScore();
                }
            }
        }catch (Exception exp){
            exp.printStackTrace();
        }

        Set<Category> categories = fixtureData.keySet();
        for(Category category : categories){
            List<Media> fixtureList = fixtureData.get(category);
            if(fixtureList == null){
                continue;
            }

            for (Media media : fixtureList) {
                Object data1 = ((FspMedia) media).getWrappedData();
                if(data1 instanceof FootballFixture){
                    FootballFixture fixture = (FootballFixture) data1;
                    if(!matchId.equals(fixture.getMatchId())){
                        continue;
                    }

                    if(period != null){
                        fixture.setPeriod(period);
                    }

                    // Scores are written only as a pair; a response with just one side leaves both
                    // goal counts as they were.
                    if(homeScore != null && awayScore != null){
                        fixture.setHomeNoGoals(homeScore);
                        fixture.setAwayNoGoals(awayScore);
                    }
                    // Stops at the first fixture with this match id, searching across all
                    // categories.
                    return;
                }
            }
        }
    }

    private List<FootballFixture> findMatchesToLoadStats() {
        List<FootballFixture> matchesToLoadStats = new ArrayList<>();

        if(fixtureData == null || fixtureData.isEmpty()){
            return matchesToLoadStats;
        }

        // Only the first category's list is scanned; fixtures in other categories never get stats
        // loaded.
        List<Media> fixtureList = fixtureData.values().iterator().next();
        if(fixtureList == null || fixtureList.isEmpty()){
            return matchesToLoadStats;
        }

        long now = System.currentTimeMillis();
        // The cutoff is the previous UTC day at hour 19, keeping the current minute and second. At
        // 10:00 UTC the window back from now spans 15 hours; at 21:00 UTC it spans 26 hours.
        DateTime yesterdayMidnightDateTime = new DateTime(DateTimeZone.forOffsetHours(0)).minusDays(1).withHourOfDay(19);
        long yesterdayMidnightInMilliSec = yesterdayMidnightDateTime.getMillis();

        for(Media media : fixtureList){
            Object data = ((FspMedia) media).getWrappedData();
            if(data instanceof FootballFixture){
                FootballFixture fixture = (FootballFixture) data;
                try {
                    // Start times are in seconds and are scaled to milliseconds, so "1000" gives
                    // 1,000,000. A value that fails to parse is logged and the fixture is skipped.
                    // Both bounds of the window are exclusive.
                    long startTime = Long.valueOf(fixture.getStartTime()) * 1000;
                    if(startTime > yesterdayMidnightInMilliSec && startTime < now){
                        matchesToLoadStats.add(fixture);
                    }
                }catch (Exception exp){
                    exp.printStackTrace();
                }
            }
        }

        return matchesToLoadStats;
    }
}
