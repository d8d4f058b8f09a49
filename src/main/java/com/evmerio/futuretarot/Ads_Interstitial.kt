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
    private var interstitialAd: InterstitialAd? = null
    private var loading = false
    private var exitAd: InterstitialAd? = null
    private var exitLoading = false
    private var exitActivity: Activity? = null

    /** Shows a loaded interstitial once the home timer has run out, then starts its next cycle. */
    fun displayInterstitial(activity: Activity) {
        val ad = interstitialAd
        if (MainActivity.showbool && ad != null) {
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
        InterstitialAd.load(activity.applicationContext, MyApplication.AD_UNIT_ID_INTER_EXIT,
            AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    exitLoading = false
                    exitAd = ad
                    exitActivity?.let { displayExitInterstitial(it) }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    exitLoading = false
                    exitActivity = null
                    Log.e(TAG, "Exit interstitial - failed to load: $loadAdError")
                }
            })
    }

    /** Shows the exit interstitial, or once it has loaded if its load is still on its way. */
    fun displayExitInterstitial(activity: Activity) {
        val ad = exitAd
        if (ad == null) {
            exitActivity = if (exitLoading) activity else null
            return
        }
        exitAd = null
        exitActivity = null
        if (!activity.isFinishing) ad.show(activity)
    }

    fun adsOnResume(activity: Activity) {
        IronSource.onResume(activity)
        load(activity.applicationContext)
    }

    fun adsOnPause(activity: Activity) {
        IronSource.onPause(activity)
    }

    private fun load(context: Context) {
        if (interstitialAd != null || loading) return
        loading = true
        InterstitialAd.load(context, MyApplication.AD_UNIT_ID_INTER, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    loading = false
                    interstitialAd = ad
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    loading = false
                    Log.e(TAG, "Interstitial - failed to load: $loadAdError")
                }
            })
    }
}
