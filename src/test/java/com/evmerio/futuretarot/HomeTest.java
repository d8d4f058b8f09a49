/*
 * Exercises MainActivity and the screens it leads to: the home texts and the intents its two
 * readings send, the fallback between the native and banner ad slots, the popup of saved more-apps
 * entries, card picking in SelectCardActivity, and the interstitial timer whose static flags
 * MainActivity shares with Ads_Interstitial. Ad fill, saved feeds and the launch count in prefs
 * are set before each launch, and the popup tests reset the static state the popup leaves behind.
 */
package com.evmerio.futuretarot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.StandInAdServer;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class HomeTest extends AppTestCase {
    @Test
    public void homeOffersBothReadingsAndEachOpensTheCardSelection() {
        MainActivity home = launch(MainActivity.class);
        assertEquals("Future Tarot", ((TextView) home.getSupportActionBar().getCustomView()).getText().toString());
        // The button label follows the current year, so the expected text is computed, not fixed.
        String year = Calendar.getInstance().get(Calendar.YEAR) + " Tarot Reading";
        assertEquals(year, text(home, R.id.futurebtn));
        assertEquals("Birthday Tarot Reading", text(home, R.id.bdaybtn));

        home.findViewById(R.id.futurelinear).performClick();
        Intent future = nextStarted(home);
        assertEquals(SelectCardActivity.class.getName(), future.getComponent().getClassName());
        // head is a fixed title, while headlocal matches the label shown on the button.
        assertEquals("2023 Tarot Reading", future.getStringExtra("head"));
        assertEquals(year, future.getStringExtra("headlocal"));
        assertEquals("five", future.getStringExtra("type"));

        home.findViewById(R.id.bdaylinear).performClick();
        Intent birthday = nextStarted(home);
        assertEquals("Birthday Tarot Reading", birthday.getStringExtra("head"));
        assertEquals("Birthday Tarot Reading", birthday.getStringExtra("headlocal"));
        assertEquals("three", birthday.getStringExtra("type"));
    }

    @Test
    public void adSlotFallsBackFromNativeToBannerAndShowsANativeAdWhenOneFills() {
        MainActivity home = launch(MainActivity.class);
        // Without fill, neither the native placeholder nor the banner layout shows.
        assertFalse("no fill: neither ad shows", shown(home, R.id.adslayout) || shown(home, R.id.fl_adplaceholder1));

        StandInAdServer.setFill(true);
        home = launch(MainActivity.class);
        // With fill the native ad takes the slot and the banner layout stays hidden.
        assertFalse(shown(home, R.id.adslayout));
        NativeAdView ad = (NativeAdView) ((FrameLayout) home.findViewById(R.id.fl_adplaceholder1)).getChildAt(0);
        // The headline, button, price and rating come from the filled native ad and are bound into
        // the view's slots.
        assertEquals("Test ad YOUR_NATIVE_BANNER_AD_UNIT_ID", ((TextView) ad.getHeadlineView()).getText().toString());
        assertEquals("Install", ((Button) ad.getCallToActionView()).getText().toString());
        assertEquals("Free", ((TextView) ad.getPriceView()).getText().toString());
        assertEquals(4.5f, ((RatingBar) ad.getStarRatingView()).getRating(), 0);
        assertEquals(View.GONE, ad.getIconView().getVisibility());
    }

    @Test
    public void popupBannerPagesThroughTheSavedAppsAndOpensTheInstallLink() throws Exception {
        // Stores a three-app feed and its images as an earlier fetch would, so the popup builds
        // from what is saved.
        saveFeed("popupbanner", 3);
        MainActivity home = launch(MainActivity.class);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        ViewPager pager = popup.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((TabLayout) popup.findViewById(R.id.tabDots)).getTabCount());
        // The pager turns on its own; reaching page 1 shows the automatic paging has started.
        await(() -> pager.getCurrentItem() == 1);

        View page = pager.getChildAt(0);
        assertEquals("Install", ((Button) page.findViewById(R.id.displayads_btn)).getText().toString());
        page.findViewById(R.id.displayads_btn).performClick();
        // The install link carries a referrer naming the app and the popup banner as the source,
        // and the click also closes the popup.
        assertTrue(nextStarted(home).getDataString().contains("&referrer=utm_source%3DFuture_Tarot%26utm_medium%3DMoreapps_PopupBanner"));
        assertFalse(popup.isShowing());
        // Resets the popup's static fields so that later tests in this process start clean.
        MainActivity.resetPopupMoreAppsDialogProprties();
    }

    @Test
    public void popupBannerCloses() throws Exception {
        saveFeed("popupbanner", 2);
        launch(MainActivity.class);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.closebtn).performClick();
        assertFalse(popup.isShowing());
        // Closing clears the flag that marks the popup as open.
        assertFalse(MainActivity.isDialogOpened);
        Thread.sleep(1000);
        idle();
        assertEquals("the closed popup's pager stops turning", 0, MainActivity.currentPage);
    }

    @Test
    public void pickingTheCardsOpensTheReadingWithThePickedCards() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCardActivity.class)
                .putExtra("head", "Birthday Tarot Reading").putExtra("headlocal", "Birthday Tarot Reading").putExtra("type", "three");
        SelectCardActivity select = launch(SelectCardActivity.class, intent);
        assertEquals("Birthday Tarot Reading", text(select, R.id.title));
        GridView deck = select.findViewById(R.id.cardgrid);
        // All 78 cards are dealt face down.
        assertEquals(78, deck.getCount());
        String[] keys = select.getResources().getStringArray(R.array.card_keys);
        // The second tap on position 4 is ignored as a repeat, so positions 4, 0 and 9 make the
        // three picks, and the third pick opens the reading.
        int[] taps = {4, 4, 0, 9};
        for (int position : taps) {
            deck.performItemClick(deck.getChildAt(position), position, position);
        }
        assertEquals(View.INVISIBLE, deck.getChildAt(4).getVisibility());

        Intent reading = nextStarted(select);
        assertEquals(TarotResult.class.getName(), reading.getComponent().getClassName());
        // getItemAtPosition returns the card index behind each grid position, which leads through
        // the shuffled deck to its key.
        String[] picked = {keys[(Integer) deck.getItemAtPosition(4)], keys[(Integer) deck.getItemAtPosition(0)], keys[(Integer) deck.getItemAtPosition(9)]};
        assertArrayEquals("a card picked twice counts once", picked, reading.getStringArrayExtra("cardname"));
        // With the resources the test runs with, the shown names equal the keys.
        assertArrayEquals(picked, reading.getStringArrayExtra("cardname2"));
        assertEquals("Birthday Tarot Reading", reading.getStringExtra("head"));
        assertEquals("three", reading.getStringExtra("type"));
        assertTrue(select.isFinishing());
    }

    @Test
    public void interstitialShowsOnceWhenTheHomeTimerRunsOutThenTheTimerStartsAgain() {
        StandInAdServer.setFill(true);
        // Four earlier launches put the timer on its shorter cycle, which the next test compares
        // against.
        prefs.edit().putInt("applaunched", 4).commit();
        MainActivity home = launch(MainActivity.class);
        Ads_Interstitial.INSTANCE.displayInterstitial(home);
        // Before the timer sets showbool, displayInterstitial shows nothing.
        assertNull("not due yet", ShadowDialog.getLatestDialog());

        // Fifteen seconds on the main looper let the timer run out and set showbool.
        idleFor(15000);
        assertTrue(MainActivity.showbool);
        // Opening the reading screen brings up the due interstitial exactly once, and showbool
        // drops back to false.
        launch(TarotResult.class, birthdayReading());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("Test ad YOUR_INTERSTITIAL_AD_UNIT_ID", dialogText(ShadowDialog.getLatestDialog()));
        assertFalse(MainActivity.showbool);

        // displayInterstitial restarted the timer, so another 15 seconds sets showbool again.
        idleFor(15000);
        assertTrue("the next cycle has started", MainActivity.showbool);
    }

    @Test
    public void theTimerWaitsThreeTimesLongerOnTheFirstLaunches() {
        // Three launches keep the longer cycle: showbool is still clear at 15 seconds and set by
        // 45, three times the 15 seconds above.
        prefs.edit().putInt("applaunched", 3).commit();
        launch(MainActivity.class);
        idleFor(15000);
        assertFalse(MainActivity.showbool);
        idleFor(30000);
        assertTrue(MainActivity.showbool);
    }

    /**
     * The extras that SelectCardActivity sends for a birthday reading, used to open TarotResult
     * directly.
     */
    static Intent birthdayReading() {
        return new Intent(RuntimeEnvironment.getApplication(), TarotResult.class)
                .putExtra("head", "Birthday Tarot Reading").putExtra("headlocal", "Birthday Tarot Reading").putExtra("type", "three")
                .putExtra("cardname", new String[]{"The Sun", "Death", "Ten of Cups"})
                .putExtra("cardname2", new String[]{"The Sun", "Death", "Ten of Cups"});
    }
}
