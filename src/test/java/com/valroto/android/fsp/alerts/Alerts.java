/*
 * Fetches the backend's API answer for this device as raw text, so tests can check what the app
 * saved there. api builds the URL from the api_base_url string resource, reads the whole body into
 * memory and decodes it as UTF-8, and tests match fragments of that JSON text.
 */
package com.valroto.android.fsp.alerts;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.util.P;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Reads the alert state of the backend stand-in. */
final class Alerts {

    private Alerts() {
    }

    /** What the stand-in's API answers to a GET of path (below api/v1/) for this device. */
    static String api(String path) throws Exception {
        String base = FspApp.getInstance().getString(R.string.api_base_url);
        // The app sends no device id while it has none.
        String device = P.getPushDeviceId() == null ? "" : (path.contains("?") ? "&" : "?") + "device_id=" + P.getPushDeviceId();
        URL url = new URL(base + "api/v1/" + path + device);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
