/*
 * Supplies the media service for FSP feeds, building a new FspMediaHttpServiceImpl from the given
 * config on each call. It provides no user service, so getUserService returns null.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.configuration.FspFeedApiConfig;
import com.garderio.media.data.api.HttpServiceFactory;
import com.garderio.media.data.api.MediaHttpService;
import com.garderio.media.data.api.UserHttpService;

public class FspFeedServiceFactory implements HttpServiceFactory<FspFeedApiConfig> {

    @Override
    public MediaHttpService getMediaService(FspFeedApiConfig config) {
        return new FspMediaHttpServiceImpl(config);
    }

    @Override
    public UserHttpService getUserService(FspFeedApiConfig config) {
        return null;
    }
}
