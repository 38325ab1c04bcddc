// Stand-in for Play services' GoogleApiAvailability: reads the installed version.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {
    public static GoogleApiAvailability getInstance() {
        return new GoogleApiAvailability();
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // A minimum of 0 accepts any installed version, whereas Play services checks against its
        // own required version.
        return isGooglePlayServicesAvailable(context, 0);
    }

    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return info.getLongVersionCode() < minApkVersion ? 2 : ConnectionResult.SUCCESS; // 2: update required
        } catch (PackageManager.NameNotFoundException e) {
            return 1; // service missing
        }
    }
}
