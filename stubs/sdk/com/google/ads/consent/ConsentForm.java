// Stand-in for Google's consent SDK: a consent form that offers the options it was built with as a
// dialog, records the choice in ConsentInformation and reports it to its listener.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {

    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    public void load() {
        if (builder.privacyUrl == null) builder.listener.onConsentFormError("No privacy policy URL");
        else builder.listener.onConsentFormLoaded();
    }

    /**
     * Unlike Google's SDK, which shows a web form that load() prepares and reports an error if
     * show() comes before loading ends, this stub shows a plain list dialog at once, whether or
     * not load() ran.
     */
    public void show() {
        final Context context = builder.context;
        final List<ConsentStatus> options = builder.options;
        final ConsentFormListener listener = builder.listener;
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = options.get(i) == ConsentStatus.PERSONALIZED ? "Personalised ads" : "Non-personalised ads";
        }
        new AlertDialog.Builder(context)
                .setTitle(builder.privacyUrl.toString())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConsentStatus choice = options.get(which);
                        ConsentInformation.getInstance(context).setConsentStatus(choice);
                        listener.onConsentFormClosed(choice, false);
                    }
                })
                .setCancelable(false)
                .show();
        listener.onConsentFormOpened();
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private final List<ConsentStatus> options = new ArrayList<>();

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            options.add(ConsentStatus.PERSONALIZED);
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            options.add(ConsentStatus.NON_PERSONALIZED);
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
