/*
 * Declares the feed operations for articles, sections, competitions, shows, F1 lookups, program
 * markers, pages, match statistics, EPG, Opta teams and settings. Each method returns nothing and
 * delivers its result through an FspDataCallback typed by the result, some as domain models and
 * some as data entities. Argument order is not uniform, so callers must check each signature.
 */
package com.valroto.android.fsp.domain.interactor;

import com.valroto.android.fsp.data.model.EpgEntity;
import com.valroto.android.fsp.data.model.F1DriverProfileEntity;
import com.valroto.android.fsp.data.model.F1TeamProfileEntity;
import com.valroto.android.fsp.data.model.F9MatchStatsEntity;
import com.valroto.android.fsp.data.model.MpxDataAuthEntity;
import com.valroto.android.fsp.data.model.OptaTeamEntity;
import com.valroto.android.fsp.data.model.PageEntity;
import com.valroto.android.fsp.data.model.SettingsEntity;
import com.valroto.android.fsp.domain.model.ArticleModel;
import com.valroto.android.fsp.domain.model.CompetitionModel;
import com.valroto.android.fsp.domain.model.PageContentModel;
import com.valroto.android.fsp.domain.model.ProgramMarkerModel;
import com.valroto.android.fsp.domain.model.SectionModel;
import com.valroto.android.fsp.domain.model.ShowModel;

import java.util.LinkedHashMap;
import java.util.List;

import org.joda.time.DateTimeZone;

public interface FspUsecase {

    void getArticleDetails(String sectionId, String articleId, FspDataCallback<ArticleModel> callback);

    void getSectionList(String siteId, FspDataCallback<List<SectionModel>> callback);

    void getCompetitionDetails(String competitionId, FspDataCallback<CompetitionModel> callback);

    void getShowDetails(String showId, FspDataCallback<ShowModel> callback);

    void searchF1Driver(String driverName, FspDataCallback<F1DriverProfileEntity> callback);

    void searchF1Team(String teamName, FspDataCallback<F1TeamProfileEntity> callback);

    void getProgramMarkers(String programId, FspDataCallback<ProgramMarkerModel> callback);

    /**
     * Unlike most methods here, the callback comes before the site id.
     */
    void getPageList(FspDataCallback<List<PageEntity>> callback, String siteId);

    void getPageContent(int pageId, FspDataCallback<PageContentModel> callback, String siteId);

    void getF9MatchStats(String matchUuid, String competitionUuid, FspDataCallback<F9MatchStatsEntity> callback);

    /**
     * Each result row is an insertion-ordered map of string fields.
     */
    void searchF1Round(String round, FspDataCallback<List<LinkedHashMap<String, String>>> callback);

    void getMpxDataToken(FspDataCallback<MpxDataAuthEntity> callback);

    /**
     * The Joda DateTimeZone is passed along with the channel id for the guide request.
     */
    void getEpg(String channelID, FspDataCallback<EpgEntity> mCallback, DateTimeZone dateTimeZone);

    void getOptaTeam(String competitionId, String teamName, String matchDate, FspDataCallback<OptaTeamEntity> callback);

    void getAllSettings(FspDataCallback<SettingsEntity> settingsCallback);
}
