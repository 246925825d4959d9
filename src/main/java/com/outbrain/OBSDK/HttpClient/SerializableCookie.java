/*
 * Makes an Apache HttpClient cookie Java-serializable. Both cookie fields are transient, so the
 * custom writeObject writes the cookie's attributes in a fixed order and readObject rebuilds a
 * BasicClientCookie from them. After deserialization the constructor has not run, so the final
 * field is null and getCookie returns the rebuilt cookie.
 */
package com.outbrain.OBSDK.HttpClient;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class SerializableCookie implements Serializable {

    /**
     * Fixed so streams written earlier still match; changing it makes them fail to deserialize.
     */
    private static final long serialVersionUID = 6374381828722046732L;
    private transient BasicClientCookie clientCookie;
    private final transient Cookie cookie;

    /**
     * Object constructor
     *
     * @param cookie The cookie to be serialized.
     */
    public SerializableCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    /**
     * Get the wrapped cookie. If this object was deserialized, the restored {@link BasicClientCookie} is returned,
     * otherwise the original cookie.
     *
     * @return The wrapped cookie
     */
    public Cookie getCookie() {
        Cookie bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }

    //Custom Java serialization method
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Going through getCookie lets a deserialized instance be serialized again. Name, value,
        // comment, domain, expiry and path go out as objects, then version and secure flag;
        // readObject must read them in this order.
        Cookie cookie = getCookie();
        out.writeObject(cookie.getName());
        out.writeObject(cookie.getValue());
        out.writeObject(cookie.getComment());
        out.writeObject(cookie.getDomain());
        out.writeObject(cookie.getExpiryDate());
        out.writeObject(cookie.getPath());
        out.writeInt(cookie.getVersion());
        out.writeBoolean(cookie.isSecure());
    }

    //Custom Java deserialization method
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The casts fail with ClassCastException if the stream's fields are not in the order
        // writeObject uses.
        String name = (String) in.readObject();
        String value = (String) in.readObject();

        clientCookie = new BasicClientCookie(name, value);
        clientCookie.setComment((String) in.readObject());
        clientCookie.setDomain((String) in.readObject());
        // A null expiry, as a cookie without one has, is written as null and read back as null.
        clientCookie.setExpiryDate((Date) in.readObject());
        clientCookie.setPath((String) in.readObject());
        clientCookie.setVersion(in.readInt());
        clientCookie.setSecure(in.readBoolean());
    }
}
