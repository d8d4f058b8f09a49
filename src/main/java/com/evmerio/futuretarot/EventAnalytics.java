package com.evmerio.futuretarot;

import android.content.Context;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Locale;

public class EventAnalytics {
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Initialize All setup related to Firebase and Flurry
     * @param context context used to set up Firebase and Flurry
     */
    EventAnalytics(Context context){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        new FlurryAgent.Builder().build(context, MyApplication.Flurry_APIKEY);
    }

    /**
     * Logs an event to Flurry and Firebase.
     * @param eventName name of the event
     * @param key parameter key, or null to log without parameters
     * @param value parameter value
     * @param isAddLangtoName append the language to the event name for es/fr/pt
     * @param isAddLangtoValue prepend the language to the value for es/fr/pt
     */
    public void trackEvent(String eventName, String key, String value, boolean isAddLangtoName, boolean isAddLangtoValue) {
        // The tests use contains on the language code, so any code holding "es", "fr" or "pt" gets
        // the suffix or prefix. When both flags are true, only the name is changed.
        if (Locale.getDefault().getLanguage().contains("es") || Locale.getDefault().getLanguage().contains("fr") || Locale.getDefault().getLanguage().contains("pt")) {
            if(isAddLangtoName)
                eventName = eventName + "_" + Locale.getDefault().getLanguage();
            else if(isAddLangtoValue)
                value = Locale.getDefault().getLanguage() + "_" + value;
        }
        // With no key, the event is sent to both services with no parameters, and the value is
        // dropped.
        if (key == null) {
            FlurryAgent.logEvent(eventName);
            mFirebaseAnalytics.logEvent(eventName, null);
        } else {
            // The same single key and value pair goes to Flurry as a map and to Firebase as a
            // Bundle.
            HashMap<String, String> fparams = new HashMap<>();
            fparams.put(key, value);
            FlurryAgent.logEvent(eventName, fparams);

            Bundle bundle = new Bundle();
            bundle.putString(key, value);
            mFirebaseAnalytics.logEvent(eventName, bundle);
        }
    }
}
