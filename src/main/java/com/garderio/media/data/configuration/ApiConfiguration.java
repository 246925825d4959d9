/*
 * Holds what HTTP service implementations need: a response converter, an optional thread pool, and
 * a map of endpoint URLs looked up by string key. URLs are registered with putApiUrl before a
 * service reads them back with getUrlWithKey.
 */
package com.garderio.media.data.configuration;

import com.garderio.media.data.api.ResponseConverter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class ApiConfiguration {
    private ResponseConverter converter;
    private ThreadPoolExecutor executor;

    /**
     * Keys are free-form; an unregistered key yields null, and putting an existing key replaces
     * its URL.
     */
    private Map<String, String> apiUrls;

    public ApiConfiguration(ResponseConverter converter, ThreadPoolExecutor executor) {
        this.converter = converter;
        this.executor = executor;
        apiUrls = new HashMap<String, String>();
    }

    public ApiConfiguration(ResponseConverter converter) {
        // The executor stays null here; the Retrofit service builder skips setting executors when
        // it is null.
        this(converter, null);
    }

    public void putApiUrl(String key, String url) {
        apiUrls.put(key, url);
    }

    public String getUrlWithKey(String key) {
        return apiUrls.get(key);
    }

    public ResponseConverter getConverter() {
        return converter;
    }

    public void setConverter(ResponseConverter converter) {
        this.converter = converter;
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(ThreadPoolExecutor executor) {
        this.executor = executor;
    }
}
