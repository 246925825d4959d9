/*
 * Format-neutral converter contract: fromBody reads a body into the requested Type, toBody
 * serializes an object, and getMimeType names the body format.
 */
package com.garderio.media.data.api;

import java.io.InputStreamReader;
import java.lang.reflect.Type;

/**
 * Turns response bodies into objects and objects into request bodies. RetrofitConverterConnector
 * hands Retrofit's bodies to it.
 */
public interface ResponseConverter {

    Object fromBody(InputStreamReader input, Type toType);

    byte[] toBody(Object object);

    String getMimeType();
}
