/*
 * Robolectric tests of the ad handling in Main and TipActivity. For each network code placed in
 * Cnst.networks, one test counts the views put in each ad slot and checks that
 * Main.showInterstitial starts the given screen, either at once or after the main looper runs on.
 * A second test checks that Unity and Appodeal start only when their keys are set. Every test
 * begins from settings loaded through Splach by TestApp.
 */
package app.talrenia.tocalife.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RelativeLayout;

import app.talrenia.tocalife.R;

import com.appodeal.ads.Appodeal;
import com.unity3d.ads.UnityAds;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

// Offline, AdMob times a load out only in the first test of a process that uses it (its state outlives
// Robolectric's reset between tests): the interstitial's timeout is tested first, in a JVM of its own.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdsTest {

    @Before
    public void loadSettings() throws Exception {
        // Reloads Cnst from the settings server before each test, so fields changed by an earlier
        // test start again from the settings values.
        TestApp.loadSettings();
    }

    @Test
    public void eachNetworkFillsItsSlotsAndTheInterstitialAlwaysOpensTheNextScreen() throws Exception {
        // network code; views in the native, native banner and banner slots; next screen at once (1)
        int[][] cases = {{1, 0, 0, 1, 0}, {2, 1, 1, 1, 1}, {3, 1, 1, 1, 1}, {4, 1, 1, 1, 0}, {9, 0, 0, 0, 1}};
        // Row {2, 1, 1, 1, 1} reads: with network 2, Main holds one view in its native slot and
        // one in its native banner slot, the tip screen holds one banner view, and the
        // interstitial starts the next screen at once.
        for (int[] c : cases) {
            String network = "network " + c[0];
            // A one-element array selects a single network; Main and TipActivity are built after
            // it, so both read it.
            Cnst.networks = new JSONArray().put(c[0]);
            Main main = Robolectric.setupActivity(Main.class);
            // The guide extra "{}" is an object with no fields, enough to build TipActivity so its
            // banner slot can be counted.
            TipActivity tip = Robolectric.buildActivity(TipActivity.class, new Intent().putExtra("guide", "{}")).setup().get();
            assertEquals(network, c[1], views(main, R.id.native_ad_container));
            assertEquals(network, c[2], views(main, R.id.native_banner_ad_container));
            assertEquals(network, c[3], views(tip, R.id.banner_ad_container));

            Main.showInterstitial(main, new Intent(main, Redirect.class));
            // peekNextStartedActivity leaves the intent queued, so the later
            // getNextStartedActivity still finds it when it was started at once.
            assertEquals(network, c[4] == 1, shadowOf(main).peekNextStartedActivity() != null);
            // Advancing the main looper 61 seconds runs any delayed start, so afterwards the
            // Redirect intent must be queued for every network.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertEquals(network, Redirect.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Counts only the direct children of a slot; the slots are cast to RelativeLayout, so another
     * view type there fails the test.
     */
    private static int views(Activity activity, int slot) {
        return ((RelativeLayout) activity.findViewById(slot)).getChildCount();
    }

    @Test
    public void unityAndAppodealStartOnlyWithAKey() {
        // Both SDK classes keep their state in static fields that outlive Robolectric's reset
        // between tests, so they are cleared before Main starts.
        ReflectionHelpers.setStaticField(UnityAds.class, "initialized", false);
        ReflectionHelpers.setStaticField(Appodeal.class, "initializedTypes", 0);
        // The keys from settings are kept so they can be put back for the second half.
        String unityAppId = Cnst.unityAppId;
        String appodealAppKey = Cnst.appodealAppKey;
        Cnst.unityAppId = "";
        Cnst.appodealAppKey = "";
        Cnst.networks = new JSONArray().put(9);
        Robolectric.setupActivity(Main.class);
        assertFalse(UnityAds.isInitialized());
        assertFalse(Appodeal.isInitialized(Appodeal.INTERSTITIAL));

        Cnst.unityAppId = unityAppId;
        Cnst.appodealAppKey = appodealAppKey;
        Robolectric.setupActivity(Main.class);
        assertTrue(UnityAds.isInitialized());
        // Appodeal.isInitialized tests whether any bit of the mask was initialised, so
        // INTERSTITIAL | MREC passes if either type started.
        assertTrue(Appodeal.isInitialized(Appodeal.INTERSTITIAL | Appodeal.MREC));
    }
}
