/*
 * Creates the Fox HTTP services: each getMediaService call builds a new
 * FoxRetrofitMediaHttpServiceImpl, which rewrites the URLs inside the configuration it is given,
 * while getUserService returns null.
 */
package com.garderio.media.data.fox.api.impl;

import com.garderio.media.data.api.HttpServiceFactory;
import com.garderio.media.data.api.MediaHttpService;
import com.garderio.media.data.api.UserHttpService;
import com.garderio.media.data.fox.configuration.FoxApiConfiguration;

public class FoxHttpServiceFactory implements HttpServiceFactory<FoxApiConfiguration> {

    @Override
    public MediaHttpService getMediaService(FoxApiConfiguration configuration) {
        return new FoxRetrofitMediaHttpServiceImpl(configuration);
    }

    @Override
    public UserHttpService getUserService(FoxApiConfiguration configuration) {
        return null;
    }
}
