/*
 * Asks the GoogleApiAvailability singleton for the Play services status code for the given
 * context, logs it at debug level, and turns it into a yes/no answer; the second overload also
 * requires a minimum installed version.
 */
package com.prisator.googleapiavailabilitywrapper;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class Wrapper {

    public static boolean isGooglePlayServicesAvailable (Context context) {
        GoogleApiAvailability googleApiAvailability
                = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability
                .isGooglePlayServicesAvailable(context);
        Log.d("GoogleApiAvailability", String.valueOf(status));

        // Any status other than SUCCESS, such as a missing or disabled install, yields false, so
        // the exact code appears only in the log.
        return status == ConnectionResult.SUCCESS;
    }

    /**
     * An installed Play services version older than minApkVersion returns a non-SUCCESS status.
     */
    public static boolean isGooglePlayServicesAvailable (Context context, int minApkVersion) {
        GoogleApiAvailability googleApiAvailability
                = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability
                .isGooglePlayServicesAvailable(context, minApkVersion);
        Log.d("GoogleApiAvailability", String.valueOf(status));
        return status == ConnectionResult.SUCCESS;
    }
}
