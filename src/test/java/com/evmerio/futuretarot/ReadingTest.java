/*
 * Drives TarotResult, the screen that shows a finished reading, through its list rows, asset
 * texts, share actions, more-apps link and the rating prompt on back. Readings come either from
 * picking five cards through MainActivity and SelectCardActivity, or from HomeTest.birthdayReading
 * for the three-card birthday reading. Expected texts are read from the asset files by the text
 * helper rather than taken from the app. The back tests seed the inappreview, applaunched and
 * count preferences and read them back to follow the rating cycle.
 */
package com.evmerio.futuretarot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.play.core.review.testing.FakeReviewManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReadingTest extends AppTestCase {
    /**
     * Position keys of the 2023 reading in the order of its list rows; the labels in the first
     * test follow the same order.
     */
    private static final String[] FIVE = {"FAMILY", "HEALTH", "LOVE", "MONEY", "WORK"};

    @Test
    public void readingListsEachPickedCardWithItsImagePositionAndText() throws Exception {
        MainActivity home = launch(MainActivity.class);
        home.findViewById(R.id.futurelinear).performClick();
        SelectCardActivity select = launch(SelectCardActivity.class, nextStarted(home));
        GridView deck = select.findViewById(R.id.cardgrid);
        // Clicking the first five cards completes the pick; SelectCardActivity then starts the
        // reading with the picked names under cardname.
        for (int position = 0; position < 5; position++) {
            deck.performItemClick(deck.getChildAt(position), position, position);
        }
        Intent picks = nextStarted(select);
        TarotResult reading = launch(TarotResult.class, picks);

        ListView list = reading.findViewById(R.id.futurelist);
        assertEquals(5, list.getCount());
        String[] cards = picks.getStringArrayExtra("cardname");
        String[] labels = {"Family", "Health", "Love", "Money", "Work"};
        for (int i = 0; i < 5; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row holds three lines: the card, the label in parentheses, then the asset text.
            // For example, row 0 ends with the FAMILY text of the first card.
            String expected = cards[i] + "\n(" + labels[i] + ")\n" + text(reading, "2023 Tarot Reading/2023TarotReading.xml", cards[i], FIVE[i]);
            assertEquals(expected, ((TextView) row.findViewById(R.id.txtview)).getText().toString());
            // The drawable name is the card lower-cased with spaces removed, so Ten of Cups maps
            // to tenofcups.
            int image = reading.getResources().getIdentifier(cards[i].toLowerCase().replace(" ", ""), "drawable", reading.getPackageName());
            assertEquals(image, shadowOf(((ImageView) row.findViewById(R.id.imgview)).getDrawable()).getCreatedFromResId());
            // Only the fifth and last row shows the share button.
            assertEquals(i == 4 ? View.VISIBLE : View.GONE, row.findViewById(R.id.sharebtn).getVisibility());
        }
    }

    @Test
    public void readingFindsItsTextsUnderATurkishDefaultLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // Under tr-TR, toUpperCase without a locale turns i into a dotted capital I, so a tag
        // built that way would miss EIGHT-OF-WANDS-PRESENT; every card below contains an i.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            TarotResult reading = launch(TarotResult.class, HomeTest.birthdayReading()
                    .putExtra("cardname", new String[]{"The Magician", "Eight of Wands", "Justice"}));
            // results[1] must hold the PRESENT text, the second of past, present and future.
            assertEquals(text(reading, "Birthday Tarot Reading/BirthdayTarotReading.xml", "Eight of Wands", "PRESENT"), TarotResult.results[1]);
            assertFalse(TarotResult.results[1].isEmpty());
        } finally {
            // Restored so that later tests in the same JVM keep their usual locale.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void readingShowsASavedAppAsTextAndOpensItsLink() throws Exception {
        // Two saved popupbanner apps; the reading shows one of them by name.
        saveFeed("popupbanner", 2);
        TarotResult reading = launch(TarotResult.class, HomeTest.birthdayReading());
        await(() -> shown(reading, R.id.moreapps));
        assertTrue(text(reading, R.id.moreappstxt).matches("App [12]"));
        reading.findViewById(R.id.moreapps).performClick();
        // The store link carries a percent-encoded referrer whose medium marks the text entry
        // point.
        assertTrue(nextStarted(reading).getDataString().contains("&referrer=utm_source%3DFuture_Tarot%26utm_medium%3DMoreapps_Text"));
    }

    @Test
    public void everyCardHasEveryPositionInBothReadings() throws Exception {
        TarotResult reading = launch(TarotResult.class, HomeTest.birthdayReading());
        for (String card : reading.getResources().getStringArray(R.array.card_keys)) {
            for (String position : FIVE) {
                assertFalse(text(reading, "2023 Tarot Reading/2023TarotReading.xml", card, position).isEmpty());
            }
            for (String position : new String[]{"PAST", "PRESENT", "FUTURE"}) {
                assertFalse(text(reading, "Birthday Tarot Reading/BirthdayTarotReading.xml", card, position).isEmpty());
            }
            // getIdentifier gives 0 when no drawable has the derived name.
            assertTrue(card, reading.getResources().getIdentifier(card.toLowerCase().replace(" ", ""), "drawable", reading.getPackageName()) != 0);
        }
    }

    @Test
    public void shareSendsTheWholeReadingAsPlainTextFromTheMenuAndTheRowAndCountsShares() throws Exception {
        TarotResult reading = launch(TarotResult.class, HomeTest.birthdayReading());
        // The menu share starts a chooser, so the text intent is read from EXTRA_INTENT.
        shadowOf(reading).clickMenuItem(R.id.share);
        Intent send = nextStarted(reading).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        String file = "Birthday Tarot Reading/BirthdayTarotReading.xml";
        // The birthday reading holds The Sun, Death and Ten of Cups, each upper-cased beside its
        // position and followed by its asset text.
        assertEquals("Here is my Birthday Tarot Reading \n\nPast(THE SUN)\n" + text(reading, file, "The Sun", "PAST")
                + "\n\nPresent(DEATH)\n" + text(reading, file, "Death", "PRESENT")
                + "\n\nFuture(TEN OF CUPS)\n" + text(reading, file, "Ten of Cups", "FUTURE")
                + "\n\nGet your own reading with Future Tarot:\nhttps://play.google.com/store/apps/details?id=com.evmerio.futuretarot",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // One share so far; the row share below raises count to 2.
        assertEquals(1, prefs.getInt("count", 0));

        ListView list = reading.findViewById(R.id.bdaylist);
        // The share button of row 2 must send the same text as the menu.
        list.getAdapter().getView(2, null, list).findViewById(R.id.sharebtn).performClick();
        Intent again = nextStarted(reading).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(send.getStringExtra(Intent.EXTRA_TEXT), again.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(2, prefs.getInt("count", 0));
    }

    @Test
    public void firstVisitWithoutAReadyReviewAsksToRateThenOpensTheStoreAndFinishes() {
        TarotResult reading = launch(TarotResult.class, HomeTest.birthdayReading());
        // With fresh preferences and no reviewInfo, back shows the in-house rate dialog.
        reading.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.btn_yes).performClick();
        assertEquals(MyApplication.appurl, nextStarted(reading).getDataString());
        assertTrue(reading.isFinishing());
    }

    @Test
    public void readyReviewRunsTheInAppFlowAndFinishes() {
        TarotResult reading = launch(TarotResult.class, HomeTest.birthdayReading());
        FakeReviewManager review = new FakeReviewManager(reading);
        reading.manager = review;
        // FakeReviewManager completes requestReviewFlow at once, so getResult gives a ReviewInfo
        // without waiting.
        reading.reviewInfo = review.requestReviewFlow().getResult();
        reading.onBackPressed();
        // Runs pending main-looper work so the review flow can end before finishing is checked.
        idle();
        assertTrue(reading.isFinishing());
        assertNull("no in-house dialog", ShadowDialog.getLatestDialog());
    }

    @Test
    public void backFollowsTheVisitAndShareCounters() {
        // With inappreview at 2 and applaunched at 1, back only finishes.
        prefs.edit().putInt("inappreview", 2).putInt("applaunched", 1).commit();
        TarotResult reading = launch(TarotResult.class, HomeTest.birthdayReading());
        reading.onBackPressed();
        assertTrue("visits 2 to 6: a plain back", reading.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        // A count of 13 is past 12 shares, so the rate dialog shows and count is reset to 0.
        prefs.edit().putInt("inappreview", 2).putInt("count", 13).commit();
        reading = launch(TarotResult.class, HomeTest.birthdayReading());
        reading.onBackPressed();
        assertTrue("over 12 shares: the rate dialog", ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, prefs.getInt("count", -1));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_later).performClick();
        assertTrue(reading.isFinishing());

        // With the counter at 6, this launch sets it back to 1 and shows the second dialog of the
        // test.
        prefs.edit().putInt("inappreview", 6).commit();
        launch(TarotResult.class, HomeTest.birthdayReading()).onBackPressed();
        assertEquals("the seventh visit starts the cycle again", 1, prefs.getInt("inappreview", 0));
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    /** The reading text that the asset file holds for a card and position. */
    private static String text(TarotResult reading, String file, String card, String position) throws Exception {
        try (InputStream in = reading.getAssets().open("readings/" + file)) {
            // The tag is the card upper-cased in Locale.ROOT, with spaces turned to hyphens,
            // followed by the position; for example, Ten of Cups and FUTURE give
            // TEN-OF-CUPS-FUTURE.
            String tag = card.toUpperCase(Locale.ROOT).replace(' ', '-') + "-" + position;
            // The \A delimiter makes next() return the whole file. The lazy group stops at the
            // first closing tag, and . does not cross line breaks.
            Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            // A tag that is not found gives an empty string, which the callers assert against.
            return m.find() ? m.group(1) : "";
        }
    }
}
