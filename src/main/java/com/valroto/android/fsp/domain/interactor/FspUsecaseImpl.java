/*
 * Exposes the app's content requests for pages, schedules, sports data, settings, articles and a
 * media auth token as asynchronous calls over one FspDataStore. Each public method wraps a
 * blocking data-store call in a Runnable handed to the inherited submitTask. Some methods then
 * convert the returned entity to a domain model with a mapper built in the constructor; the rest
 * pass it through unchanged. The result goes through notifyListener, so when a callback is given,
 * each request ends in one onDataLoaded call: a result with a null error, or a null result with
 * the caught exception.
 */
package com.valroto.android.fsp.domain.interactor;

import com.valroto.android.fsp.data.datastore.FspDataStore;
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
import com.valroto.android.fsp.domain.mapper.CompetitionEntityMapper;
import com.valroto.android.fsp.domain.mapper.FspArticleEntityMapper;
import com.valroto.android.fsp.domain.mapper.PageContentEntityMapper;
import com.valroto.android.fsp.domain.mapper.ProgramMarkerEntityMapper;
import com.valroto.android.fsp.domain.mapper.SectionEntityMapper;
import com.valroto.android.fsp.domain.mapper.ShowEntityMapper;
import com.valroto.android.fsp.domain.model.ArticleModel;
import com.valroto.android.fsp.domain.model.CompetitionModel;
import com.valroto.android.fsp.domain.model.PageContentModel;
import com.valroto.android.fsp.domain.model.ProgramMarkerModel;
import com.valroto.android.fsp.domain.model.SectionModel;
import com.valroto.android.fsp.domain.model.ShowModel;
import com.garderio.media.domain.interactors.BaseInteractor;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class FspUsecaseImpl extends BaseInteractor implements FspUsecase {

    /**
     * Source of every raw entity; its methods are called only from inside the Runnables passed to
     * submitTask.
     */
    private FspDataStore dataStore;

    private PageContentEntityMapper pageContentEntityMapper;
    private ProgramMarkerEntityMapper programMarkerEntityMapper;
    private SectionEntityMapper sectionEntityMapper;
    private CompetitionEntityMapper competitionEntityMapper;
    private ShowEntityMapper showEntityMapper;
    private FspArticleEntityMapper articleEntityMapper;

    /**
     * The two executors go straight to BaseInteractor, which supplies submitTask and
     * notifyCallback. The mappers are created here rather than passed in, so each instance owns
     * its own set and all of its requests share them.
     */
    public FspUsecaseImpl(Executor executor, Executor postExecutionThread, FspDataStore dataStore) {
        super(executor, postExecutionThread);
        this.dataStore = dataStore;
        pageContentEntityMapper = new PageContentEntityMapper();
        programMarkerEntityMapper = new ProgramMarkerEntityMapper();
        sectionEntityMapper = new SectionEntityMapper();
        competitionEntityMapper = new CompetitionEntityMapper();
        showEntityMapper = new ShowEntityMapper();
        articleEntityMapper = new FspArticleEntityMapper();
    }

    /**
     * Fetches a page's content for the given platform and maps it to a PageContentModel. An
     * exception from either the store or the mapper lands in the catch and is reported as the
     * error.
     */
    @Override
    public void getPageContent(final int pageId, final FspDataCallback<PageContentModel> cb, final String platform) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    PageContentEntity response = dataStore.getPageContent(pageId, platform);
                    PageContentModel pageContentModel = pageContentEntityMapper.transform(response);
                    notifyListener(cb, pageContentModel, null);

                } catch (Exception e) {
                    // Prints the stack trace before reporting; only this method and getPageList
                    // print here, the other requests report without logging.
                    e.printStackTrace();
                    notifyListener(cb, null, e);
                }
            }
        });

    }

    /**
     * Unlike the mapped requests, the page list is delivered as raw PageEntity objects with no
     * conversion step.
     */
    @Override
    public void getPageList(final FspDataCallback<List<PageEntity>> cb, final String platform) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    List<PageEntity> response = dataStore.getPageList(platform);
                    notifyListener(cb, response, null);

                } catch (Exception e) {
                    e.printStackTrace();
                    notifyListener(cb, null, e);
                }
            }
        });

    }

    /**
     * Looks up program markers by guid and maps them. With a null cb the fetch and mapping still
     * run; only the delivery is skipped.
     */
    @Override
    public void getProgramMarkers(final String guid, final FspDataCallback<ProgramMarkerModel> cb) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    ProgramMarkerEntity entity = dataStore.getProgramMarkers(guid);
                    ProgramMarkerModel model = programMarkerEntityMapper.transform(entity);
                    notifyListener(cb, model, null);

                } catch (Exception e) {
                    notifyListener(cb, null, e);
                }
            }
        });

    }

    @Override
    public void getEpg(final String channelCode, final FspDataCallback<EpgEntity> cb, final DateTimeZone timeZone) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Today's date is taken in the caller-supplied zone, not the device default,
                    // so around midnight the requested day can differ from the device's local day.
                    DateTime date = new DateTime(timeZone);
                    // Formats as two-digit year, month and day with no separators, giving six
                    // digits. The locale is fixed to US so the key does not vary with device
                    // settings, and this string is the date passed to the store.
                    EpgEntity res = dataStore.getEpg(channelCode, date.toString("YYMMdd", Locale.US));
                    notifyListener(cb, res, null);

                } catch (Exception e) {
                    notifyListener(cb, null, e);
                }
            }
        });

    }

    @Override
    public void getSectionList(final String sectionType, final FspDataCallback<List<SectionModel>> cb) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The whole list is converted in one call to the mapper's list overload, so
                    // one bad element fails the entire request.
                    List<SectionEntity> res = dataStore.getSectionList(sectionType);
                    List<SectionModel> models = sectionEntityMapper.transform(res);
                    notifyListener(cb, models, null);

                } catch (Exception e) {
                    notifyListener(cb, null, e);
                }
            }
        });

    }

    @Override
    public void getCompetitionDetails(final String id, final FspDataCallback<CompetitionModel> cb) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    CompetitionEntity res = dataStore.getCompetitionDetails(id);
                    CompetitionModel model = competitionEntityMapper.transform(res);
                    notifyListener(cb, model, null);

                } catch (Exception e) {
                    notifyListener(cb, null, e);
                }
            }
        });

    }

    /**
     * Team data keyed by team, competition and season ids is delivered unmapped as the store
     * returns it.
     */
    @Override
    public void getOptaTeam(final String teamId, final String competitionId, final String seasonId, final FspDataCallback<OptaTeamEntity> cb) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    OptaTeamEntity res = dataStore.getOptaTeam(teamId, competitionId, seasonId);
                    notifyListener(cb, res, null);

                } catch (Exception e) {
                    notifyListener(cb, null, e);
                }
            }
        });
    }

    /**
     * The caller supplies the stats endpoint URL along with the match id; the entity is delivered
     * unmapped.
     */
    @Override
    public void getF9MatchStats(final String url, final String matchId, final FspDataCallback<F9MatchStatsEntity> cb) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    F9MatchStatsEntity res = dataStore.getF9MatchStats(url, matchId);
                    notifyListener(cb, res, null);

                } catch (Exception e) {
                    notifyListener(cb, null, e);
                }
            }
        });

    }

    /**
     * All settings come back as one entity, passed through without mapping.
     */
    @Override
    public void getAllSettings(final FspDataCallback<SettingsEntity> cb) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    SettingsEntity entity = dataStore.getAllSettings();
                    notifyListener(cb, entity, null);

                } catch (Exception e) {
                    notifyListener(cb, null, e);
                }
            }
        });

    }

    /**
     * Searches by driver name and delivers the single profile entity the store returns, unmapped.
     */
    @Override
    public void searchF1Driver(final String driverName, final FspDataCallback<F1DriverProfileEntity> cb) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    F1DriverProfileEntity entity = dataStore.searchF1Driver(driverName);
                    notifyListener(cb, entity, null);

                } catch (Exception e) {
                    notifyListener(cb, null, e);
                }
            }
        });

    }

    /**
     * Searches by team name and delivers the single profile entity the store returns, unmapped.
     */
    @Override
    public void searchF1Team(final String teamName, final FspDataCallback<F1TeamProfileEntity> cb) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    F1TeamProfileEntity entity = dataStore.searchF1Team(teamName);
                    notifyListener(cb, entity, null);

                } catch (Exception e) {
                    notifyListener(cb, null, e);
                }
            }
        });

    }

    /**
     * Only the entries of the round feed's content are delivered. Each entry is a LinkedHashMap,
     * which keeps its keys in insertion order.
     */
    @Override
    public void searchF1Round(final String roundId, final FspDataCallback<List<LinkedHashMap<String, String>>> cb) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    FeedEntity.ContentEntity entity = dataStore.searchF1Round(roundId);
                    // If the store returns null, getEntries throws a NullPointerException, which
                    // the catch below reports as the error.
                    notifyListener(cb, entity.getEntries(), null);

                } catch (Exception e) {
                    notifyListener(cb, null, e);
                }
            }
        });

    }

    /**
     * Fetches a show by id and maps it to a ShowModel; a mapping failure is reported the same way
     * as a fetch failure.
     */
    @Override
    public void getShowDetails(final String showId, final FspDataCallback<ShowModel> cb) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    ShowEntity entity = dataStore.getShowDetails(showId);
                    ShowModel showModel = showEntityMapper.transform(entity);
                    notifyListener(cb, showModel, null);

                } catch (Exception e) {
                    notifyListener(cb, null, e);
                }
            }
        });

    }

    /**
     * The article is fetched using a caller-supplied base URL plus its id, then mapped to an
     * ArticleModel.
     */
    @Override
    public void getArticleDetails(final String articleBaseUrl, final String articleId, final FspDataCallback<ArticleModel> cb) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    ArticleEntity entity = dataStore.getArticleDetails(articleBaseUrl, articleId);
                    ArticleModel articleModel = articleEntityMapper.transform(entity);
                    notifyListener(cb, articleModel, null);

                } catch (Exception e) {
                    notifyListener(cb, null, e);
                }
            }
        });

    }

    /**
     * Fetches the media auth entity through the store's getMpxDataAuth and delivers it unmapped.
     */
    @Override
    public void getMpxDataToken(final FspDataCallback<MpxDataAuthEntity> cb) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    MpxDataAuthEntity entity = dataStore.getMpxDataAuth();
                    notifyListener(cb, entity, null);

                } catch (Exception e) {
                    notifyListener(cb, null, e);
                }
            }
        });

    }

    /**
     * Shared by every request. When a listener is present, it wraps the onDataLoaded call in a
     * Runnable for the inherited notifyCallback, so the base class decides where the callback
     * runs; with a null listener the result is dropped. The type parameter ties the model type to
     * the callback type, so each request can only report its own result type.
     */
    private <T> void notifyListener(final FspDataCallback<T> listener, final T model, final Exception ex) {
        if (listener != null) {
            notifyCallback(new Runnable() {
                @Override
                public void run() {
                    listener.onDataLoaded(model, ex);
                }
            });
        }
    }

}
