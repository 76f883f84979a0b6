/*
 * Robolectric tests of the ads. One checks that the app-open ad appears on returning to the
 * foreground, read from log lines under the "Ads" tag. The other checks the non-personalised flag
 * in ad requests as the stored consent string changes.
 */
package id.melvatro.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import id.melvatro.wallpapers.gdprads.AdManager;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void theAppOpenAdShowsWhenTheAppComesBackToTheForeground() throws Exception {
        // Creates the startup provider, so that the process lifecycle that AppOpenManager observes
        // receives start and stop events.
        AppHost.start();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.idle();
        // No ad was loaded yet when the first start event came, so nothing is shown; that event
        // only starts a load.
        assertEquals(0, ShadowLog.getLogsForTag("Ads").size());

        main.pause().stop();
        // The process counts as in the background 700 ms after its last activity stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.start().resume();
        AppHost.idle();
        // Exactly one show, naming the activity and the Settings.OPENADS unit.
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        assertEquals("AppOpenAd shown over MainActivity: " + id.melvatro.wallpapers.Config.Settings.OPENADS,
                ShadowLog.getLogsForTag("Ads").get(0).msg);
    }

    @Test
    public void adRequestsAskForNonPersonalisedAdsUnlessTheConsentFormStoredConsent() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals("1", npa(activity));
        // IAB TCF purposes 1, 3 and 4 must all be consented to.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("IABTCF_PurposeConsents", "1101").commit();
        // Characters 1 to 4 stand for purposes 1 to 4: "1101" refuses purpose 3, so npa stays,
        // while the "1011" below consents to 1, 3 and 4 and drops it.
        assertEquals("1", npa(activity));
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("IABTCF_PurposeConsents", "1011").commit();
        assertNull(npa(activity));
    }

    private static String npa(Activity activity) {
        return AdManager.getAdRequest(activity).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa");
    }
}
