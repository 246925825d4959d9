/*
 * Stand-in for ExoPlayer 2's DefaultDataSourceFactory: its data sources fetch http(s) URIs with
 * HttpURLConnection, sending the user agent (and whatever the default CookieHandler adds), and open
 * any other URI (file, content) through the ContentResolver.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            @Override
            public InputStream open(Uri uri) throws IOException {
                String scheme = uri.getScheme();
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    // The ContentResolver serves file and content URIs. Asset and data URIs, which
                    // ExoPlayer's factory handles, fail here.
                    InputStream stream = context.getContentResolver().openInputStream(uri);
                    if (stream == null) {
                        throw new IOException("Cannot open " + uri);
                    }
                    return stream;
                }
                // HttpURLConnection follows redirects only within one protocol, so an
                // http-to-https redirect returns a 3xx code and fails below.
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setRequestProperty("User-Agent", userAgent);
                int responseCode = connection.getResponseCode();
                if (responseCode < 200 || responseCode > 299) {
                    connection.disconnect();
                    throw new IOException("Response code " + responseCode + " for " + uri);
                }
                return connection.getInputStream();
            }
        };
    }
}
