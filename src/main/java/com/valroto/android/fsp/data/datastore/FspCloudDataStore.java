/*
 * Answers FspDataStore queries by handing each one to a single backing service (pages, program
 * markers, sections, Opta teams and feeds, settings, F1 search, articles, live TV) and returning
 * its entity unchanged. Instances come only from the nested Builder: its setters fill builder
 * fields, and build() copies them into a new store at that moment. A service that was never set
 * stays null, so the methods using it throw NullPointerException when called. Whoever builds the
 * store must therefore set every service its callers need. Some services back several methods,
 * such as sectionsService, which serves sections, competitions and shows.
 */
package com.valroto.android.fsp.data.datastore;

import com.valroto.android.fsp.data.api.AlertService;
import com.valroto.android.fsp.data.api.ArticleService;
import com.valroto.android.fsp.data.api.F1SearchService;
import com.valroto.android.fsp.data.api.LiveTvService;
import com.valroto.android.fsp.data.api.OptaFeedsService;
import com.valroto.android.fsp.data.api.OptaTeamsService;
import com.valroto.android.fsp.data.api.PagesService;
import com.valroto.android.fsp.data.api.ProgramMarkerService;
import com.valroto.android.fsp.data.api.RegionService;
import com.valroto.android.fsp.data.api.SectionsService;
import com.valroto.android.fsp.data.api.SettingsService;
import com.valroto.android.fsp.data.model.ArticleEntity;
import com.valroto.android.fsp.data.model.CompetitionEntity;
import com.valroto.android.fsp.data.model.EpgEntity;
import com.valroto.android.fsp.data.model.F1DriverProfileEntity;
import com.valroto.android.fsp.data.model.F1TeamProfileEntity;
import com.valroto.android.fsp.data.model.F9MatchStatsEntity;
import com.valroto.android.fsp.data.model.FeedEntity;
import com.valroto.android.fsp.data.model.MpxDataAuthEntity;
import com.valroto.android.fsp.data.model.OptaTeamEntity;
import com.valroto.android.fsp.data.model.PageContentEntity;
import com.valroto.android.fsp.data.model.PageEntity;
import com.valroto.android.fsp.data.model.ProgramMarkerEntity;
import com.valroto.android.fsp.data.model.SectionEntity;
import com.valroto.android.fsp.data.model.SettingsEntity;
import com.valroto.android.fsp.data.model.ShowEntity;

import java.util.List;

public class FspCloudDataStore implements FspDataStore {

    /**
     * Assigned only in Builder.build() and never reassigned afterwards.
     */
    private PagesService pagesService;
    private ProgramMarkerService programMarkerService;
    private SectionsService sectionsService;
    private OptaTeamsService optaTeamsService;
    private OptaFeedsService optaFeedsService;
    private SettingsService settingsService;
    private F1SearchService f1SearchService;
    private ArticleService articleService;
    private LiveTvService liveTvService;

    /**
     * Private so that the Builder is the only way to obtain an instance with its services set.
     */
    private FspCloudDataStore() {
    }

    @Override
    public PageContentEntity getPageContent(int pageID, String deviceId) throws Exception {
        // Only the two pages methods declare throws Exception. Whatever the service throws is
        // passed on, with no retry or wrapping.
        return pagesService.getPageContent(pageID, deviceId);
    }

    @Override
    public List<PageEntity> getPageList(String deviceId) throws Exception {
        return pagesService.getPageList(deviceId);
    }

    @Override
    public ProgramMarkerEntity getProgramMarkers(String pageId) {
        return programMarkerService.getProgramMarkers(pageId);
    }

    @Override
    public EpgEntity getEpg(String channelId, String date) {
        // The EPG comes from the live TV service; date is passed on as a string with no parsing
        // here.
        return liveTvService.getEPG(channelId, date);
    }

    @Override
    public List<SectionEntity> getSectionList(String sectionId) {
        // sectionsService also backs getCompetitionDetails and getShowDetails, so leaving it unset
        // breaks all three.
        return sectionsService.getSectionList(sectionId);
    }

    @Override
    public CompetitionEntity getCompetitionDetails(String competitionId) {
        return sectionsService.getCompetitionDetails(competitionId);
    }

    @Override
    public OptaTeamEntity getOptaTeam(String competitionsId, String year, String teamId) {
        return optaTeamsService.getTeam(competitionsId, year, teamId);
    }

