/*
 * Adapts the app's ResponseConverter to Retrofit's Converter interface. fromBody decodes the
 * response stream with the charset named in its MIME type, falling back to UTF-8, hands the reader
 * to the wrapped converter, and turns IO or JSON parse failures into ConversionException; toBody
 * wraps the converter's bytes in a typed output labelled as UTF-8 JSON.
 */
package com.garderio.media.data.fox.api.impl;

import com.google.gson.JsonParseException;
import com.garderio.media.data.api.ResponseConverter;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class RetrofitConverterConnector implements Converter {

    public static final String UTF_8 = "UTF-8";

    private ResponseConverter converter;

    public RetrofitConverterConnector(ResponseConverter converter) {
        this.converter = converter;
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        String charset = UTF_8;
        if (body.mimeType() != null) {
            // parseCharset returns the charset parameter of the MIME type, or UTF-8 when there is
            // none.
            charset = MimeUtil.parseCharset(body.mimeType(), "UTF-8");
        }
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(body.in(), charset);
            return converter.fromBody(isr, type);
        } catch (IOException e) {
            throw new ConversionException(e);
        } catch (JsonParseException e) {
            throw new ConversionException(e);
        } finally {
            // The reader is closed on every path; a failure while closing is ignored so it cannot
            // replace the result or the original error.
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        // The UTF_8 constant becomes the charset part of the MIME type, giving "application/json;
        // charset=UTF-8".
        return new ByteArrayTypedOuput(converter.toBody(object), UTF_8);
    }

    static class ByteArrayTypedOuput implements TypedOutput {

        private final byte[] jsonBytes;
        private final String mimeType;

        public ByteArrayTypedOuput(byte[] jsonBytes, String mimeType) {
            this.jsonBytes = jsonBytes;
            this.mimeType = "application/json; charset=" + mimeType;
        }

        @Override
        public String fileName() {
            return null;
        }

        @Override
        public String mimeType() {
            return mimeType;
        }

        @Override
        public long length() {
            return jsonBytes.length;
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            out.write(jsonBytes);
        }
    }
}
