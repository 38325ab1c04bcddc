/*
 * Talks to a backend whose base URL comes from the app manifest's meta-data key
 * com.milavia.quimera.SERVER_URL. getConfig reads /config as a flat JSON object into a string map,
 * setConfig posts a map back to /config, and sendPurchaseInfo posts a reason and SKU to /purchase.
 * All three go through request, which opens a new connection for each call. Every failure goes to
 * the Crashlytics instance given to the constructor and is never thrown to the caller.
 */
package com.milavia.quimera;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class Quimera {
    private final Context context;
    private final FirebaseCrashlytics crashlytics;

    public Quimera(Context context, FirebaseCrashlytics crashlytics) {
        this.context = context;
        this.crashlytics = crashlytics;
    }

    public Map<String, String> getConfig() {
        try {
            JSONObject json = new JSONObject(request("/config", null));
            HashMap<String, String> configs = new HashMap<>();
            // Values that are not strings are stored in their string form, so {"n":1} maps n to
            // "1".
            json.keys().forEachRemaining(key -> configs.put(key, json.optString(key)));
            return configs;
        } catch (Exception e) {
            crashlytics.recordException(e);
            // Callers get null, not an empty map, when the request or the parsing fails, so they
            // must check for null.
            return null;
        }
    }

    public void setConfig(HashMap<String, String> configs) {
        try {
            request("/config", new JSONObject(configs).toString());
        } catch (Exception e) {
            crashlytics.recordException(e);
        }
    }

    public void sendPurchaseInfo(String reason, String sku) {
        // Only the purchase call leaves the calling thread; getConfig and setConfig block their
        // caller for the whole round trip.
        new Thread(() -> {
            try {
                request("/purchase", new JSONObject().put("reason", reason).put("sku", sku).toString());
            } catch (Exception e) {
                crashlytics.recordException(e);
            }
        }).start();
    }

    /** Posts the body when there is one, else gets. */
    private String request(String path, String body) throws Exception {
        String server = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.milavia.quimera.SERVER_URL");
        URLConnection connection = new URL(server + path).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes("UTF-8"));
        }
        // getInputStream throws on an error status.
        return new String(connection.getInputStream().readAllBytes(), "UTF-8");
    }
}
