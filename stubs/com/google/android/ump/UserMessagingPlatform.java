// Stand-in for the User Messaging Platform (not served here): hands out the consent state and
// shows its forms as plain dialogs. The consent form records consent as obtained once shown.
package com.google.android.ump;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return ConsentInformation.INSTANCE;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (ConsentInformation.INSTANCE.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
            return;
        }
        // Consent counts as obtained before the dialog is even shown, whatever the user does; the
        // real form records the user's choice.
        ConsentInformation.INSTANCE.recordConsent();
        showForm(activity, "Consent form: your consent is recorded.", listener);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (ConsentInformation.INSTANCE.getPrivacyOptionsRequirementStatus() != ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(
                    new FormError(FormError.ErrorCode.INVALID_OPERATION, "Privacy options form is not required.")));
            return;
        }
        // Changes no consent state here.
        showForm(activity, "Privacy options form: your consent is recorded.", listener);
    }

    private static void showForm(Activity activity, String text, ConsentForm.OnConsentFormDismissedListener listener) {
        Dialog dialog = new Dialog(activity);
        TextView view = new TextView(activity);
        view.setText(text);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.onConsentFormDismissed(null));
        dialog.show();
    }
}
