/*
 * Base for Gson deserializers, with helpers that read a primitive from a JSON element or fall back
 * to a default.
 */
package com.garderio.media.data.converter;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

public abstract class EasyDeserializer<T> implements JsonDeserializer<T>
{

    /**
     * A missing element (null) or a JSON null both give defaultVal; any other element goes through
     * Gson's getAs conversion, which throws if it cannot be read as that type. The other helpers
     * follow the same rule.
     */
    protected boolean getBooleanValue(JsonElement element, boolean defaultVal){
        return element == null || element.isJsonNull() ? defaultVal : element.getAsBoolean();
    }

    protected int getIntValue(JsonElement element, int defaultVal){
        return element == null || element.isJsonNull() ? defaultVal : element.getAsInt();
    }

    public long getLongValue(JsonElement element, long defaultVal){
        return element == null || element.isJsonNull() ? defaultVal : element.getAsLong();
    }

    protected String getStringValue(JsonElement element, String defaultVal){
        return element == null || element.isJsonNull() ? defaultVal : element.getAsString();
    }

    protected double getDoubleValue(JsonElement element, double defaultVal){
        return element == null || element.isJsonNull() ? defaultVal : element.getAsDouble();
    }
}
