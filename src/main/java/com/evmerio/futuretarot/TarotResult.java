/*
 * Shows the result screen of a tarot reading: card names from the starting intent are turned into
 * drawable ids and into tag keys. resultString uses those keys to pull each card's meaning from an
 * XML asset into the shared results array, and parallel lists built from them feed a ListAdapter.
 * Whether the three-card birthday layout or the five-card layout is used depends on headlocal.
 * Counters in the "MYPREFERENCE" preferences decide when back navigation opens the Play in-app
 * review or the in-house rate dialog, and sharing adds to one of them. The class also drives
 * banner, native and interstitial ad lifecycles and Flurry sessions. It polls a MoreappsData
 * loader every 200 ms until a promoted app name can be shown in a tappable banner.
 */
package com.evmerio.futuretarot;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.ironsource.mediationsdk.IronSource;
import com.renrarex.MoreappsData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TarotResult extends AppCompatActivity {
    public boolean backpress;
    /**
     * Filled from intent extras in onCreate; head builds the asset path, and headlocal is both the
     * shown title and the test that picks the birthday branch.
     */
    public static String type, head, headlocal;
    /**
     * names feed drawable lookup and XML keys, names2 supplies the shown and shared labels, and
     * status holds one position label per card, 3 or 5 of them.
     */
    public static String[] names, names2, status;
    /**
     * Meaning text per card position, written by resultString only after it meets a tag whose name
     * contains "ROOT"; share reads it directly, so its indices must line up with names2.
     */
    public static String[] results = new String[10];

    /**
     * Drawable ids per card position; getIdentifier gives 0 when no drawable has the derived name.
     * Only the first 3 or 5 slots are used.
     */
    int[] resids = new int[10];

    /**
     * Set only by the five-card branch, from the return value of resultString.
     */
    Boolean resultFound = false;

    /**
     * These three lists are parallel, so one index describes one card row in the ListAdapter.
     */
    ArrayList<String> resultaray = new ArrayList<>();
    ArrayList<String> cardnames = new ArrayList<>();
    ArrayList<Integer> resid = new ArrayList<>();
    ListView listView;
    ListAdapter adapter;

    ImageView card1, card2, card3, card4, card5;
    TextView trestext, trestext2, trestext3, trestext4, trestext5, titleview, thead;
    public static AdView adView;
    public static Activity activity;

    /**
     * Static, so other code can reach the same preferences and editor through the class.
     */
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    /**
     * Opens the same "MYPREFERENCE" file as sharedPreferences, so both editors write to one store.
     */
    public SharedPreferences sharedPreferencesAds;
    public SharedPreferences.Editor editorAds;

    AdLoader adLoader;
    String trans;
    private Ads_BannerAndNativeBanner ads_bannerAndNativeBanner;

    //inapp review
    ReviewManager manager;
    /**
     * Stays null until the asynchronous request in RateAndReview1 succeeds; RateAndReview falls
     * back to the in-house dialog while it is null.
     */
    ReviewInfo reviewInfo;
    Dialog dialogR;

    //popup banner moreapps
    private static boolean showPopupAds;
    /**
     * Built while the activity is constructed on the main thread, so the delayed polls posted to
     * it run there too.
     */
    private Handler mHandlerMoreapps = new Handler();
    /**
     * Guards against starting the poll twice and lets stopRunnableMoreapps remove callbacks only
     * when a poll is pending.
     */
    private boolean startboolMoreapps = false;
    /**
     * Index chosen by MoreAppsText; onclick uses it to read the link and campaign of the app whose
     * name is on screen.
     */
    int appnamenum;
    private static MoreappsData parser;
    /**
     * Parallel lists copied from the loader, where one index describes one promoted app.
     */
    private ArrayList<String> ldesc_2 = new ArrayList<>();
    private ArrayList<String> app_name_2 = new ArrayList<>();
    private ArrayList<String> btn_text_2 = new ArrayList<>();
    private ArrayList<String> bigbanner1_name_2 = new ArrayList<>();
    private ArrayList<String> app_link_2 = new ArrayList<>();
    private ArrayList<String> campaign_name_2 = new ArrayList<>();
    private ArrayList<String> install_btncolor_2 = new ArrayList<>();
    private ArrayList<String> install_textcolor_2 = new ArrayList<>();
    /**
     * Sent in the install referrer built by onclick, as utm_source and utm_medium.
     */
    private String source = "Future_Tarot";
    private String mediumpopupbanner = "Moreapps_Text";
    RelativeLayout moreapps;
    TextView moreappstxt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must carry head, headlocal, type, cardname and cardname2, or the reads below
        // fail.
        Bundle bundle = getIntent().getExtras();

        Ads_Interstitial.INSTANCE.displayInterstitial(TarotResult.this);

        // head must not be null, because both branches later call head.replace to build the asset
        // path.
        head = getIntent().getExtras().getString("head");
        headlocal = getIntent().getExtras().getString("headlocal");
        type = getIntent().getExtras().getString("type");
        // Only the language part of the locale, such as "en", is kept; it goes to analytics and is
        // never used for lookup.
        trans = Locale.getDefault().getLanguage();


        // The title is cleared because the custom action bar view below shows headlocal in the
        // app's bold typeface.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.actionbar_layout, null);
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        TextView titl = view.findViewById(R.id.action_bar_title);
        titl.setText(headlocal);
        titl.setTypeface(MainActivity.bold);

        sharedPreferences = getSharedPreferences("MYPREFERENCE",0);
        sharedPreferencesAds = getSharedPreferences("MYPREFERENCE", 0);
        editorAds = sharedPreferencesAds.edit();
        editor = sharedPreferences.edit();
        //variable to show popup ban moreapps
        showPopupAds = false;
        activity = this;
        // Counts screen openings; starting from a missing key, the first open stores 1.
        editor.putInt("inappreview", sharedPreferences.getInt("inappreview", 0) + 1).apply();
        Log.d("rate_dialog", "Oncreate inappreview"+sharedPreferences.getInt("inappreview", 0));

        // On the first open (count 1) or after six earlier ones (count 7 and above), the review
        // info is requested now, so it may be ready by the time back is pressed.
        if (sharedPreferences.getInt("inappreview", 0) > 6 || sharedPreferences.getInt("inappreview", 0) == 1) {
            RateAndReview1(TarotResult.this);
        }

        // birthday tarot screen

        if (headlocal.equals(getResources().getString(R.string.birthdaytaro))){
            setContentView(R.layout.bday_taro_result);

            // Both arrays need at least 3 entries here, as the loop and the row building index 0
            // to 2.
            names = bundle.getStringArray("cardname");
            names2 = bundle.getStringArray("cardname2");

            for (int i = 0; i < 3; i++) {

                // The drawable name is the card name lower-cased, with spaces and hyphens removed;
                // "Wheel of Fortune" becomes "wheeloffortune".
                resids[i] = getResources().getIdentifier(names[i].toLowerCase().replaceAll(" ", "").replaceAll("-", ""), "drawable", getPackageName());

            }

            listView = findViewById(R.id.bdaylist);

            //popup banner moreapps
            moreappstxt = findViewById(R.id.moreappstxt);
            moreapps = findViewById(R.id.moreapps);
            moreappstxt.setTypeface(MainActivity.regular);
            // Kept invisible, but still laid out, until MoreAppsText has a name to put in it.
            moreapps.setVisibility(View.INVISIBLE);
            moreapps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onclick();
                }
            });

            // The order of these labels matches the past, present and future keys that
            // resultString reads in its "three" branch.
            status = new String[]{getResources().getString(R.string.statusBTR1),
                    getResources().getString(R.string.statusBTR2), getResources().getString(R.string.statusBTR3)};


            // With head "Birthday Tarot" the asset opened is the fetchingfile prefix followed by
            // "Birthday Tarot/BirthdayTarot.xml".
            if (resultString(getResources().getString(R.string.fetchingfile) + head + "/" + head.replace(" ", "") + ".xml", names, "three")) {

                for (int i = 0; i < 3; i++) {
                    // Each row reads label, then status in parentheses, then meaning, one per
                    // line; a meaning that was never found shows as "null".
                    resultaray.add(names2[i] + "\n" + "(" + status[i] + ")" + "\n" + results[i]);
                    cardnames.add(names2[i]);
                    resid.add(resids[i]);
                }


                // Rows are added only when parsing reached a ROOT tag; otherwise the list gets no
                // adapter and stays empty.
                adapter = new ListAdapter(TarotResult.this, this, resid, resultaray, cardnames, type);
                listView.setAdapter(adapter);


                Log.e("XML", "boolean true");
            } else {

                Log.e("XML", "boolean false");
            }

            // The title size follows the screen size bucket taken from the masked screenLayout
            // bits.
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
            {
                titl.setTextSize(30);
            } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                titl.setTextSize(27);
            } else {
                titl.setTextSize(22);
            }

            // Admob
            FrameLayout adsplaceholder = findViewById(R.id.adslayout);
            FrameLayout native_placeholder = findViewById(R.id.fl_adplaceholder1);
            ads_bannerAndNativeBanner = new Ads_BannerAndNativeBanner();
            // The banner and native ad each go into their own placeholder in the birthday layout.
            ads_bannerAndNativeBanner.LoadNativeANDBannerAds(TarotResult.this, adsplaceholder, native_placeholder);

            //full screen pop up ad
            Ads_Interstitial.INSTANCE.displayInterstitial(TarotResult.this);
            MyApplication.eventAnalytics.trackEvent("Category", "category", "" + MainActivity.category, false, true);
        }
        else {
            // future tarot screen
            setContentView(R.layout.future_taro_result);


            names = bundle.getStringArray("cardname");
            names2 = bundle.getStringArray("cardname2");

            // The five-card layout needs at least 5 names in both arrays.
            for (int i = 0; i < 5; i++) {

                resids[i] = getResources().getIdentifier(names[i].toLowerCase().replaceAll(" ", "").replaceAll("-", ""), "drawable", getPackageName());


                Log.e("name2", "]]]]]]]" + names2[i]);
            }

            listView = findViewById(R.id.futurelist);

            //moreapps popup banner
            moreappstxt = findViewById(R.id.moreappstxt);
            moreapps = findViewById(R.id.moreapps);
            moreappstxt.setTypeface(MainActivity.regular);
            moreapps.setVisibility(View.INVISIBLE);
            moreapps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onclick();
                }
            });
            // These labels line up with the five keys in resultString's "five" branch: family,
            // health, love, money and work.
            status = new String[]{getResources().getString(R.string.statusFVC1),
                    getResources().getString(R.string.statusFVC2), getResources().getString(R.string.statusFVC3),
                    getResources().getString(R.string.statusFVC4), getResources().getString(R.string.statusFVC5)};

            Log.e("aa", " aa   " + head + "/" + head.replace(" ", "") + ".xml");

            // The assignment inside the condition keeps the parse outcome in resultFound as well
            // as using it for the test.
            if (resultFound = resultString(getResources().getString(R.string.fetchingfile) + head + "/" + head.replace(" ", "") + ".xml", names, "five")) {

                for (int i = 0; i < 5; i++) {
                    resultaray.add(names2[i] + "\n" + "(" + status[i] + ")" + "\n" + results[i]);
                    resid.add(resids[i]);
                    cardnames.add(names2[i]);
                }

                adapter = new ListAdapter(TarotResult.this, this, resid, resultaray, cardnames, type);
                listView.setAdapter(adapter);


                Log.e("XML", "boolean true");
            } else {
                Log.e("XML", "boolean false");

            }

            //full screen pop up ad
            Ads_Interstitial.INSTANCE.displayInterstitial(activity);

            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                titl.setTextSize(30);
            } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                titl.setTextSize(27);
            } else if (MainActivity.height < 520) {
                titl.setTextSize(22);
            } else {
                titl.setTextSize(25);
            }

            // Admob
            FrameLayout adsplaceholder = findViewById(R.id.adslayout2);
            FrameLayout native_placeholder = findViewById(R.id.fl_adplaceholder2);
            ads_bannerAndNativeBanner = new Ads_BannerAndNativeBanner();
            ads_bannerAndNativeBanner.LoadNativeANDBannerAds(TarotResult.this, adsplaceholder, native_placeholder);
            MyApplication.eventAnalytics.trackEvent("Category", "category", "" + MainActivity.category, false, true);
            MyApplication.eventAnalytics.trackEvent("Category", "languagecode", "" + trans, false, false);
        }
    }

    /**
     * Only asks Play for review info in the background; nothing is shown to the user here, and a
     * failed request leaves reviewInfo null.
     */
    void RateAndReview1(Context context) {

        manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // We got the ReviewInfo object
                    reviewInfo = task.getResult();
                    Log.e("inapp reivew","In-app REVIEW SUCCESSFUL");
                } else {
                    // There was some problem, continue regardless of the result.
                    Log.e("inapp reivew","In-app REVIEW ERROR or FAILED or LIMIT COMPLETED");

                }
            }
        });

    }

    /**
     * Shows the Play review flow when its info is ready, otherwise the in-house dialog; either way
     * the activity finishes from a later callback or a button.
     */
    public void RateAndReview() {
        // A count of 7 or more goes back to 1, so the next onCreate makes it 2 and six more
        // openings are needed before it passes 6 again.
        if (sharedPreferences.getInt("inappreview", 0) > 6) {
            editor.putInt("inappreview", 1).apply();
        }
        try {
            if (manager != null && reviewInfo != null) {

                Log.d("rate_dialog", "rate and review try else block(will show dialog after upload)");

                // The activity finishes when the flow completes, which happens whether or not the
                // user left a review.
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL");
                        finish();
                    }
                });
            } else {
                Log.d("rate_dialog", "Rate and review Try if block");
                // Used when the review info was not ready, for example when back is pressed before
                // the request returns.
                RATE_DIALOG();
                Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL NULL");
            }

        } catch (Exception e) {
            Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL ERROR");
            RATE_DIALOG();

        }
    }

    /**
     * Converts the screen width to density-independent pixels for an adaptive banner; 1080 pixels
     * at density 3.0 gives a width of 360.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        // The ad size returned varies depending upon the orientation of the device.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    //FLURRY
    @Override
    protected void onStart() {
        super.onStart();
        // init Flurry
        new FlurryAgent.Builder().build(this, MyApplication.Flurry_APIKEY);
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        // The Flurry session ends before the superclass stops the activity.
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    //Ads_BannerAndNativeBanner Lifecycle Methods
    @Override
    public void onResume() {
        // Relies on onCreate having created ads_bannerAndNativeBanner in either branch.
        ads_bannerAndNativeBanner.adsOnResume();

        //full screen pop up ad
        Ads_Interstitial.INSTANCE.adsOnResume(this);

        //moreapps popup banner
        if (showPopupAds) {
            MoreAppsText();
        } else if (app_link_2.size() > 0) {

        } else {
            startRunnableMoreapps();
        }
        IronSource.onResume(this);

        super.onResume();
    }

    @Override
    public void onPause() {
        ads_bannerAndNativeBanner.adsOnPause();

        //full screen pop up ad
        Ads_Interstitial.INSTANCE.adsOnPause(this);

        super.onPause();
    }


    @Override
    public void onDestroy() {
        // Stops polling so the handler holds no pending callback for a destroyed activity.
        ads_bannerAndNativeBanner.adsOnDestroy();
        stopRunnableMoreapps();
        super.onDestroy();
    }

    /**
     * Reads the asset at str and matches tag names against keys built from cname and the spread
     * type, "three" or "five". It returns true only if it meets a tag whose name contains "ROOT",
     * and parse or IO errors make it return false.
     */
    public boolean resultString(String str, String[] cname, String type) {

        XmlPullParserFactory factory;
        XmlPullParser parser;
        InputStream is;
        Boolean result_flag = false;

        // Meanings are staged locally and copied into the shared results array only at a ROOT tag.
        String res[] = new String[10];
        String[] cnameKeys = new String[10];
        // Each key is the card name upper-cased, with spaces turned into hyphens: "The Fool"
        // becomes "THE-FOOL". More than 10 names would overrun cnameKeys.
        for (int count = 0; count < cname.length; count++) {
            cnameKeys[count] = cname[count].toUpperCase(Locale.ROOT).replace(" ", "-");

            Log.e("XML", "cname = " + cnameKeys[count]);
        }


        String k_love = "-LOVE";
        String k_work = "-WORK";
        String k_health = "-HEALTH";
        String k_money = "-MONEY";
        String k_family = "-FAMILY";
        String k_past = "-PAST";
        String k_present = "-PRESENT";
        String k_future = "-FUTURE";

        // Index order matters: the branches below use 5, 6 and 7 for past, present and future, and
        // 4, 2, 0, 3 and 1 for the five-card positions.
        String[] k = new String[]{k_love, k_work, k_health, k_money, k_family, k_past, k_present, k_future};

        try {
            factory = XmlPullParserFactory.newInstance();

            parser = factory.newPullParser();
            is = getApplicationContext().getAssets().open(str);

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding leaves the parser to detect the encoding from the stream.
            parser.setInput(is, null);
            // The first pass reads to END_DOCUMENT, so on later passes getEventType already
            // returns END_DOCUMENT and the inner loop does not run.
            for (int i = 0; i < 10; i++) {
                int eventType = parser.getEventType();
                Log.e("", " 111 ***************************************************************************");
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    Log.e("", " 22  ***************************************************************************");
                    String tagName = null;

                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            Log.e("", "************** " + parser.getName());
                            break;
                        case XmlPullParser.START_TAG:
                            tagName = parser.getName();
                            Log.e("", "tag name " + tagName);
                            if (type.equals("three")) {
                                // For card "THE-FOOL" in the first position the key is
                                // "THE-FOOL-PAST"; the second and third cards use -PRESENT and
                                // -FUTURE.
                                String k1 = cnameKeys[0] + k[5], k2 = cnameKeys[1] + k[6], k3 = cnameKeys[2] + k[7];
                                // Matching uses contains, so a tag name that holds the key among
                                // other text also matches; when several keys match, the first
                                // branch wins.
                                if (tagName.contains(k1)) {
                                    // nextText reads the element text and leaves the parser on
                                    // that element's END_TAG, so the following next() moves past
                                    // it.
                                    res[0] = parser.nextText();
                                } else if (tagName.contains(k2)) {
                                    res[1] = parser.nextText();
                                } else if (tagName.contains(k3)) {
                                    res[2] = parser.nextText();
                                }
                            } else if (type.equals("five")) {
                                // Positions 0 to 4 take the FAMILY, HEALTH, LOVE, MONEY and WORK
                                // suffixes in that order, for example "THE-FOOL-FAMILY" for the
                                // first card.
                                String k1 = cnameKeys[0] + k[4], k2 = cnameKeys[1] + k[2], k3 = cnameKeys[2] + k[0], k4 = cnameKeys[3] + k[3], k5 = cnameKeys[4] + k[1];
                                if (tagName.contains(k1)) {
                                    res[0] = parser.nextText();
                                } else if (tagName.contains(k2)) {
                                    res[1] = parser.nextText();
                                } else if (tagName.contains(k3)) {
                                    res[2] = parser.nextText();
                                } else if (tagName.contains(k4)) {
                                    res[3] = parser.nextText();
                                } else if (tagName.contains(k5)) {
                                    res[4] = parser.nextText();
                                }
                            }

                            break;

                        case XmlPullParser.END_TAG:

                            break;
                    }
                    // only start and end tags carry a name to check
                    if ((eventType == XmlPullParser.START_TAG || eventType == XmlPullParser.END_TAG)
                            && parser.getName().contains("ROOT")) {

                        // Copying happens at both the opening and closing ROOT tag, so the copy
                        // made at the closing tag holds every meaning read; slots never matched
                        // stay null.
                        result_flag = true;
                        for (int j = 0; j < 10; j++) {
                            results[j] = res[j];
                        }

                    }

                    eventType = parser.next();
                }
            }
            // Reached only when parsing ends without an exception.
            is.close();

        } catch (XmlPullParserException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }

        return result_flag;
    }

    //share intent
    public void share() {
        // Each share raises the "count" that onBackPressed checks before showing the in-house rate
        // dialog.
        AddRateClicks();
        TextView tvMsg = new TextView(TarotResult.this);
        if (headlocal.equals(getResources().getString(R.string.birthdaytaro))) {
            // Needs non-null meanings in results 0 to 2 for the birthday spread, or 0 to 4
            // otherwise, because toString is called on each.
            tvMsg.setText(Html.fromHtml(getResources().getString(R.string.shareprefix) + " " + headlocal +
                    " <br><br>" + getResources().getString(R.string.statusBTR1) + "(" + names2[0].toUpperCase() + ")" + "<br>" + results[0].toString() + "<br><br>" +
                    getResources().getString(R.string.statusBTR2) + "(" + names2[1].toUpperCase() + ")" + "<br>" + results[1].toString() + "<br><br>" +
                    getResources().getString(R.string.statusBTR3) + "(" + names2[2].toUpperCase() + ")" + "<br>" + results[2].toString() + "<br><br>" + getResources().getString(R.string.from) + "<br>" +
                    MyApplication.appurl));
        }else {
            tvMsg.setText(Html.fromHtml(getResources().getString(R.string.shareprefix) + " " + headlocal +
                    " <br><br>" + getResources().getString(R.string.sh1) + "(" + names2[0].toUpperCase() + ")" + "<br>" + results[0].toString() + "<br><br>" +
                    getResources().getString(R.string.sh2) + "(" + names2[1].toUpperCase() + ")" + "<br>" + results[1].toString() + "<br><br>" +
                    getResources().getString(R.string.sh3) + "(" + names2[2].toUpperCase() + ")" + "<br>" + results[2].toString() + "<br><br>" +
                    getResources().getString(R.string.sh4) + "(" + names2[3].toUpperCase() + ")" + "<br>" + results[3].toString() + "<br><br>" +
                    getResources().getString(R.string.sh5) + "(" + names2[4].toUpperCase() + ")" + "<br>" + results[4].toString() + "<br><br>" + getResources().getString(R.string.from) + "<br>" +
                    MyApplication.appurl));
        }

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The text is taken from the view after Html.fromHtml has turned the markup into spans,
        // and any "<br>" still present as literal text becomes a newline.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, tvMsg.getText().toString().replaceAll("<br>", "\n"));
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.actionbarTitle));
        // The chooser lets the user pick any app that accepts plain-text ACTION_SEND.
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.shareVia)));
        Log.e("shremsgval", "" + tvMsg.getText());
        MyApplication.eventAnalytics.trackEvent("Share", "category", "" + MainActivity.category, false, true);
        MyApplication.eventAnalytics.trackEvent("Share", "languagecode", "" + trans, false, false);
    }

    @Override
    public void onBackPressed() {
        // Set once back navigation starts.
        backpress = true;
        // Uses the same count test as onCreate. This branch skips super.onBackPressed, so the
        // screen closes only through the review callback or a dialog button.
        if (sharedPreferences.getInt("inappreview", 0) > 6 || sharedPreferences.getInt("inappreview", 0) == 1) {
            Log.d("rate_dialog", "Onback press If block");
            RateAndReview();
        }else if (sharedPreferences.getInt("count", 0) > 12 || sharedPreferences.getInt("applaunched", 0) == 0) {
            Log.d("rate_dialog", "Onback press else If block");
            editor.putInt("count", 0);
            editor.commit();
            RATE_DIALOG();
        } else {
            Log.d("rate_dialog", "Onback press else block");
            super.onBackPressed();
            // The interstitial is requested after the back handling, then the activity finishes.
            Ads_Interstitial.INSTANCE.displayInterstitial(activity);
            finish();
        }
        //popup banner
        if (parser != null) {
            // The loader is closed on every back path, including ones where a dialog keeps the
            // screen open.
            parser.CloseParserMA();
        }
        stopRunnableMoreapps();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share, menu);
        // Every item in the share menu is forced to show as an action bar icon.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS);


            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                menu.getItem(i).setIcon(R.drawable.shareimg);
            } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                menu.getItem(i).setIcon(R.drawable.shareimg);
            } else {
                menu.getItem(i).setIcon(R.drawable.shareimg);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow goes through the same rating and ad logic as the back button.
            case android.R.id.home:
                onBackPressed();

                break;
        }
        switch (item.getItemId()) {

            case R.id.share:
                share();

                break;

        }

        // Returns true for every item, so the selection counts as handled.
        return true;
    }

    //inhouse rate us
    public void AddRateClicks() {
        // Adds one only while the count is under 13, so it stops at 13, which already passes the
        // "more than 12" test in onBackPressed.
        int clicks = 0;
        if (sharedPreferences.getInt("count", 0) < 13) {
            clicks = sharedPreferences.getInt("count", 0) + 1;
            editor.putInt("count", clicks);
            editor.commit();
            Log.e("clicks ", "" + clicks);
        }
    }

    private void RATE_DIALOG() {
        // Moves applaunched from 0 to 1 the first time the dialog is built, so the never-shown
        // trigger in onBackPressed fires only once.
        if (sharedPreferences.getInt("applaunched", 0) == 0) {
            int applaunched = sharedPreferences.getInt("applaunched", 0);
            editor.putInt("applaunched", applaunched + 1);
            editor.commit();
        }

        View view = View.inflate(this, R.layout.rateus_dialog, null);
        dialogR = new Dialog(this);
        dialogR.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogR.setContentView(view);
        // Not cancelable, so the user must pick one of the two buttons, and both of them finish
        // the activity.
        dialogR.setCancelable(false);

        TextView rdtext = dialogR.findViewById(R.id.ratedailog_text);
        rdtext.setTextColor(Color.BLACK);
        rdtext.setText(getResources().getString(R.string.rate_us));
        rdtext.setTypeface(MainActivity.bold);
        Button rate_yes = dialogR.findViewById(R.id.btn_yes);
        Button rate_later = dialogR.findViewById(R.id.btn_later);

        rdtext.setTypeface(MainActivity.bold);
        rate_yes.setTypeface(MainActivity.bold);
        rate_later.setTypeface(MainActivity.bold);

        rate_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.eventAnalytics.trackEvent("Rate", "rate", "Yes_I_will", false, true);
                if (parser != null) {
                    parser.CloseParserMA();
                }
                stopRunnableMoreapps();
                Uri uri1;
                Intent intent;

                try {
                    uri1 = Uri.parse(MyApplication.appurl);
                    intent = new Intent(Intent.ACTION_VIEW, uri1);
                    startActivity(intent);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    activityNotFoundException.printStackTrace();
                }
                finish();
                dialogR.cancel();
            }
        });

        rate_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.eventAnalytics.trackEvent("Rate", "rate", "Rate_Later", false, true);
                if (parser != null) {
                    parser.CloseParserMA();
                }
                stopRunnableMoreapps();
                // "Later" requests an interstitial before finishing.
                Ads_Interstitial.INSTANCE.displayInterstitial(activity);
                finish();
                dialogR.cancel();
            }
        });

        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            rdtext.setTextSize(30);
            rate_yes.setTextSize(30);
            rate_later.setTextSize(30);
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            rdtext.setTextSize(26);
            rate_yes.setTextSize(26);
            rate_later.setTextSize(26);
        } else {
            rdtext.setTextSize(18);
            rate_yes.setTextSize(18);
            rate_later.setTextSize(18);
        }
        // Skips showing when the activity is already finishing, such as after a review flow
        // callback.
        if (!isFinishing()) {
            dialogR.show();

        }
    }

    //popup ad(moreapps-text style)
    private void MoreAppsMethod() {

        // Copies every list from the loader, so they share its indices; this is reached only after
        // the loader reports its data is ready.
        ldesc_2 = parser.getLongDescription();
        app_name_2 = parser.getAppName();
        btn_text_2 = parser.getButtonText();
        bigbanner1_name_2 = parser.getBigBanner1();
        app_link_2 = parser.getAppLink();
        campaign_name_2 = parser.getCampaignName();
        install_btncolor_2 = parser.getInstallButtonColor();
        install_textcolor_2 = parser.getInstallTextColor();

        Log.e("AAAAAA", "2222222222  " + bigbanner1_name_2 + "\n" + campaign_name_2);
        Log.e("appname####", "----" + app_name_2);
        MoreAppsText();
    }

    private void MoreAppsText() {
        Random random = new Random();
        // Picks a random index from 0 to size minus 1; an empty name list makes nextInt throw.
        appnamenum = random.nextInt(app_name_2.size());
        moreappstxt.setText(app_name_2.get(appnamenum));
        Log.e("appname####setetxt", "----" + app_name_2.get(appnamenum));
        moreapps.setVisibility(View.VISIBLE);
    }

    private void stopRunnableMoreapps() {
        // Removes the pending poll and clears the flag, so a later startRunnableMoreapps can poll
        // again.
        if (startboolMoreapps) {
            Log.e("AAAAA", "Moreapps getData  stoprunnable");
            mHandlerMoreapps.removeCallbacks(changeAdBoolMoreapps);
            startboolMoreapps = false;
        }
    }

    private void startRunnableMoreapps() {
        if (!startboolMoreapps) {
            // Lets the whole main thread run disk and network work, which the loader's fetch on
            // this thread may need.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            startboolMoreapps = true;
            // A fresh loader replaces the static one each time polling starts.
            parser = new MoreappsData(TarotResult.this);
            parser.getXMLString(TarotResult.this, "https://moreapps.example/android/popupbanner_xml/futuretarot.xml", "popupbanner", 0, 0, 1, 0);
            // Runs the first check at once instead of waiting 200 ms.
            changeAdBoolMoreapps.run();
            Log.e("AAAAA", "Moreapps getData startrunnable");
        }
    }

    private Runnable changeAdBoolMoreapps = new Runnable() {
        @Override
        public void run() {
            // Until the loader reports ready, the check reposts itself every 200 ms; once ready,
            // it stops polling, copies the data and shows a name.
            if (!parser.getValBool()) {
                mHandlerMoreapps.postDelayed(changeAdBoolMoreapps, 200);
                showPopupAds = false;
            } else {
                stopRunnableMoreapps();
                MoreAppsMethod();
                showPopupAds = true;
            }
        }
    };

    /**
     * Opens the chosen app's link with Play install-referrer parameters. The referrer value is
     * URL-encoded (%3D for "=", %26 for "&"), so the store sees it as a single parameter. For
     * example, campaign "X" adds utm_content and utm_campaign of "X_PopupBanner". The stored link
     * stays as it is.
     */
    public void onclick() {
        // appnamenum comes from the last MoreAppsText call, so the link and campaign lists need an
        // entry at that index.
        Uri uri = Uri.parse(app_link_2.get(appnamenum) + "&referrer=" +
                "utm_source%3D" + source + "%26utm_medium%3D" + mediumpopupbanner + "%26utm_content%3D" + campaign_name_2.get(appnamenum) + "_PopupBanner" + "%26utm_campaign%3D" + campaign_name_2.get(appnamenum) + "_PopupBanner");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        // Analytics records the promoted app's name under the "textstyle" label.
        MyApplication.eventAnalytics.trackEvent("MoreApps", "textstyle", "" + app_name_2.get(appnamenum), false, true);
        Log.e("aa", "tracker -  launched");
    }
}
