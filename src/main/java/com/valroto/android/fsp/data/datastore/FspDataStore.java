/*
 * Declares the read operations used to pull sports content: page lists and page content for a
 * device, program markers and EPG, sections, competitions, shows, articles, Opta team and match
 * data, settings, F1 search and the media auth token. FspCloudDataStore implements each method by
 * forwarding it to one backing service.
 */
package com.valroto.android.fsp.data.datastore;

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

/**
 * This the FSP datastore which updated according to the FOX sports API Specification
 */
public interface FspDataStore {
    /**
     * Only the two page calls declare throws Exception; the rest declare no checked exception.
     */
    PageContentEntity getPageContent(int pageID, String deviceId) throws Exception;
    List<PageEntity> getPageList(String deviceId) throws Exception;
    ProgramMarkerEntity getProgramMarkers(String channelId);
    EpgEntity getEpg(String channelId, String date);
    List<SectionEntity> getSectionList(String sectionId);
    CompetitionEntity getCompetitionDetails(String competitionId);
    OptaTeamEntity getOptaTeam(String competitionsId, String year, String teamId);
    F9MatchStatsEntity getF9MatchStats(String competitionId, String matchId);
    SettingsEntity getAllSettings();

    F1DriverProfileEntity searchF1Driver(String name);
    F1TeamProfileEntity searchF1Team(String name);

    ShowEntity getShowDetails(String pageId);

    /**
     * Returns the nested ContentEntity type of FeedEntity rather than a whole feed.
     */
    FeedEntity.ContentEntity searchF1Round(String name);

    ArticleEntity getArticleDetails(String pageId, String id);

    MpxDataAuthEntity getMpxDataAuth();
}
