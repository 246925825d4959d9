/*
 * Abstract factory that builds both the media and the user HTTP services from one configuration
 * type.
 */
package com.garderio.media.data.api;

import com.garderio.media.data.configuration.ApiConfiguration;

public interface HttpServiceFactory<T extends ApiConfiguration>{
    MediaHttpService getMediaService(T configuration);

    UserHttpService getUserService(T configuration);
}