    @Override
    public F9MatchStatsEntity getF9MatchStats(String competitionId, String matchId) {
        // Match stats come from the Opta feeds service, not from optaTeamsService.
        return optaFeedsService.getF9FeedContent(competitionId, matchId);
    }

    @Override
    public SettingsEntity getAllSettings() {
        return settingsService.getAllSettings();
    }

    @Override
    public F1DriverProfileEntity searchF1Driver(String name) {
        // The three F1 searches share f1SearchService, and each passes the name unchanged.
        return f1SearchService.searchDriver(name);
    }

    @Override
    public F1TeamProfileEntity searchF1Team(String name) {
        return f1SearchService.searchTeam(name);
    }

    @Override
    public ShowEntity getShowDetails(String pageId) {
        return sectionsService.getShowDetails(pageId);
    }

    @Override
    public FeedEntity.ContentEntity searchF1Round(String name) {
        return f1SearchService.searchRound(name);
    }

    @Override
    public ArticleEntity getArticleDetails(String pageId, String id) {
        return articleService.getArticleDetails(pageId, id);
    }

    @Override
    public MpxDataAuthEntity getMpxDataAuth() {
        // settingsService serves both getAllSettings and this token lookup.
        return settingsService.getMpxAuthToken();
    }

    /**
     * Builds the data store from its services.
     */
    public static class Builder {

        /**
         * Held until build(); nothing checks that they are non-null.
         */
        private PagesService pagesService;
        private ProgramMarkerService programMarkerService;
        private AlertService alertService;
        private SectionsService sectionsService;
        private RegionService regionService;
        private OptaTeamsService optaTeamsService;
        private OptaFeedsService optaFeedsService;
        private SettingsService settingsService;
        private F1SearchService f1SearchService;
        private ArticleService articleService;
        private LiveTvService liveTvService;

        public Builder() {
        }

        /**
         * Each setter returns this so calls can be chained. A later call for the same service
         * replaces the earlier value.
         */
        public Builder setPagesService(PagesService pagesService) {
            this.pagesService = pagesService;
            return this;
        }

        public Builder setProgramMarkerService(ProgramMarkerService programMarkerService) {
            this.programMarkerService = programMarkerService;
            return this;
        }

        public Builder setSectionsService(SectionsService sectionsService) {
            this.sectionsService = sectionsService;
            return this;
        }

        public Builder setAlertService(AlertService alertService) {
            this.alertService = alertService;
            return this;
        }

        public Builder setOptaTeamsService(OptaTeamsService optaTeamsService) {
            this.optaTeamsService = optaTeamsService;
            return this;
        }

        public Builder setOptaFeedsService(OptaFeedsService optaFeedsService) {
            this.optaFeedsService = optaFeedsService;
            return this;
        }

        public Builder setSettingsService(SettingsService settingsService) {
            this.settingsService = settingsService;
            return this;
        }

        public Builder setF1SearchService(F1SearchService f1SearchService) {
            this.f1SearchService = f1SearchService;
            return this;
        }

        public Builder setArticleService(ArticleService articleService) {
            this.articleService = articleService;
            return this;
        }

        public Builder setRegionService(RegionService regionService) {
            this.regionService = regionService;
            return this;
        }

        /**
         * Copies the builder's current values into a fresh store. Changing the builder afterwards
         * leaves stores already built untouched, and calling build() again yields another store
         * that shares the same service objects.
         */
        public FspCloudDataStore build() {
            // The private constructor is reachable here because Builder is nested inside the
            // store's class.
            FspCloudDataStore fspCloudDataStore = new FspCloudDataStore();
            fspCloudDataStore.f1SearchService = this.f1SearchService;
            fspCloudDataStore.liveTvService = this.liveTvService;
            fspCloudDataStore.optaFeedsService = this.optaFeedsService;
            fspCloudDataStore.optaTeamsService = this.optaTeamsService;
            fspCloudDataStore.pagesService = this.pagesService;
            fspCloudDataStore.programMarkerService = this.programMarkerService;
            fspCloudDataStore.sectionsService = this.sectionsService;
            fspCloudDataStore.settingsService = this.settingsService;
            fspCloudDataStore.articleService = this.articleService;

            return fspCloudDataStore;
        }

        /**
         * Must be called before build(), like every other setter, even though it comes after
         * build() in the source.
         */
        public Builder setLiveTvService(LiveTvService liveTvService) {
            this.liveTvService = liveTvService;
            return this;
        }
    }
}
