package app.talrenia.tocalife.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import settings.SettingsServer;

/** Starts the app as a person would: Splach asks the settings server stand-in, which fills Cnst. */
final class TestApp {

    /**
     * Returns once Splach has opened Main or shown retry, so callers see one settled outcome.
     */
    static Splach launch(JSONObject settingsByPackage) throws Exception {
        SettingsServer.serve(settingsByPackage);
        final Splach splach = Robolectric.setupActivity(Splach.class);
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return shadowOf(splach).peekNextStartedActivity() != null
                        || splach.findViewById(app.talrenia.tocalife.R.id.retry).isShown();
            }
        });
        return splach;
    }

    /** Fills Cnst from the stand-in's settings, as Splach does at start, and takes Main's start. */
    static void loadSettings() throws Exception {
        // Consumes Main's start, so a test's first getNextStartedActivity sees its own screens.
        shadowOf(launch(SettingsServer.read())).getNextStartedActivity();
    }

    /** Volley answers on the main looper from its own threads: idle the looper until done, bounded. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 25 ms give about 10 s, after which it returns without failing; callers
        // assert the outcome.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
