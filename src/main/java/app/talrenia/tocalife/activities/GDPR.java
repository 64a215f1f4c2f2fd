/*
 * Asks the Google consent SDK for the user's ad consent status for one publisher ID and, when that
 * status is still unknown, loads and shows a consent form offering both personalized and
 * non-personalized ads. getBundleAd turns a stored non-personalized choice into an extras bundle
 * with npa set to 1, the same flag Main's own request builder adds.
 */
package app.talrenia.tocalife.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

class GDPR {

    /**
     * The update runs asynchronously, so the form can appear only after the listener answers; a
     * failed update is just logged and no form is shown.
     */
    public static void updateConsentStatus(Context context, String publisherId, final String privacyPolicyUrl) {
        String[] publisherIds = {publisherId};
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Only UNKNOWN prompts the user; a stored personalized or non-personalized choice
                // shows no form.
                if (consentStatus == ConsentStatus.UNKNOWN) {
                    new GDPRConsentForm(context).displayConsentForm(privacyPolicyUrl);
                }
            }
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                Log.e("GDPR", errorDescription);
            }
        });
    }

    /**
     * Returns an empty bundle unless the stored status is NON_PERSONALIZED.
     */
    public static Bundle getBundleAd(Context context) {
        Bundle extras = new Bundle();
        ConsentStatus consentStatus = ConsentInformation.getInstance(context)
                .getConsentStatus();
        if(consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
            extras.putString("npa", "1");
        }
        return extras;
    }

    public static class GDPRConsentForm {
        private Context context;
        private ConsentForm consentForm;

        GDPRConsentForm(Context context) {
            this.context = context;
        }

        void displayConsentForm(final String privacyPolicyUrl) {
            ConsentForm.Builder builder = new ConsentForm.Builder(context, getUrlPrivacyPolicy(privacyPolicyUrl));
            builder.withPersonalizedAdsOption();
            builder.withNonPersonalizedAdsOption();
            ConsentFormListener consentFormListener = new ConsentFormListener() {
                @Override
                public void onConsentFormLoaded() {
                    // The form is shown only once loading finishes; consentForm is assigned by
                    // build() before load() is called, so it is already set when this callback
                    // runs.
                    consentForm.show();
                }
                @Override
                public void onConsentFormError(String errorDescription) {
                    Log.e("GDPRConsentForm", errorDescription);
                }
                @Override
                public void onConsentFormOpened() {
                }
                @Override
                public void onConsentFormClosed(ConsentStatus consentStatus,
                                                Boolean userPrefersAdFree) {
                    Log.e("GDPRConsentForm", "Status : " + consentStatus);
                }
            };
            builder.withListener(consentFormListener);
            consentForm = builder.build();
            consentForm.load();
        }

        /**
         * Returns null when the string is not a valid URL, and that null is what the form builder
         * then receives.
         */
        private URL getUrlPrivacyPolicy(String privacyPolicyUrl){
            URL privacyUrl = null;
            try {
                privacyUrl = new URL(privacyPolicyUrl);
            } catch (MalformedURLException e) {
                Log.e("GDPR", "Problem in Privacy Policy URL");
            }
            return privacyUrl;
        }
    }
}
