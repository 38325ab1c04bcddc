/*
 * Drives the plugins end to end under Robolectric. A local QuimeraServer stands in for the
 * backend, and its port is written into the app's meta-data. The package manager is also given a
 * Play services package and an https handler. All of this is set up before the SDK and plugin
 * calls, so those calls find it. The static helpers serve, installPlayServices, handle and await
 * are reused by PluginsTest. The run ends by polling until the server has seen both a changed
 * config and a purchase, then stops the server.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.provider.Settings;

import com.prisator.googleapiavailabilitywrapper.Wrapper;
import com.prisator.openappurlutility.OpenAppUrlUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** A game's part: mvn -B test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * This is the config the server starts with. Tests learn that init has posted by waiting for
     * the server's config to differ from this string, and its ab_group of b makes even an
     * all-blank post count as a change.
     */
    static final String CONFIG = "{\"facebook_id\":\"\",\"mmp_adjust\":\"\",\"firebase_id\":\"\","
            + "\"gaid\":\"\",\"app_version\":\"\",\"ab_group\":\"b\"}";

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QuimeraServer server = serve(activity);
        // Robolectric's secure settings hold the advertising ID that the AdvertisingIdClient stub
        // reads.
        Settings.Secure.putString(activity.getContentResolver(), "advertising_id", "ad-id-1234");
        installPlayServices(activity, 240000000);
        handle(activity, "https");

        QuimeraWrapper.initQuimeraSdk(activity, "adjust-1", "facebook-1", "firebase-1", "1.0.0", "");
        QuimeraWrapper.billingSuccess(activity, "0", "gems_100");
        System.out.println("Play services: " + Wrapper.isGooglePlayServicesAvailable(activity));
        OpenAppUrlUtility.OpenUrl(activity, "market://details?id=com.example.game", "https://example.com/game");
        // getNextStartedActivity returns the intent that OpenUrl started. Only an https handler is
        // registered, so the market link has no handler and the web link is expected here.
        System.out.println("OpenUrl started: " + shadowOf(activity).getNextStartedActivity().getData());
        // The purchase is posted on its own thread, so the test polls instead of checking right
        // away.
        await(() -> !server.config.equals(CONFIG) && !server.purchases.isEmpty());
        // stop(0) stops the server at once without waiting for open exchanges.
        server.server.stop(0);
    }

    /**
     * Port 0 lets the system pick a free port. The chosen port is read back and stored under the
     * meta-data key that Quimera.request reads, so Quimera reaches this server.
     */
    static QuimeraServer serve(Context context) throws Exception {
        QuimeraServer server = new QuimeraServer(0, CONFIG);
        Bundle metaData = new Bundle();
        metaData.putString("com.milavia.quimera.SERVER_URL", "http://127.0.0.1:" + server.server.getAddress().getPort());
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;
        return server;
    }

    /**
     * The GoogleApiAvailability stub looks up a package named com.google.android.gms, and version
     * becomes that package's version code.
     */
    static void installPlayServices(Context context, int version) {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.versionCode = version;
        shadowOf(context.getPackageManager()).installPackage(playServices);
    }

    /**
     * Registers a fake activity that answers ACTION_VIEW intents with this scheme, so a URL of
     * that scheme resolves to it. Its package is com.example plus the scheme, for example
     * com.example.https.
     */
    static void handle(Context context, String scheme) throws Exception {
        ComponentName handler = new ComponentName("com.example." + scheme, "View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    /**
     * Polls every 50 ms for at most 100 tries, about five seconds, and returns quietly on timeout.
     * A caller that must fail on timeout has to check again afterwards.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }
}
