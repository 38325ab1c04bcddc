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

        // Every other status, including update-required, gives false. Only the logged code tells
        // them apart.
        return status == ConnectionResult.SUCCESS;
    }

    /**
     * The library treats this int as the minimum Play services version, so an older installed
     * version returns a non-SUCCESS status.
     */
    public static boolean isGooglePlayServicesAvailable (Context context, int requestCode) {
        GoogleApiAvailability googleApiAvailability
                = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability
                .isGooglePlayServicesAvailable(context, requestCode);
        Log.d("GoogleApiAvailability", String.valueOf(status));
        return status == ConnectionResult.SUCCESS;
    }
}
