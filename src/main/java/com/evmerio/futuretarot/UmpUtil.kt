package com.evmerio.futuretarot

import android.app.Activity
import android.content.SharedPreferences
import android.util.Log

private const val TAG = "UmpUtil"

/**
 * Gathers the user's ad consent as the splash opens and publishes the outcome. The splash's
 * observers write the consent keys into [sharedPreferences] from what is published, so nothing
 * is written here.
 */
fun gatherConsent(activity: Activity, manager: GoogleMobileAdsConsentManager, sharedPreferences: SharedPreferences) {
    manager.gatherConsent(activity) { error ->
        error?.let { Log.w(TAG, "Consent not gathered: ${it.errorCode} ${it.message}") }
        // Published on error too, as CONSENT_ERROR, so the splash's observers always get an
        // outcome.
        manager.publish(error)
    }
}

/** Opens the privacy options form, where the user may change the consent given. */
fun showprivacyform(activity: Activity, manager: GoogleMobileAdsConsentManager) {
    manager.showPrivacyOptionsForm(activity) { error ->
        if (error != null) {
            Log.w(TAG, "Privacy options form: ${error.errorCode} ${error.message}")
        } else {
            manager.publish(null)
        }
    }
}
