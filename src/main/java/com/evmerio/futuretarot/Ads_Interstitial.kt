package com.evmerio.futuretarot

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.ironsource.mediationsdk.IronSource

/**
 * The screens' interstitials: one shown when MainActivity's timer says one is due (showbool), and
 * one on the exit prompt.
 */
object Ads_Interstitial {
    private const val TAG = "Ads_Interstitial"
    /**
     * Null when no home interstitial is held; loading is true while its request is out, so at most
     * one is held or requested at a time.
     */
    private var interstitialAd: InterstitialAd? = null
    private var loading = false
    private var exitAd: InterstitialAd? = null
    private var exitLoading = false
    /**
     * The activity a display call was made on while the exit ad was still loading; the load's
     * callback shows the ad there.
     */
    private var exitActivity: Activity? = null

    /** Shows a loaded interstitial once the home timer has run out, then starts its next cycle. */
    fun displayInterstitial(activity: Activity) {
        val ad = interstitialAd
        if (MainActivity.showbool && ad != null) {
            // Cleared before showing so the ad is shown only once, and so the load below is not
            // blocked by a held ad.
            interstitialAd = null
            ad.show(activity)
            MainActivity.startbool = false
            MainActivity.startRunnable()
            load(activity.applicationContext)
        }
    }

    fun loadExitInterstitialAds(activity: Activity) {
        if (exitAd != null || exitLoading) return
        exitLoading = true
        request(activity.applicationContext, MyApplication.AD_UNIT_ID_INTER_EXIT) { ad ->
            exitLoading = false
            exitAd = ad
            val waiting = exitActivity
            exitActivity = null
            // A failed load drops the waiting activity without showing anything.
            if (ad != null && waiting != null) displayExitInterstitial(waiting)
        }
    }

    /** Shows the exit interstitial, or once it has loaded if its load is still on its way. */
    fun displayExitInterstitial(activity: Activity) {
        val ad = exitAd
        if (ad == null) {
            // Kept only while a load is on its way; with none under way, nothing would ever show
            // it.
            exitActivity = if (exitLoading) activity else null
            return
        }
        exitAd = null
        exitActivity = null
        if (!activity.isFinishing) ad.show(activity)
    }

    fun adsOnResume(activity: Activity) {
        IronSource.onResume(activity)
        // Each resume tops up the home interstitial; load returns at once if one is held or
        // loading.
        load(activity.applicationContext)
    }

    fun adsOnPause(activity: Activity) {
        IronSource.onPause(activity)
    }

    private fun load(context: Context) {
        if (interstitialAd != null || loading) return
        loading = true
        request(context, MyApplication.AD_UNIT_ID_INTER) { ad ->
            loading = false
            interstitialAd = ad
        }
    }

    /** Loads one interstitial and hands it on, or null when none loaded. */
    private fun request(context: Context, adUnitId: String, onResult: (InterstitialAd?) -> Unit) {
        InterstitialAd.load(context, adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) = onResult(ad)

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Log.e(TAG, "Interstitial $adUnitId - failed to load: $loadAdError")
                onResult(null)
            }
        })
    }
}
