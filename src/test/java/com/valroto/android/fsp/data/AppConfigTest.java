/*
 * Covers the configuration loaded at start-up: the list of editions, the device's country from
 * geo-IP, the texts of one language, and the per-country shutting-down config. Each test builds a
 * fresh use case and calls a fetch method that reports through a callback into a Result. Backend
 * flags switch an endpoint into a failure mode to check how the error reaches the caller.
 */
package com.valroto.android.fsp.data;

import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;
import com.valroto.android.fsp.AppTest;
import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.data.api.ServiceFactory;
import com.valroto.android.fsp.data.datastore.ShuttingDownFeatureDataStore;
import com.valroto.android.fsp.data.model.EditionEntity;
import com.valroto.android.fsp.data.model.GeoIpEntity;
import com.valroto.android.fsp.data.model.ShuttingDownConfig;
import com.valroto.android.fsp.domain.interactor.AppConfigUsecase;
import com.valroto.android.fsp.domain.interactor.CheckShutdownLiveContentUsecase;

import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import backend.Backend;
import retrofit.RetrofitError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start-up configuration: editions, the device's country, texts, the shutting-down config. */
public class AppConfigTest extends AppTest {

    /** As MainActivity.fetchAppConfig builds it. */
    private static AppConfigUsecase usecase() {
        // A new cached pool per test keeps background work from one test apart from the next.
        ServiceFactory services = FspApp.getServiceFactory();
        return new AppConfigUsecase(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(),
                services.getRegionService(), services.getCountryService(), services.getLanguageService());
    }

    @Test
    public void editionsCarryTheirCodeLanguageAndFlag() throws Exception {
        Result<List<EditionEntity>> editions = new Result<>();
        usecase().fetchAllEditions(editions);

        List<EditionEntity> list = editions.get();
        assertEquals(2, list.size());
        // The backend returns two editions, and index 1 is the second one.
        EditionEntity thailand = list.get(1);
        assertEquals(2, thailand.getId());
        assertEquals("TH", thailand.getCode());
        assertEquals("Thailand", thailand.getEdition());
        assertEquals("th", thailand.getLanguageCode());
        assertEquals("http://img.sports-app.example/flags/th.png", thailand.getImageUrl());
    }

    @Test
    public void editionsAnsweringHttp503GiveAnError() throws Exception {
        // The editions endpoint now answers with HTTP 503 instead of its list.
        Backend.setEditionsFailing(true);
        Result<List<EditionEntity>> editions = new Result<>();
        usecase().fetchAllEditions(editions);

        // AppConfigPresenter.checkServerMaintenanceMode shows the maintenance view on this status.
        assertEquals(503, ((RetrofitError) editions.error()).getResponse().getStatus());
    }

    @Test
    public void theDeviceCountryComesFromGeoIp() throws Exception {
        Result<GeoIpEntity.CountryEntity> country = new Result<>();
        usecase().fetchDeviceCountry(country);

        // The geo-IP answer gives SG, the code used below as a country absent from the
        // shutting-down list.
        assertEquals("SG", country.get().getCountryCode());
    }

    @Test
    public void theTextsOfALanguageAreLoaded() throws Exception {
        Result<Map<String, String>> texts = new Result<>();
        // Texts come back as a map from key to the text in the requested language code.
        usecase().fetchAppLanguage("th", texts);

        // The expected text is written as Unicode escapes so the source stays in ASCII.
        assertEquals("\u0e2b\u0e19\u0e49\u0e32\u0e41\u0e23\u0e01", texts.get().get("Home"));
    }

    @Test
    public void theShuttingDownConfigIsPickedByCountry() throws Exception {
        // The data store is built with no arguments, so the config comes from that store itself
        // rather than from the service factory.
        CheckShutdownLiveContentUsecase usecase = new CheckShutdownLiveContentUsecase(Executors.newCachedThreadPool(),
                new AndroidMainThreadExecutor(), new ShuttingDownFeatureDataStore());
        Result<ShuttingDownConfig> listed = new Result<>();
        Result<ShuttingDownConfig> other = new Result<>();
        // Both requests are queued before either result is read, and each has its own Result.
        usecase.getShuttingDownLiveFeatureConfig(listed, "ZZ");
        usecase.getShuttingDownLiveFeatureConfig(other, "SG");

        assertTrue(listed.get().containsCountry("ZZ"));
        // A country that is not listed gets null, not an empty config.
        assertNull(other.get());
    }
}
