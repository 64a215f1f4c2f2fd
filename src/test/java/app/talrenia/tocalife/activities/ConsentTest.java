/*
 * Robolectric tests of Main's consent flow. With an unknown status, Main's start shows a two-item
 * dialog. The chosen item is stored in ConsentInformation and decides the npa extra in GDPR's ad
 * bundle and in the AdRequest that Main's private buildAdRequest makes. That request is reached by
 * reflection.
 */
package app.talrenia.tocalife.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Before
    public void loadSettings() throws Exception {
        TestApp.loadSettings();
        // Network 0 is set after the settings load, so these tests do not depend on the networks
        // the settings name.
        Cnst.networks = new JSONArray("[0]");
    }

    private static AdRequest adRequest(Context context) {
        // buildAdRequest is private and static on Main, so it is called by reflection with its
        // Context parameter type given explicitly.
        return ReflectionHelpers.callStaticMethod(Main.class, "buildAdRequest", ClassParameter.from(Context.class, context));
    }

    @Test
    public void unknownStatusShowsTheFormAndANonPersonalisedChoiceIsKeptAndSent() {
        Main main = Robolectric.setupActivity(Main.class);
        ShadowAlertDialog form = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // As the next test shows, item 0 is personalised, so clicking item 1 picks
        // non-personalised.
        assertEquals(2, form.getItems().length);
        form.clickOnItem(1);

        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(main).getConsentStatus());
        assertEquals("1", GDPR.getBundleAd(main).getString("npa"));
        assertEquals("1", adRequest(main).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        // The choice now sits in preferences, so the status is no longer UNKNOWN and a second Main
        // must not show the form. The dialog record is cleared first so the old dialog does not
        // count.
        ShadowAlertDialog.reset();
        Robolectric.setupActivity(Main.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aPersonalisedChoiceSendsNoNpa() {
        Main main = Robolectric.setupActivity(Main.class);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(main).getConsentStatus());
        assertTrue(GDPR.getBundleAd(main).isEmpty());
        // A personalised choice attaches no AdMob extras bundle at all, rather than an empty one.
        assertNull(adRequest(main).getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void noPublisherIdOrABadPolicyAddressShowsNoForm() {
        // An empty publisher id keeps Main from asking for consent, so no dialog appears.
        Cnst.adMobPublisherId = "";
        Main main = Robolectric.setupActivity(Main.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A policy address that does not parse as a URL must also end without any dialog.
        new GDPR.GDPRConsentForm(main).displayConsentForm("not an address");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
