package com.garderio.media;

import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;
import com.garderio.media.data.fox.configuration.FoxApiConfiguration;
import com.garderio.media.data.fox.converter.FoxJsonConverter;
import com.garderio.media.domain.fox.interactors.FoxUsecaseFactory;
import com.valroto.android.fsp.AppTest;

import java.util.concurrent.Executors;

/** Base of the SDK's tests: the use case factory reads the feeds of the backend stand-in. */
public abstract class SdkTest extends AppTest {

    public static final String FEEDS = "http://feed.theplatform.com/f/fsp/";

    public static FoxUsecaseFactory factory() {
        FoxApiConfiguration configuration = new FoxApiConfiguration(new FoxJsonConverter());
        configuration.setAllMoviesUrl(FEEDS + "football?form=json");
        configuration.setAllSeriesUrl(FEEDS + "series?form=json");
        configuration.setSeriesInfoUrl(FEEDS + "episodes?form=json");
        return new FoxUsecaseFactory(Executors.newSingleThreadExecutor(), new AndroidMainThreadExecutor(), configuration);
    }
}
