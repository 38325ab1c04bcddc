/*
 * Opens appUrl through an ACTION_VIEW intent when an activity can handle it, and otherwise falls
 * back to alternateUrl; if neither resolves, nothing starts and no error is raised.
 */
package com.prisator.openappurlutility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class OpenAppUrlUtility {

    public static void OpenUrl(Context context, String appUrl, String alternateUrl) {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
        PackageManager packageManager = context.getPackageManager();
        // The resolveActivity check comes first because startActivity throws when no activity
        // matches.
        if (appIntent.resolveActivity(packageManager) != null) {
            context.startActivity(appIntent);
        } else {
            Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(alternateUrl));
            if (urlIntent.resolveActivity(packageManager) != null) {
                context.startActivity(urlIntent);
            }
        }
    }
}
