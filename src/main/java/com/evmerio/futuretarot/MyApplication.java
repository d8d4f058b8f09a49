/*
 * Sets up process-wide state when the app starts. It initializes the AppLovin SDK, fills the
 * static ad unit and analytics key fields, and creates the EventAnalytics and AppOpenManager
 * instances that other classes reach through static fields. MultiDex is installed in
 * attachBaseContext, before onCreate runs, and a static helper reports whether a connected network
 * exists.
 */
package com.evmerio.futuretarot;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.multidex.MultiDex;

import com.applovin.sdk.AppLovinSdk;

public class MyApplication extends Application {
    public static AppOpenManager appOpenManager;
    public static EventAnalytics eventAnalytics;
    /**
     * Apart from the open-ad id, these stay null until onCreate assigns them, so code that reads
     * them must run after the Application has been created.
     */
    static String AD_UNIT_ID_OPEN_AD = "", ADMOBADS_APP_ID, AD_UNIT_ID_INTER, AD_UNIT_ID_INTER_EXIT, AD_UNIT_ID_BANNER, AD_UNIT_ID_REWARDS_TOP_100, AD_UNIT_ID_NATIVEBANNER, AD_UNIT_ID_AdaptiveBANNER, Flurry_APIKEY, PLACEMENT_ID_NATIVE;
    //MoreApps
    static final String appurl = "https://play.google.com/store/apps/details?id=com.evmerio.futuretarot";
    static final String privacyPolicy = "http://www.privacy-site.example/privacy/";
    static final String icon_URL = "https://app-catalog.example/android/icon_xml/futuretarot.xml";
    static final String popuup_URL2 = "https://app-catalog.example/android/popupbanner_xml/futuretarot.xml";
    public static  boolean isLogoAnimation=false;
    public MyApplication() {
    }

    //   GA
    private static final String PROPERTY_ID = "YOUR_GA_PROPERTY_ID";

    @Override
    public void onCreate() {
        try {
            // Loads the AsyncTask class, which runs its static initializer on the main thread
            // before other code touches it; any failure is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }
        super.onCreate();
        //Applovin sdk initialize
        AppLovinSdk.initializeSdk(this);
        ADMOBADS_APP_ID = "YOUR_ADMOB_APP_ID";
        AD_UNIT_ID_INTER = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        AD_UNIT_ID_INTER_EXIT = "YOUR_EXIT_INTERSTITIAL_AD_UNIT_ID";
        AD_UNIT_ID_BANNER = "YOUR_BANNER_AD_UNIT_ID";
        AD_UNIT_ID_NATIVEBANNER = "YOUR_NATIVE_BANNER_AD_UNIT_ID";
        Flurry_APIKEY = "YOUR_FLURRY_API_KEY";
        AD_UNIT_ID_OPEN_AD = "YOUR_APP_OPEN_AD_UNIT_ID";
        eventAnalytics = new EventAnalytics(getApplicationContext());
        appOpenManager = new AppOpenManager(this);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, makes classes from secondary dex files loadable once
        // the app starts.
        MultiDex.install(base);
    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null active
     * network gives false.
     */
    public static boolean isNetworkAvailable(final Activity activity) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) return true;
        return false;
    }

}
