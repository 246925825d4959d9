/*
 * Reads a Retrofit response body as a UTF-8 string and wraps outgoing strings as text bodies.
 */
package com.valroto.android.fsp.data.converter;

import java.io.IOException;
import java.lang.reflect.Type;

import okio.ByteString;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;
import retrofit.mime.TypedString;

public class StringConverter implements Converter {
    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        try {
            // Reads the whole body and decodes it as UTF-8
            ByteString byteString = ByteString.read(body.in(), (int) body.length());
            return byteString.utf8();
        } catch (IOException ioEx) {
            throw new ConversionException("String convertion problem", ioEx);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        // Only String arguments work; any other object makes the cast throw ClassCastException.
        return new TypedString((String) object);
    }
}
