// Stand-in for Google Mobile Ads (not served here): events of a full-screen ad being shown.
package com.google.android.gms.ads;

/**
 * Lacks the SDK's failed-to-show, impression and click events.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
