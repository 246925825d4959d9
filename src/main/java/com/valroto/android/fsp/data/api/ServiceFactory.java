/*
 * Builds each API service from one FspApiConfig. Every getter constructs a new service instance on
 * each call with no caching, so a caller that wants to reuse a client must keep the returned
 * object. Most services receive the config's API base and logging flag, and the page, section and
 * settings services also receive the caller's platform.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.configuration.FspApiConfig;

public final class ServiceFactory {

    /**
     * Read on each getter call rather than copied at construction, so every service is built from
     * whatever the config returns at that moment.
     */
    private FspApiConfig apiConfig;

    public ServiceFactory(FspApiConfig apiConfig) {
        this.apiConfig = apiConfig;
    }

    public FspApiConfig getFspApiConfig() {
        return this.apiConfig;
    }

    public PagesService getPagesService(String platform) {
        return new PagesServiceImpl(
                apiConfig.getApiBase(),
                platform,
                apiConfig.isLoggable());
    }

    public SectionsService getSectionsService(String platform) {
        return new SectionsServiceImpl(
                apiConfig.getApiBase(),
                platform,
                apiConfig.isLoggable());
    }

    public ProgramMarkerService getProgramMarkerService() {
        return new ProgramMarkerServiceImpl(
                apiConfig.getApiBase(),
                apiConfig.isLoggable());
    }

    public AlertService getAlertService() {
        return new AlertServiceImpl(
                apiConfig.getApiBase(),
                apiConfig.isLoggable());
    }

    public OptaTeamsService getOptaTeamsService() {
        return new OptaTeamsServiceImpl(
                apiConfig.getApiBase(),
                apiConfig.isLoggable());
    }

    /**
     * Receives only the logging flag, so the configured API base plays no part; the same holds for
     * the article and live TV services.
     */
    public OptaFeedsService getOptaFeedsService() {
        return new OptaFeedsServiceImpl(
                apiConfig.isLoggable());
    }

    public SettingsService getSettingsService(String platform) {
        return new SettingsServiceImpl(
                apiConfig.getApiBase(),
                platform,
                apiConfig.isLoggable()
        );
    }

    public F1SearchService getF1SearchService() {
        return new F1SearchServiceImpl(
                apiConfig.getApiBase(),
                apiConfig.isLoggable()
        );
    }

    public ArticleService getArticleService() {
        return new ArticleServiceImpl(
                apiConfig.isLoggable()
        );
    }

    public RegionService getRegionService() {
        return new RegionServiceImpl(
                apiConfig.getApiBase(),
                apiConfig.isLoggable()
        );
    }

    /**
     * The country service is the only one pointed at the separate geo API base.
     */
    public CountryService getCountryService() {
        return new CountryServiceImpl(
                apiConfig.getGeoApiBase(),
                apiConfig.isLoggable()
        );
    }

    public LanguageService getLanguageService() {
        return new LanguageRetrofitService(
                apiConfig.getApiBase(),
                apiConfig.isLoggable()
        );
    }

    public LiveTvService getLiveTvService() {
        return new LiveTvServiceImpl(
                apiConfig.isLoggable());
    }

    /**
     * Takes nothing from the config, so neither the API base nor the logging flag affects the
     * shutdown check.
     */
    public ShuttingDownFeatureService getShuttingDownFeatureService() {
        return new ShuttingDownFeatureServiceImpl();
    }

}
