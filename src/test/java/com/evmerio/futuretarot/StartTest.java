/*
 * Checks start-up. MyApplication sets its ad unit IDs, analytics and app-open manager. The logo
 * screen hands over to NewSplashActivity after six seconds. The app-open ad then appears over the
 * splash but not over the logo.
 */
package com.evmerio.futuretarot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.startup.InitializationProvider;

import com.google.android.gms.ads.StandInAdServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestCase {
    @Test
    public void applicationSetsUpAdsAndAnalyticsThenTheLogoLeadsToTheSplashAfterSixSeconds() {
        assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID", MyApplication.AD_UNIT_ID_INTER);
        assertEquals("YOUR_APP_OPEN_AD_UNIT_ID", MyApplication.AD_UNIT_ID_OPEN_AD);
        assertNotNull(MyApplication.eventAnalytics);
        assertNotNull(MyApplication.appOpenManager);

        LogoAnimationActivity logo = launch(LogoAnimationActivity.class);
        assertTrue(MyApplication.isLogoAnimation);
        // 5900 ms starts nothing; the next 100 ms reach 6000 ms and start the splash.
        idleFor(5900);
        assertNull(nextStarted(logo));
        idleFor(100);
        Intent next = nextStarted(logo);
        assertEquals(NewSplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(logo.isFinishing());
        assertFalse(MyApplication.isLogoAnimation);
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesToTheForegroundButNotDuringTheLogo() {
        // Runs the androidx.startup initializers registered under the app's authority, as a real
        // launch would.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.evmerio.futuretarot.androidx-startup");
        StandInAdServer.setFill(true);
        ActivityController<LogoAnimationActivity> logo = Robolectric.buildActivity(LogoAnimationActivity.class).setup();
        idle();
        assertNull("no app-open ad during the logo", ShadowDialog.getLatestDialog());
        idleFor(6000);
        Intent splashIntent = nextStarted(logo.get());
        logo.pause().stop().destroy();
        // Extra looper time after the logo is gone and before the splash comes up.
        idleFor(1000);

        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class, splashIntent).setup().get();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals("Test ad YOUR_APP_OPEN_AD_UNIT_ID", dialogText(ad));
        // The ad dialog must be built on the splash, the activity in front.
        assertSame(splash, ((ContextWrapper) ad.getContext()).getBaseContext());
    }
}
