/*
 * Robolectric tests of Splach against the local settings server. With a known package id, every
 * non-final public static field of Cnst must take the same-named settings value, Main must open
 * and Splach must finish. With an unknown id, retry must show and back must be ignored. A retry
 * then fetches again and opens Main once the server holds settings.
 */
package app.talrenia.tocalife.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import app.talrenia.tocalife.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import settings.SettingsServer;

@RunWith(RobolectricTestRunner.class)
public class SplachTest {

    @Test
    public void settingsFillEveryCnstFieldAndOpenMain() throws Exception {
        // settings.json maps package names to settings objects; only this app's entry is compared.
        JSONObject settingsByPackage = SettingsServer.read();
        JSONObject settings = settingsByPackage.getJSONObject("app.talrenia.tocalife");
        Splach splach = TestApp.launch(settingsByPackage);

        assertEquals(Main.class.getName(), shadowOf(splach).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splach.isFinishing());
        for (Field field : Cnst.class.getFields()) {
            // Final fields cannot be assigned at run time, so only the others are compared.
            if (Modifier.isFinal(field.getModifiers())) continue;
            assertNotNull(field.getName(), field.get(null));
            // Values are compared as text, so a JSONArray field matches when it serialises to the
            // same string as its settings entry.
            assertEquals(field.getName(), settings.get(field.getName()).toString(), field.get(null).toString());
        }
    }

    @Test
    public void unknownIdShowsRetryAndRetryAsksAgain() throws Exception {
        // An empty object holds no package, so the server answers 404 and Splach shows retry.
        final Splach splach = TestApp.launch(new JSONObject());
        View retry = splach.findViewById(R.id.retry);

        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, splach.findViewById(R.id.loading).getVisibility());
        splach.onBackPressed();
        // Back is ignored while retry shows, so the activity is not finishing.
        assertFalse(splach.isFinishing());

        // The server is already running; serve only swaps in the full settings for the next
        // request.
        SettingsServer.serve(SettingsServer.read());
        retry.performClick();
        assertEquals(View.VISIBLE, splach.findViewById(R.id.loading).getVisibility());
        // Waits until Volley's answer has reached the main looper and Splach has started a screen.
        TestApp.waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return shadowOf(splach).peekNextStartedActivity() != null;
            }
        });
        assertEquals(Main.class.getName(), shadowOf(splach).getNextStartedActivity().getComponent().getClassName());
    }
}
