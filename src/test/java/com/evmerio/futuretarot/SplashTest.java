/*
 * Covers the two splash screens, NewSplashActivity and the older fullScreenActivity. It checks the
 * saved more-apps grid and its store links, the rate and start buttons, the launch counter and the
 * exit prompt on back. Feeds are saved with saveFeed before launch, and each grid test waits for
 * the adapter to appear before counting items. One test goes from splash to home and back with ads
 * filled to reach the exit interstitial. The last test checks that a splash destroyed during
 * loading never gets an adapter.
 */
package com.evmerio.futuretarot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.StandInAdServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class SplashTest extends AppTestCase {
    /**
     * Whole-link pattern with an escaped ? and app ids ending in digits; the source may read
     * Future_Tarot or Future Tarot, and %3D and %26 are the encoded = and & of the referrer.
     */
    private static final String ICON_LINK = "https://play.google.com/store/apps/details\\?id=app\\d+&referrer=utm_source%3D"
            + "Future[_ ]Tarot%26utm_medium%3DMoreapps_AppIcons%26utm_content%3Dapp\\d+_Icon%26utm_campaign%3Dapp\\d+_Icon";

    @Test
    public void splashShowsTheSavedMoreAppsInTwoRowsAndOpensATappedAppWithTheReferrer() throws Exception {
        saveFeed("icon", 6);
        NewSplashActivity splash = launch(NewSplashActivity.class);
        RecyclerView grid = splash.findViewById(R.id.moreappsview);
        await(() -> grid.getAdapter() != null);
        assertTrue(shown(splash, R.id.more));
        assertTrue(shown(splash, R.id.mort));
        assertEquals(6, grid.getAdapter().getItemCount());
        // Span count 2 gives the two rows of the test name.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(nextStarted(splash).getDataString().matches(ICON_LINK));
    }

    @Test
    public void rateOpensTheStorePageAndLaunchesAreCountedUpToFive() {
        NewSplashActivity splash = null;
        // Six launches, but applaunched stops at 5, reading 1, 2, 3, 4, 5, 5.
        for (int launches = 1; launches <= 6; launches++) {
            splash = launch(NewSplashActivity.class);
            assertEquals(Math.min(launches, 5), prefs.getInt("applaunched", 0));
        }
        splash.findViewById(R.id.ratebtn).performClick();
        assertEquals(MyApplication.appurl, nextStarted(splash).getDataString());
    }

    @Test
    public void backOnTheSplashAsksBeforeExiting() {
        NewSplashActivity splash = launch(NewSplashActivity.class);
        splash.onBackPressed();
        // Back swaps the start button for the exit prompt; No swaps them back and Yes finishes.
        assertTrue(shown(splash, R.id.exitlayout));
        assertFalse(shown(splash, R.id.startbtn));
        splash.findViewById(R.id.nobtn).performClick();
        assertFalse(shown(splash, R.id.exitlayout));
        assertTrue(shown(splash, R.id.startbtn));

        splash.onBackPressed();
        splash.findViewById(R.id.yesbtn).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backFromHomeBringsTheExitPromptWithTheExitInterstitial() {
        // Ads fill here, so the exit interstitial can load.
        StandInAdServer.setFill(true);
        ActivityController<NewSplashActivity> splash = Robolectric.buildActivity(NewSplashActivity.class).setup();
        splash.get().findViewById(R.id.startbtn).performClick();
        Intent home = nextStarted(splash.get());
        // The splash is paused and stopped as if covered by home, then restarted once home has
        // finished.
        splash.pause().stop();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, home).setup();
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
        main.pause().stop().destroy();

        splash.restart().resume();
        idle();
        assertTrue(shown(splash.get(), R.id.exitlayout));
        assertFalse(shown(splash.get(), R.id.startbtn));
        assertEquals("Test ad YOUR_EXIT_INTERSTITIAL_AD_UNIT_ID", dialogText(ShadowDialog.getLatestDialog()));
        // The static flag is false again once the splash has shown the prompt.
        assertFalse(MainActivity.exitbool);
    }

    @Test
    public void olderSplashShowsTenOfTheSavedAppsAndItsButtons() throws Exception {
        saveFeed("icon", 12);
        fullScreenActivity older = launch(fullScreenActivity.class);
        assertTrue(shown(older, R.id.startbtn));
        // The start button shows at once, with the loading gif hidden.
        assertFalse(shown(older, R.id.load_gif));
        RecyclerView grid = older.findViewById(R.id.moreappsview);
        await(() -> grid.getAdapter() != null);
        // Twelve saved apps, but only ten are shown.
        assertEquals(10, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(nextStarted(older).getDataString().matches(ICON_LINK));

        older.findViewById(R.id.ratebtn).performClick();
        assertEquals(MyApplication.appurl, nextStarted(older).getDataString());
        older.findViewById(R.id.startbtn).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(older).getComponent().getClassName());
        older.onBackPressed();
        assertTrue(shown(older, R.id.exitlayout));

        saveFeed("icon", 6);
        RecyclerView all = launch(fullScreenActivity.class).findViewById(R.id.moreappsview);
        await(() -> all.getAdapter() != null);
        assertEquals("fewer than ten: all of them", 6, all.getAdapter().getItemCount());
    }

    @Test
    public void aSplashClosedWhileTheFeedLoadsIsLeftAlone() throws Exception {
        saveFeed("icon", 6);
        for (Class<? extends Activity> type : List.of(NewSplashActivity.class, fullScreenActivity.class)) {
            ActivityController<? extends Activity> closed = Robolectric.buildActivity(type).setup();
            // Destroyed at once, before the feed load started by setup can report back.
            closed.pause().stop().destroy();
            // Twenty rounds of 50 ms real sleep and 200 ms of looper time give the load about 1 s
            // of real time and 4 s of looper time.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                idleFor(200);
            }
            // A null adapter shows the destroyed activity was left untouched.
            assertNull(type.getSimpleName(), ((RecyclerView) closed.get().findViewById(R.id.moreappsview)).getAdapter());
        }
    }
}
