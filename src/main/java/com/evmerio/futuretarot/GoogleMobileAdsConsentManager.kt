package com.evmerio.futuretarot

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * Wraps the consent SDK: requests the consent information, shows the consent form where it is
 * required and the privacy options form on request, and publishes what the splash observes.
 */
class GoogleMobileAdsConsentManager private constructor(context: Context) {
    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)
    private val privacyOptionRequired = MutableLiveData<Boolean>()
    /**
     * Has no value until publish first runs, so observers see nothing before then.
     */
    private val status = MutableLiveData<Int>()

    /** Whether the privacy options entry must be offered. */
    fun isPrivacyOptionRequiredLiveData(): LiveData<Boolean> = privacyOptionRequired

    /** The SDK's consent status once known (0 to 3), or [CONSENT_ERROR] when it is not known. */
    val consentStatus: LiveData<Int>
        get() = status

    /** Requests the consent information, then shows the consent form if it is required. */
    fun gatherConsent(activity: Activity, onComplete: (FormError?) -> Unit) {
        // The form is loaded only after the update succeeds, and onComplete gets the form's error
        // or null; a failed update skips the form and passes its own error on.
        consentInformation.requestConsentInfoUpdate(
            activity,
            ConsentRequestParameters.Builder().build(),
            { UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { onComplete(it) } },
            { onComplete(it) })
    }

    fun showPrivacyOptionsForm(activity: Activity, onComplete: (FormError?) -> Unit) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity) { onComplete(it) }
    }

    /** Publishes the SDK's status and privacy options requirement; an error publishes [CONSENT_ERROR]. */
    fun publish(error: FormError?) {
        // setValue must run on the main thread, so publish must too.
        status.value = if (error == null) consentInformation.consentStatus else CONSENT_ERROR
        privacyOptionRequired.value = consentInformation.privacyOptionsRequirementStatus ==
            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
    }

    companion object {
        /** The app goes on without an answer from the consent SDK. */
        const val CONSENT_ERROR = 111

        /**
         * Volatile makes the instance written under the lock visible to the unlocked first read.
         */
        @Volatile
        private var instance: GoogleMobileAdsConsentManager? = null

        fun getInstance(context: Context): GoogleMobileAdsConsentManager =
            instance ?: synchronized(this) {
                // The application context is kept, so the singleton holds no activity; contexts
                // passed on later calls are ignored.
                instance ?: GoogleMobileAdsConsentManager(context.applicationContext).also { instance = it }
            }
    }
}
