/*
 * Static entry points that pass app identifiers and billing outcomes to a Quimera instance built
 * from the given context and the Crashlytics singleton. initQuimeraSdk works on a new background
 * thread: it looks up the advertising ID, reads Quimera's config map, overwrites each value by key
 * with the matching argument or an empty string, and writes the map back. Each billing method
 * builds a fresh Quimera and sends a reason plus a SKU string, which is empty where none applies.
 */
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.milavia.quimera.Quimera;

import java.util.HashMap;
import java.util.Map;

public class QuimeraWrapper {
    public QuimeraWrapper() {

    }

    public static void initQuimeraSdk(Context context,
                                      String adjustId,
                                      String facebookId,
                                      String firebaseAnalyticsId,
                                      String appVersion,
                                      String advertisingId) {
        // The advertising ID lookup blocks, so the work runs off the calling thread, and the
        // method returns before the config is written.
        Thread sendWorker = new Thread(() -> {
            String gaid = "";
            // Any failure leaves gaid empty, so the "gaid" key is still written, with an empty
            // value.
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                gaid = adInfo.getId().toString();
            } catch (Exception e) {
            }
            Log.d("quimera", "GAID_Check: " + gaid);
            Quimera quimera = new Quimera(context, FirebaseCrashlytics.getInstance());
            HashMap<String,String> configs = (HashMap<String, String>) quimera.getConfig();
            // A null or empty config skips the write-back, so nothing is stored.
            if (configs != null && !configs.isEmpty()) {
                for (Map.Entry<String, String> config : configs.entrySet()) {
                    String key = config.getKey();
                    String configValue;
                    // Only keys already in the config are filled; for example, a config holding
                    // "gaid" and "theme" ends with gaid set to the looked-up ID and theme set to
                    // "".
                    switch (key) {
                        case "facebook_id":
                            configValue = facebookId;
                            break;
                        case "mmp_adjust":
                            configValue = adjustId;
                            break;
                        case "firebase_id":
                            configValue = firebaseAnalyticsId;
                            break;
                        case "gaid":
                            configValue = gaid;
                            break;
                        case "app_version":
                            configValue = appVersion;
                            break;
                        default:
                            configValue = "";
                            break;
                    }
                    // Overwriting the value of an existing key keeps the map's structure, so this
                    // is allowed while iterating entrySet.
                    configs.put(key, configValue);
                }
                quimera = new Quimera(context, FirebaseCrashlytics.getInstance());
                quimera.setConfig(configs);
            }
        });
        sendWorker.start();
    }

    public static void userCancelBilling(Context context, String reason) {
        Quimera quimera = new Quimera(context, FirebaseCrashlytics.getInstance());
        quimera.sendPurchaseInfo(reason, "");
    }

    public static void billingSuccess(Context context, String reason, String sku) {
        Quimera quimera = new Quimera(context, FirebaseCrashlytics.getInstance());
        quimera.sendPurchaseInfo(reason, sku);
    }

    public static void billingError(Context context, String reason) {
        Quimera quimera = new Quimera(context, FirebaseCrashlytics.getInstance());
        quimera.sendPurchaseInfo(reason, "");
    }

    public static void sendSkuDetails(Context context, String skuLists) {
        Quimera quimera = new Quimera(context, FirebaseCrashlytics.getInstance());
        // Sends the SKU list under the fixed reason "-400" rather than a caller-given reason.
        quimera.sendPurchaseInfo("-400", skuLists);
    }
}
