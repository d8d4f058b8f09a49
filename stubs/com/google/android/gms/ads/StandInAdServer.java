// Stand-in for the ad server behind Google Mobile Ads, which is not served here: it answers every
// load on the main thread, with no fill unless a test's own call asks for fill, and shows a
// full-screen ad as a plain dialog.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public final class StandInAdServer {
    private static boolean fill = false;

    private StandInAdServer() {
    }

    /** For tests only: loads fill with a test ad (true) or fail with no fill (false). */
    public static void setFill(boolean fillLoads) {
        fill = fillLoads;
    }

    /** Answers a load later on the main thread: filled when fill is on, else a no-fill error. */
    public static <T> void answer(final T ad, final AdLoadCallback<T> callback) {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    callback.onAdLoaded(ad);
                } else {
                    callback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill."));
                }
            }
        });
    }

    /** Shows a full-screen ad as a dialog; closing it dismisses the ad. */
    public static void show(Activity activity, String adUnitId, final FullScreenContentCallback callback) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(activity);
        text.setText("Test ad " + adUnitId);
        dialog.setContentView(text);
        dialog.setOnDismissListener(d -> {
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
        dialog.show();
        if (callback != null) callback.onAdShowedFullScreenContent();
    }
}
