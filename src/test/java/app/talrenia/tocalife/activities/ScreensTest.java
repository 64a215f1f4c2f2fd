/*
 * Robolectric tests that click through the app's screens with network 0 set. They cover Main's
 * start, rate, share and back actions, the two buttons of Exit and Redirect's button. They also
 * cover the Tips list and its interstitial tap, and TipActivity with a valid and an invalid guide
 * extra. Started screens are read from the shadow's queue of started intents, in order.
 */
package app.talrenia.tocalife.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.talrenia.tocalife.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The Play Store page the rate intent must open and the share text must end with, built from
     * the package name.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=app.talrenia.tocalife";

    @Before
    public void loadSettings() throws Exception {
        TestApp.loadSettings();
        Cnst.networks = new JSONArray("[0]");
    }

    @Test
    public void mainStartsRatesSharesAndLeaves() {
        Main main = Robolectric.setupActivity(Main.class);

        main.findViewById(R.id.start).performClick();
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // intent from the latest click.
        assertEquals(Redirect.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.rate).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());

        main.findViewById(R.id.share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.app_name)));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));

        // Back on Main opens Exit instead of closing; the no-history flag keeps Exit off the back
        // stack once it is left.
        main.onBackPressed();
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(Exit.class.getName(), exit.getComponent().getClassName());
        assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);

        // With checkActivities(true), starting an intent that nothing resolves fails as on a
        // device with no browser, so rate must show the no-browser toast instead.
        shadowOf(main.getApplication()).checkActivities(true);
        main.findViewById(R.id.rate).performClick();
        assertEquals(main.getString(R.string.no_browser_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitLeavesTheAppOrGoesBack() {
        // RecordingExit notes whether finishAffinity ran, which tells leaving the app apart from a
        // plain finish.
        RecordingExit exit = Robolectric.setupActivity(RecordingExit.class);
        exit.findViewById(R.id.no).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(exit.leftApp);

        // A fresh Exit is built because the first one is already finishing.
        exit = Robolectric.setupActivity(RecordingExit.class);
        exit.findViewById(R.id.yes).performClick();
        assertTrue(exit.leftApp);
    }

    /**
     * Nested and static so Robolectric can create it as an activity without an outer instance.
     */
    public static class RecordingExit extends Exit {
        boolean leftApp;

        @Override
        public void finishAffinity() {
            leftApp = true;
            // The inherited finishAffinity still runs, so the activity finishes as it normally
            // would.
            super.finishAffinity();
        }
    }

    @Test
    public void redirectOpensTips() {
        Redirect redirect = Robolectric.setupActivity(Redirect.class);
        redirect.findViewById(R.id.button_support).performClick();
        assertEquals(Tips.class.getName(), shadowOf(redirect).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tipsListsTitlesAndEveryThirdTapGoesThroughTheInterstitial() throws Exception {
        // With network 1 the interstitial delays the next screen, so on the interstitial tap
        // nothing is started until the looper runs on.
        Cnst.networks = new JSONArray("[1]");
        Tips tips = Robolectric.setupActivity(Tips.class);
        ListView list = tips.findViewById(R.id.list);

        assertEquals(Cnst.guide.length(), list.getAdapter().getCount());
        for (int i = 0; i < Cnst.guide.length(); i++) {
            assertEquals(Cnst.guide.getJSONObject(i).getString("title"), list.getAdapter().getItem(i));
        }
        // If menu_show_every is 3, taps 1 and 2 start TipActivity at once, while tap 3 starts
        // nothing until the main looper idles for two seconds.
        for (int tap = 1; tap <= Cnst.menu_show_every; tap++) {
            // Every tap is on row 1, so each opened intent must carry guide entry 1.
            shadowOf(list).performItemClick(1);
            if (tap == Cnst.menu_show_every) {
                assertNull(shadowOf(tips).peekNextStartedActivity());
                // Idling the main looper two seconds runs the delayed start, after which the tip
                // intent is queued like the others.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            }
            Intent opened = shadowOf(tips).getNextStartedActivity();
            assertEquals(TipActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(Cnst.guide.getJSONObject(1).toString(), opened.getStringExtra("guide"));
        }
    }

    @Test
    public void tipShowsItsArticleAndABadExtraLeavesItEmpty() throws Exception {
        JSONObject guide = Cnst.guide.getJSONObject(0);
        TipActivity tip = Robolectric.buildActivity(TipActivity.class,
                new Intent().putExtra("guide", guide.toString())).setup().get();
        assertEquals(guide.getString("title"), ((TextView) tip.findViewById(R.id.title)).getText().toString());
        // The article HTML goes through loadDataWithBaseURL, whose last data the WebView shadow
        // records.
        assertEquals(guide.getString("article"), shadowOf((WebView) tip.findViewById(R.id.article)).getLastLoadDataWithBaseURL().data);

        // Network 4 is set so the bad-extra case also checks that the native and banner slots
        // still fill when the guide fails to parse.
        Cnst.networks = new JSONArray("[4]");
        tip = Robolectric.buildActivity(TipActivity.class, new Intent().putExtra("guide", "not json")).setup().get();
        // "not json" fails to parse: the title stays empty and no article is loaded, yet the
        // screen still builds.
        assertEquals("", ((TextView) tip.findViewById(R.id.title)).getText().toString());
        assertNull(shadowOf((WebView) tip.findViewById(R.id.article)).getLastLoadDataWithBaseURL());
        assertEquals(1, ((RelativeLayout) tip.findViewById(R.id.native_ad_container)).getChildCount());
        assertEquals(1, ((RelativeLayout) tip.findViewById(R.id.banner_ad_container)).getChildCount());
    }
}
