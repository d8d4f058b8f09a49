// Stand-in for IronSource's mediation SDK (not served here): its activity lifecycle calls, which
// have no mediated ads to pass on to here.
package com.ironsource.mediationsdk;

import android.app.Activity;

/**
 * Both calls are empty, unlike the SDK's.
 */
public class IronSource {
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
