/*
 * Builds football fixtures from the raw key/value entries of a feed content, tagging each with the
 * competition and season ids read from the Competition at construction. The stats flag is copied
 * onto each fixture at build time, so setHasStats must be called before transform for it to take
 * effect.
 */
package com.valroto.android.fsp.presentation.converter;

import com.valroto.android.fsp.presentation.model.Competition;
import com.valroto.android.fsp.presentation.model.Feed;
import com.valroto.android.fsp.presentation.model.Fixture;
import com.valroto.android.fsp.presentation.model.FootballFixture;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FootballFixturesSubpageConverter extends FixtureSubpageConverter {


    /**
     * Taken once from the Competition in the constructor and copied onto every fixture built.
     */
    private String competitionId;
    private String seasonId;
    /**
     * False unless setHasStats is called before transform.
     */
    private boolean hasStats;

    public FootballFixturesSubpageConverter(Competition competition) {
        super(competition);
        this.competitionId = competition.getCompetitionId();
        this.seasonId = competition.getSeasonId();

    }

    @Override
    protected List<Fixture> formatFixtureList(Feed.Content content) {
        List<Fixture> list = new ArrayList<>();
        if (content == null || content.getEntries() == null || content.getEntries().isEmpty()) {
            return list;
        }
        for (Map<String, String> entry : content.getEntries()) {
            FootballFixture fixture = new FootballFixture(entry);
            fixture.setCompetitionId(competitionId);
            fixture.setSeasonId(seasonId);
            fixture.setHasStats(hasStats);
            list.add(fixture);
        }
        return list;
    }

    public void setHasStats(boolean hasStats) {
        this.hasStats = hasStats;
    }

}
