// Stand-in for the User Messaging Platform (not served here): the consent form's callback.
package com.google.android.ump;

/**
 * Lacks the SDK's show method.
 */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
