package com.evmerio.futuretarot;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.StandInAdServer;
import com.google.android.ump.ConsentInformation;
import com.renrarex.MoreappsData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * The host runs every test in one process: this puts back the static state that a fresh process
 * of the app starts with, and the stand-ins' defaults (no ad fill, consent not required). The
 * in-app agreement is taken as given, except where a test clears it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected SharedPreferences prefs;

    @Before
    public void freshProcess() {
        // Mode 0 is MODE_PRIVATE; the file name must match the app's own preferences.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MYPREFERENCE", 0);
        prefs.edit().putBoolean("agreed", true).commit();
        StandInAdServer.setFill(false);
        ConsentInformation.setConsentRequiredForTest(false);
        // resetStatics sets only false or null, so MainActivity's fields are put back one by one.
        MainActivity.startbool = MainActivity.showbool = MainActivity.stopbool = MainActivity.exitbool = false;
        MainActivity.interstitialPhase = 0;
        MainActivity.isDialogOpened = false;
        // Clears the consent singleton so the next getInstance builds a new one, and clears the
        // interstitial holder's ads and flags.
        resetStatics(GoogleMobileAdsConsentManager.class);
        resetStatics(Ads_Interstitial.class);
    }

    private static void resetStatics(Class<?> type) {
        for (Field field : type.getDeclaredFields()) {
            // Final statics stay: the constants and the INSTANCE and Companion references.
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                try {
                    // A static field of another primitive type would make this throw
                    // IllegalArgumentException and fail the test.
                    field.set(null, field.getType() == boolean.class ? (Object) false : null);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    @After
    public void runPostedWork() {
        // Work a test left posted runs while that test can still fail on it.
        idle();
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, while background threads do their part. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds: 5 s of real sleep (200 × 25 ms) and 40 s of looper time (200 × 200
        // ms).
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idleFor(200);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** A more-apps feed as the feed server sends it, with images under imageBase. */
    static String feed(int version, int apps, String imageBase) {
        // For example, feed(1, 2, base) lists apps 1 and 2, with the icon base + "icon1.png" for
        // the first.
        StringBuilder xml = new StringBuilder("<menu><version>" + version + "</version>");
        for (int i = 1; i <= apps; i++) {
            xml.append("<app><id>").append(i).append("</id><displayname>App ").append(i)
                    .append("</displayname><longdesc>About app ").append(i).append("</longdesc><buttontext>Install</buttontext>")
                    .append("<icon>").append(imageBase).append("icon").append(i).append(".png</icon>")
                    .append("<bigbanner1>").append(imageBase).append("banner").append(i).append(".png</bigbanner1>")
                    .append("<applink>https://play.google.com/store/apps/details?id=app").append(i).append("</applink>")
                    .append("<campaignname>app").append(i).append("</campaignname><installbtncolor>#2E7D32</installbtncolor>")
                    .append("<installtextcolor>#FFFFFF</installtextcolor></app>");
        }
        return xml.append("</menu>").toString();
    }

    /**
     * What the app keeps from an earlier fetch of a feed type ("icon" or "popupbanner"): the feed
     * XML, and its images under the names that MoreappsData gives them.
     */
    static void saveFeed(String type, int apps) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The preferences file and its key are both "xmlfile" followed by the type.
        context.getSharedPreferences("xmlfile" + type, 0).edit().putString("xmlfile" + type, feed(1, apps, "http://127.0.0.1:1/")).commit();
        boolean icons = type.equals("icon");
        MoreappsData parser = new MoreappsData(context);
        parser.getXMLString(context, "http://127.0.0.1:1/", type, icons ? 1 : 0, 0, icons ? 0 : 1, 0);
        // The looper keeps running until the parser reports it is done.
        await(parser::getValBool);
        for (String name : icons ? parser.getIcon() : parser.getBigBanner1()) {
            // An 8×8 PNG goes under each name the parser lists, so the images load from files.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(context.getFilesDir(), name));
        }
        parser.CloseParserMA();
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup drives create, start, resume and visible; idle then runs what they posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a stand-in's ad or form dialog, which is its one view. */
    static String dialogText(Dialog dialog) {
        // Relies on the content view's first child being a TextView.
        return ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        // INVISIBLE and GONE both count as not shown.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
