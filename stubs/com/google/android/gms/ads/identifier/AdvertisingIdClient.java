// Stand-in for Play services' AdvertisingIdClient: the ID is the secure setting "advertising_id".
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        String id = Settings.Secure.getString(context.getContentResolver(), "advertising_id");
        if (id == null) {
            throw new IOException("No advertising ID");
        }
        return () -> id;
    }

    /**
     * Only getId exists here; the Play services Info class also reports isLimitAdTrackingEnabled.
     */
    public interface Info {
        String getId();
    }
}
