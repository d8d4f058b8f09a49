/*
 * Checks MyApplication.eventAnalytics.trackEvent by replacing FlurryAgent.logEvent and
 * FirebaseAnalytics.logEvent with shadows that append a string form of each call to two static
 * lists. track sets the default locale and clears both lists before each call, and the tests
 * compare the lists with the expected strings.
 */
package com.evmerio.futuretarot;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Robolectric shadows library classes only in packages it instruments, so both SDK packages are
 * listed.
 */
@Config(shadows = {AnalyticsTest.Flurry.class, AnalyticsTest.Firebase.class},
        instrumentedPackages = {"com.flurry.android", "com.google.firebase.analytics"})
public class AnalyticsTest extends AppTestCase {
    // Static so that the shadow methods can reach them; track clears them before each event.
    static final List<String> flurry = new ArrayList<>();
    static final List<String> firebase = new ArrayList<>();

    /** Records what reaches Flurry. */
    @Implements(FlurryAgent.class)
    public static class Flurry {
        @Implementation
        protected static FlurryEventRecordStatus logEvent(String name) {
            flurry.add(name);
            // The tests read no status, so null is returned.
            return null;
        }

        @Implementation
        protected static FlurryEventRecordStatus logEvent(String name, Map<String, String> params) {
            // A one-entry map prints as "{rate=Yes}", which the Firebase shadow's format copies,
            // so both lists compare against the same string.
            flurry.add(name + " " + params);
            return null;
        }
    }

    /** Records what reaches Firebase. */
    @Implements(FirebaseAnalytics.class)
    public static class Firebase {
        @Implementation
        protected void logEvent(String name, Bundle params) {
            // Records only the bundle's first key, enough for the single-parameter events here; a
            // bundle holding rate=Yes gives "Rate {rate=Yes}", and a null bundle gives just the
            // name.
            firebase.add(name + (params == null ? "" : " {" + params.keySet().iterator().next() + "=" + params.getString(params.keySet().iterator().next()) + "}"));
        }
    }

    @After
    public void englishAgain() {
        // The default locale belongs to the whole JVM and would leak into later tests.
        Locale.setDefault(Locale.ENGLISH);
    }

    private static void track(String language, String key, boolean langToName, boolean langToValue) {
        // trackEvent takes the language from the default locale, as the expectations below show.
        Locale.setDefault(new Locale(language));
        flurry.clear();
        firebase.clear();
        MyApplication.eventAnalytics.trackEvent("Rate", key, "Yes", langToName, langToValue);
    }

    @Test
    public void eventsReachFlurryAndFirebaseWithAndWithoutAKey() {
        track("en", "rate", false, true);
        assertEquals(List.of("Rate {rate=Yes}"), flurry);
        assertEquals(List.of("Rate {rate=Yes}"), firebase);
        track("en", null, false, true);
        // A null key sends the event with no parameters at all.
        assertEquals(List.of("Rate"), flurry);
        assertEquals(List.of("Rate"), firebase);
    }

    @Test
    public void spanishFrenchAndPortugueseGoIntoTheNameOrTheValue() {
        // Spanish with the name flag adds the language code to the name.
        track("es", "rate", true, false);
        assertEquals(List.of("Rate_es {rate=Yes}"), firebase);
        track("fr", "rate", false, true);
        // French with the value flag prefixes the language code to the value.
        assertEquals(List.of("Rate {rate=fr_Yes}"), firebase);
        track("pt", "rate", true, true);
        assertEquals("with both flags only the name changes", List.of("Rate_pt {rate=Yes}"), flurry);
        track("de", "rate", true, true);
        // German changes neither, even with both flags set.
        assertEquals(List.of("Rate {rate=Yes}"), firebase);
    }
}
