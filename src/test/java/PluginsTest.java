/*
 * Checks the three plugins under Robolectric, reusing Example's helpers to fake Play services, URL
 * handlers and the Quimera server. Each test adds package-manager state step by step and asserts
 * after each step, so the order of steps within a test matters.
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.milavia.quimera.Quimera;
import com.prisator.googleapiavailabilitywrapper.Wrapper;
import com.prisator.openappurlutility.OpenAppUrlUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void playServicesCheckComparesInstalledVersion() {
        assertFalse(Wrapper.isGooglePlayServicesAvailable(activity));
        Example.installPlayServices(activity, 200);
        // The stub's comparison is strictly less-than: version 200 fails a minimum of 201 but
        // passes a minimum of 200.
        assertFalse(Wrapper.isGooglePlayServicesAvailable(activity, 201));
        assertTrue(Wrapper.isGooglePlayServicesAvailable(activity, 200));
    }

    /**
     * Each call takes the next started intent, so it gives null when OpenUrl started nothing.
     */
    private Intent open() {
        OpenAppUrlUtility.OpenUrl(activity, "game://level", "https://example.com/level");
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void openUrlPrefersAppLinkThenWebLink() throws Exception {
        assertNull(open());
        Example.handle(activity, "https");
        assertEquals("https://example.com/level", open().getDataString());
        // Once the game scheme has a handler, the app link wins even though https still resolves.
        Example.handle(activity, "game");
        assertEquals("game://level", open().getDataString());
    }

    /**
     * Starts a new server on each call and waits until init has posted a config that differs from
     * CONFIG. It then reads that config back through Quimera's GET, so the result is what init
     * sent.
     */
    private Map<String, String> configSentBack() throws Exception {
        QuimeraServer server = Example.serve(activity);
        QuimeraWrapper.initQuimeraSdk(activity, "adj", "fb", "fa", "1.2", "");
        Example.await(() -> !server.config.equals(Example.CONFIG));
        return new Quimera(activity, FirebaseCrashlytics.getInstance()).getConfig();
    }

    @Test
    public void initFillsKnownKeysAndBlanksOthers() throws Exception {
        // With no advertising ID setting, the stub throws, and gaid comes back blank rather than
        // missing.
        assertEquals("", configSentBack().get("gaid"));
        Settings.Secure.putString(activity.getContentResolver(), "advertising_id", "ad-1");
        // ab_group comes back blank, not CONFIG's b, because the server replaces the stored config
        // with each post.
        assertEquals(Map.of("facebook_id", "fb", "mmp_adjust", "adj", "firebase_id", "fa", "gaid", "ad-1",
                "app_version", "1.2", "ab_group", ""), configSentBack());
    }

    @Test
    public void purchaseReachesServerAndConfigIsNullWithoutIt() throws Exception {
        QuimeraServer server = Example.serve(activity);
        QuimeraWrapper.billingSuccess(activity, "0", "gems_100");
        Example.await(() -> !server.purchases.isEmpty());
        // Stopping the server first makes the later getConfig fail to connect, so it returns null.
        server.server.stop(0);
        assertEquals("{\"reason\":\"0\",\"sku\":\"gems_100\"}", server.purchases.get(0));
        assertNull(new Quimera(activity, FirebaseCrashlytics.getInstance()).getConfig());
    }
}
