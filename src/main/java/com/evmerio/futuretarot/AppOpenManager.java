/*
 * Shows a cached app-open ad each time the process returns to the foreground, and keeps one ad
 * loaded for the next time. The constructor hooks the instance into the activity callbacks, which
 * keep currentActivity on the activity last started or resumed, and into the process lifecycle,
 * whose ON_START calls onStart. onStart either shows appOpenAd on currentActivity or, when it
 * cannot, calls fetchAd. The dismiss callback clears the ad and fetches the next one. isLoadingAd
 * and isShowingAd are the shared flags that keep loads and shows from overlapping.
 */
package com.evmerio.futuretarot;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad when the app comes to the foreground. The process's ON_START reaches
 * onStart through AppOpenManager_LifecycleAdapter; the activity callbacks keep the activity in
 * front, which the ad is shown on. No ad shows during the logo animation.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppOpenManager";
    /**
     * The application context is used for loading, so a load never depends on an activity that may
     * be destroyed.
     */
    private final MyApplication myApplication;
    private AppOpenAd appOpenAd = null;
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;
    /**
     * Set on every start and resume, and cleared only when that same activity is destroyed.
     */
    private Activity currentActivity;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Each blocked case falls through to fetchAd, which returns at once if an ad is already
        // cached or loading, so a cached ad waits for the next ON_START. For example, an ad loaded
        // during the logo animation is shown on the next foreground entry instead.
        if (isShowingAd || appOpenAd == null || currentActivity == null || MyApplication.isLogoAnimation) {
            fetchAd();
            return;
        }
        // The callback is set before show so that both flags follow what is really on screen.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                isShowingAd = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // An app-open ad is shown only once, so it is dropped before the next load starts.
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }
        });
        appOpenAd.show(currentActivity);
    }

    private void fetchAd() {
        // At most one load is in flight and one ad is cached at any time.
        if (isLoadingAd || appOpenAd != null) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(myApplication, MyApplication.AD_UNIT_ID_OPEN_AD, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        // A loaded ad is not shown here; it waits for the next ON_START.
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Clearing the flag lets the next ON_START try again.
                        isLoadingAd = false;
                        Log.e(TAG, "App open ad - failed to load: " + loadAdError);
                    }
                });
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Destroying an activity in the background leaves the tracked front activity in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
