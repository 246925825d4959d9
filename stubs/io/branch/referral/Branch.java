/*
 * Stand-in for the Branch SDK (io.branch.referral.Branch). The served SDK resolves its links at
 * Branch's HTTPS service, which can't be had here. initSession asks the link service over HTTP
 * (LINK_SERVICE, answered by the backend stand-in) for the data of the link the activity was
 * opened with, and hands it to the listener on the main thread: an empty object when the
 * activity was not opened by a link the service knows.
 */
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Branch {

    public static final String LINK_SERVICE = "http://api.branch.io/v1/url?url=";

    private static Branch instance;

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    /**
     * The context is ignored here; Branch uses it to read the app's Branch key from the manifest.
     */
    public static Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public static Branch getInstance() {
        return instance;
    }

    public boolean initSession(final BranchReferralInitListener callback, final Uri data, Activity activity) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // When no link resolves, the listener gets this empty object; Branch instead hands
                // over session data with keys such as +clicked_branch_link set to false.
                JSONObject params = new JSONObject();
                BranchError error = null;
                if (data != null && data.getScheme() != null && data.getScheme().startsWith("http")) {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(
                                LINK_SERVICE + URLEncoder.encode(data.toString(), "UTF-8")).openConnection();
                        int code = connection.getResponseCode();
                        if (code == 200) {
                            params = new JSONObject(read(connection.getInputStream()));
                        } else if (code != 404) {
                            error = new BranchError("link service answered " + code);
                        }
                    } catch (IOException | JSONException e) {
                        error = new BranchError(e.getMessage());
                    }
                }
                final JSONObject result = params;
                final BranchError failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onInitFinished(result, failure);
                    }
                });
            }
        }).start();
        return true;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
