/*
 * Shows the home screen with two reading choices, each opening SelectCardActivity with a title and
 * a card-count type, and sizes fonts and margins by screen class and ad consent. Static flags
 * driven by changeAdBool form an interstitial delay: startRunnable arms it from onResume or
 * onStop, and after the delay it sets showbool and removes itself. Meanwhile a parser fetches a
 * popup banner feed; changeAdBoolMoreapps polls it, MoreAppsMethod takes its lists, and
 * DisplayPopupAds checks the banner images on disk before showing a dialog. A Timer turns that
 * dialog's pager until resetPopupMoreAppsDialogProprties cancels it.
 */
package com.evmerio.futuretarot;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.renrarex.MoreappsData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {

    /**
     * Page the popup pager shows next; Update shows it and then advances it, and
     * resetPopupMoreAppsDialogProprties puts it back to 0.
     */
    static int currentPage = 0;
    static MoreappsData parser;
    static Timer timer = new Timer();
    static Handler dialoghandler = new Handler();
    /**
     * A cancelled Timer cannot be scheduled again, so DisplayPopupAds makes a new one for each
     * popup.
     */
    static Timer popuptimer;
    public static String category = "";
    static Context context;
    public static Handler handler = new Handler();
    /**
     * showbool turns true when the interstitial delay has run out; startbool, once set by
     * changeAdBool, keeps startRunnable from arming again; stopbool lets stopRunnable remove the
     * queued callback; isadthere holds the stored consent flag read in onCreate.
     */
    public static boolean showbool = false, stopbool = false, startbool = false, exitbool = false;public static Boolean isadthere = false;

    /**
     * Delay in milliseconds before showbool is set; onStart sets it to 15000, and onStart runs
     * before the onResume that calls startRunnable, so the first arming never uses the static
     * default 0.
     */
    public static int interstitialTimer;

    static SharedPreferences sharedPreferences;
    public static SharedPreferences prefs;
    static SharedPreferences.Editor editor, editor1;
    public static String ctext;
    /**
     * 0 means the next run of changeAdBool arms the delay; 1 means the delay has passed and the
     * run ends the cycle.
     */
    static int interstitialPhase = 0;
    /**
     * Two-step runnable: the direct call from startRunnable posts itself once, and the posted call
     * sets the flags and stops. For example, with interstitialTimer 15000 and applaunched 2 the
     * delay is 45000 ms; with applaunched 4 it is 15000 ms.
     */
    public static Runnable changeAdBool = new Runnable() {

        @Override
        public void run() {
            Log.e("interstitial", "initil value " + interstitialTimer);

            if (interstitialPhase == 0) {
                interstitialPhase++;
                startbool = true;
                int interstitialTimerLocal = interstitialTimer;
                // Read with default 0, so a missing counter counts as an early launch and gets the
                // longer delay.
                int applaunched = sharedPreferences.getInt("applaunched",0);
                // Wait three times longer during the first few launches
                if(applaunched <= 3) {
                    interstitialTimerLocal = interstitialTimer*3;
                }
                handler.postDelayed(changeAdBool, interstitialTimerLocal);
                Log.e("interstitial timer",""+interstitialTimerLocal);
            } else {
                showbool = true;
                interstitialPhase = 0;
                stopbool = true;
                // stopbool was just set, so this removes any copy of the runnable still queued on
                // handler.
                stopRunnable();
            }
        }
    };
    public static Typeface regular, bold, medium;
    static Typeface typeface;
    public static int height, width;
    RelativeLayout futurelinear, bdaylinear;
    LinearLayout hbuttons;
    Button futurebtn, bdaybtn;
    public static AdView adView;
    static AdLoader adLoader;
    public static String trans;
    Intent intent;
    DisplayMetrics displayMetrics;
    static String source = "Future_Tarot";
    static String mediumpopupbanner = "Moreapps_PopupBanner";
    /**
     * Set true when the poll finds the parser ready and false while it still waits; onResume
     * fetches again when it is true or when no app links are loaded yet.
     */
    private static boolean showPopupAds = false;
    private ArrayList<String> MoreAppsLink = new ArrayList<String>(10);
    ViewPager viewPager;
    static public Boolean s_popupads = false;
    HashMap<String, ArrayList<String>> popupBannerData = new HashMap<String, ArrayList<String>>();
    ImageFragmentAdapter imageFragmentPagerAdapter;
    public static Runnable Update;
    final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 3000;// time in milliseconds between successive task executions.
    private Handler mHandlerMoreapps = new Handler();
    /**
     * Guards startRunnableMoreapps so only one fetch and poll runs at a time; stopRunnableMoreapps
     * clears it.
     */
    private boolean startboolMoreapps = false;
    private ArrayList<String> ldesc_2 = new ArrayList<>(), app_name_2 = new ArrayList<>(), btn_text_2 = new ArrayList<>(), bigbanner1_name_2 = new ArrayList<>(), app_link_2 = new ArrayList<>(), campaign_name_2 = new ArrayList<>(), install_btncolor_2 = new ArrayList<>(), install_textcolor_2 = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this activity; it blocks a second popup until
     * the close button clears it.
     */
    static boolean isDialogOpened = false;

    private Ads_BannerAndNativeBanner ads_bannerAndNativeBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main);
        // Current year, placed in the reading button's label below.
        int myear = Calendar.getInstance().get(Calendar.YEAR);

        System.gc();
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf");
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        bold = Typeface.createFromAsset(getAssets(), "fonts/Neuton-Bold.ttf");
        medium = Typeface.createFromAsset(getAssets(), "fonts/Neuton-Light.ttf");
        regular = Typeface.createFromAsset(getAssets(), "fonts/Neuton-Regular.ttf");
        trans = Locale.getDefault().getLanguage();

        hbuttons = findViewById(R.id.h_buttons);

        futurelinear = findViewById(R.id.futurelinear);
        bdaylinear = findViewById(R.id.bdaylinear);

        context = this;

        sharedPreferences = getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("");
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customNavView = inflater.inflate(R.layout.actionbar_layout, null);

        // Set the custom view
        getSupportActionBar().setCustomView(customNavView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        TextView mTitleTextView = customNavView.findViewById(R.id.action_bar_title);

        mTitleTextView.setText(getResources().getString(R.string.actionbarTitle));
        mTitleTextView.setTypeface(bold);

        futurebtn = findViewById(R.id.futurebtn);
        bdaybtn = findViewById(R.id.bdaybtn);

        futurebtn.setTypeface(bold);

        // English puts the year before the label text, other languages put it after; ctext is also
        // passed on as the localized title.
        if (trans.equals("en")) {
            ctext = String.valueOf(myear) + " " + getString(R.string.taro2022);
            futurebtn.setText(ctext);
        } else {
            ctext = getString(R.string.taro2022) + " " + String.valueOf(myear);
            futurebtn.setText(ctext);
        }

        bdaybtn.setTypeface(bold);

        // prefs opens the same "MYPREFERENCE" file as sharedPreferences, so both editors write to
        // one store.
        prefs = getSharedPreferences("MYPREFERENCE", MODE_PRIVATE);
        editor1 = prefs.edit();

        futurelinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                futureclick();
            }
        });


        bdaylinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                bdayclick();
            }
        });


        showPopupAds = false;

        // Text sizes step down by screen class: xlarge, then large, then screens under 520 px
        // high, then all others.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

            mTitleTextView.setTextSize(30);
            futurebtn.setTextSize(32);
            bdaybtn.setTextSize(32);

        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

            mTitleTextView.setTextSize(27);
            futurebtn.setTextSize(30);
            bdaybtn.setTextSize(30);

        } else if (height < 520) {

            mTitleTextView.setTextSize(22);
            futurebtn.setTextSize(18);
            bdaybtn.setTextSize(18);

        } else {
            mTitleTextView.setTextSize(25);
            futurebtn.setTextSize(22);
            bdaybtn.setTextSize(22);
        }

        // Without a connection or stored consent, both buttons get a 5 dp top and 50 dp bottom
        // margin and centered text; at density 2.0 that is 10 px and 100 px.
        isadthere = sharedPreferences.getBoolean("has_user_consent", false);
        if (!MyApplication.isNetworkAvailable(this) || !isadthere) {
            float scale = getResources().getDisplayMetrics().density;
            int margin_size = (int) (5 * scale);
            int margin_size_2 = (int) (50 * scale);
            ViewGroup.MarginLayoutParams marginParams;
            marginParams = (ViewGroup.MarginLayoutParams) bdaybtn.getLayoutParams();
            marginParams.topMargin = margin_size;
            marginParams.bottomMargin = margin_size_2;
            bdaybtn.setLayoutParams(marginParams);
            bdaybtn.setGravity(Gravity.CENTER);

            marginParams = (ViewGroup.MarginLayoutParams) futurebtn.getLayoutParams();
            marginParams.topMargin = margin_size;
            marginParams.bottomMargin = margin_size_2;
            futurebtn.setLayoutParams(marginParams);
            futurebtn.setGravity(Gravity.CENTER);
        }

        FrameLayout frameLayout_Banner = findViewById(R.id.adslayout);
        FrameLayout fl_adplaceholder1 = findViewById(R.id.fl_adplaceholder1);
        // The helper's resume, pause and destroy calls below follow this activity's own lifecycle.
        ads_bannerAndNativeBanner = new Ads_BannerAndNativeBanner();
        ads_bannerAndNativeBanner.LoadNativeANDBannerAds(this, frameLayout_Banner, fl_adplaceholder1);
    }

    @Override
    protected void onStart() {
        super.onStart();

        interstitialTimer = 15000;
        new FlurryAgent.Builder().build(this, MyApplication.Flurry_APIKEY);
        FlurryAgent.onStartSession(this);
    }

    /**
     * Removes the queued changeAdBool only after stopbool is set, which happens when the delay
     * ends; startRunnable clears stopbool, so while a delay is still pending a call here removes
     * nothing.
     */
    public static void stopRunnable() {
        if (stopbool == true) {
            Log.e("AAAAaA", "StopRunnnable");
            handler.removeCallbacks(changeAdBool);
        }
    }

    /**
     * Runs only while startbool is false, so after the first call no later call re-arms the timer.
     * The phase is reset to 0 before run(), which arms the timer and moves the phase to 1, so the
     * delayed call finds phase 1 and sets showbool.
     */
    public static void startRunnable() {
        if (startbool == false) {
            interstitialPhase = 0;
            changeAdBool.run();
            showbool = false;
            stopbool = false;
            Log.e("AAAA", "starrunnable");
        }

    }

    @Override
    protected void onStop() {
        // Besides ending the analytics session and releasing the parser, arms the interstitial
        // delay if it was never armed and stops the banner poll while the activity is hidden.
        FlurryAgent.onEndSession(this);
        if (parser != null) {
            parser.CloseParserMA();
        }
        startRunnable();
        stopRunnableMoreapps();
        super.onStop();
    }

    @Override
    public void onResume() {
       ads_bannerAndNativeBanner.adsOnResume();

        // Arms the interstitial delay on the first resume; later calls do nothing because
        // startbool stays true.
        startRunnable();

        // A fetch starts when data arrived on an earlier poll or no app links are loaded;
        // startboolMoreapps keeps a running poll from being doubled.
        if (showPopupAds)
            startRunnableMoreapps();
        else if (!(app_link_2.size() > 0))
            startRunnableMoreapps();

        Ads_Interstitial.INSTANCE.adsOnResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        ads_bannerAndNativeBanner.adsOnPause();

        Ads_Interstitial.INSTANCE.adsOnPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        ads_bannerAndNativeBanner.adsOnDestroy();
        resetPopupMoreAppsDialogProprties();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // stopRunnable removes nothing here unless the delay already ran out.
        exitbool = true;
        if (parser != null) {
            parser.CloseParserMA();
        }
        stopRunnable();
        super.onBackPressed();
    }

    //   Code for future click
    public void futureclick() {
        if (parser != null) {
            parser.CloseParserMA();
        }
        category = "2023 Tarot Reading";
        // The popup pager is stopped before leaving, so its timer does not keep posting page
        // changes while the next screen is shown.
        resetPopupMoreAppsDialogProprties();
        intent = new Intent(this, SelectCardActivity.class);
        // head is the fixed English title that also becomes the analytics category, headlocal is
        // the text shown on the button; the birthday reading sends type "three" instead of "five".
        intent.putExtra("head", "2023 Tarot Reading");
        intent.putExtra("headlocal",ctext);
        intent.putExtra("type", "five");
        startActivity(intent);
        MyApplication.eventAnalytics.trackEvent("Category", "category", "" + category, false, true);
        MyApplication.eventAnalytics.trackEvent("Category", "languagecode", "", false, false);
    }

    // Code for birthday tarot reading click
    public void bdayclick() {

        if (parser != null) {
            parser.CloseParserMA();
        }
        // Same steps as futureclick, with the birthday title, its localized string and type
        // "three".
        category = "Birthday Tarot Reading";
        resetPopupMoreAppsDialogProprties();
        intent = new Intent(this, SelectCardActivity.class);
        intent.putExtra("head", "Birthday Tarot Reading");
        intent.putExtra("headlocal","" + getResources().getString(R.string.birthdaytaro));
        intent.putExtra("type", "three");
        startActivity(intent);
        MyApplication.eventAnalytics.trackEvent("Category", "category", "" + category, false, true);
        MyApplication.eventAnalytics.trackEvent("Category", "languagecode", "", false, false);
    }

//                     MoreApps implementation code

    private void MoreAppsMethod() {
        // Runs only after the poll saw getValBool true, so the parser's lists are ready before
        // DisplayPopupAds checks them.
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

        DisplayPopupAds();

    }

    /**
     * Removes the queued poll and clears the guard so a later startRunnableMoreapps can fetch
     * again; does nothing if no poll was started.
     */
    private void stopRunnableMoreapps() {
        if (startboolMoreapps == true) {
            Log.e("AAAAA", "Moreapps getData  stoprunnable");
            mHandlerMoreapps.removeCallbacks(changeAdBoolMoreapps);
            startboolMoreapps = false;

        }
    }

    private void startRunnableMoreapps() {

        if (startboolMoreapps == false) {

            // permitAll turns off StrictMode checks for this thread, so disk or network work done
            // on it is not reported.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            startboolMoreapps = true;
            // A new parser for each fetch; after the request, the first poll runs at once and then
            // repeats until data is ready.
            parser = new MoreappsData(this);
            parser.getXMLString(this,"https://banners.example/android/popupbanner_xml/futuretarot.xml","popupbanner",0,0,1,0);
            changeAdBoolMoreapps.run();
            Log.e("AAAAA", "Moreapps getData startrunnable");
        }

    }


    /**
     * cnt is the next slot of randomOrder to read and wraps to 0 after the last one; ran holds the
     * app index read from that slot.
     */
    public int cnt = 0;
    int ran = 0;
    // Polls every 200 ms until the parser has its data, then shows the popup
    private Runnable changeAdBoolMoreapps = new Runnable() {

        @Override
        public void run() {
            // parser is assigned in startRunnableMoreapps before this runnable first runs.
            if (!parser.getValBool()) {
                mHandlerMoreapps.postDelayed(changeAdBoolMoreapps, 200);
                showPopupAds = false;
            } else {
                MainActivity.this.stopRunnableMoreapps();
                MoreAppsMethod();
                showPopupAds = true;
            }
        }
    };
    /**
     * Shuffled app indexes, rebuilt on each DisplayPopupAds call and handed to the pager adapter.
     */
    ArrayList<Integer> randomOrder;

    /**
     * Builds the referral links, checks that each banner image decodes from the app's files
     * directory, and shows the popup on one call in three while no popup is open. An IOException
     * on a file counts as a failed download; an index error or out-of-memory ends the call with no
     * popup.
     */
    public void DisplayPopupAds() {

        int count = 0;
        randomOrder = new ArrayList<>();

        int downloadcount = 0;
        for (int i = 0; i < app_name_2.size(); i++) {

            // Referrer query, already URL-encoded, built from source, mediumpopupbanner and the
            // app's campaign name and appended to its link.
            String name = "&referrer=utm_source%3D" + source + "%26utm_medium%3D" + mediumpopupbanner + "%26utm_content%3D" + campaign_name_2.get(i) + "_PopupBanner%26utm_campaign%3D" + campaign_name_2.get(i) + "_PopupBanner";

            MoreAppsLink.add(app_link_2.get(i) + name);

            try {
                File new_generatedFile;

                try {
                    new_generatedFile = new File(getApplicationContext().getFilesDir().getAbsolutePath()
                            , bigbanner1_name_2.get(i));

                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return;
                }

                // Decoding only tests that the image is readable; the bitmap is dropped. A file
                // that opens but does not decode leaves count short without counting as a failed
                // download.
                FileInputStream fis_toget_bm = new FileInputStream(new_generatedFile);
                Bitmap bmicon = BitmapFactory.decodeStream(fis_toget_bm);
                fis_toget_bm.close();


                if (bmicon != null)
                    count = count + 1;

            } catch (IOException e) {
                e.printStackTrace();
                downloadcount = downloadcount + 1;

            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
                return;
            }

        }

        // Any failed read asks the parser to download the popup banner images again.
        if (downloadcount <= app_name_2.size() && downloadcount > 0) {
            if (parser != null) {
                Log.e("AAAAAparser", "parser is null");
                parser.DownloadImageAgain("popupbanner");
                Log.e("AAAAA", "download image again");
            }
        }

        // Every banner must decode, otherwise the call ends without a popup.
        if (count != app_name_2.size()) {
            Log.e("AAAAA", "Data incomplete");
            return;
        }

        if (isDialogOpened)
            return;



        // showcnt cycles 0, 1, 2: the popup shows at 0 and the next two calls skip, so calls
        // finding showcnt 0, 1, 2, 0 give show, skip, skip, show.
        if (showcnt == 0) {
            isDialogOpened = true;
            showcnt = 1;

            // randomOrder is new on each call, so it is empty here; one of the two blocks fills it
            // with 0 up to the button-text count minus one and shuffles it, giving for three apps
            // an order such as [2, 0, 1].
            if (!s_popupads) {
                for (int h = 0; h < btn_text_2.size(); h++) {
                    randomOrder.add(h);
                }

                Collections.shuffle(randomOrder);
                s_popupads = true;
            }

            if (randomOrder.size() == 0 || randomOrder == null) {

                for (int h = 0; h < btn_text_2.size(); h++) {
                    randomOrder.add(h);
                }

                Collections.shuffle(randomOrder);
                s_popupads = true;

            }

            // cnt is an instance field kept between popups, so with three entries it goes 0, 1, 2,
            // 0 across successive shows.
            ran = randomOrder.get(cnt);

            if (cnt == randomOrder.size() - 1)
                cnt = 0;
            else
                cnt = cnt + 1;
            Log.e("AAAAAA", ran + "   " + randomOrder + "    " + cnt);

            popupBannerData.put("ldesc_2", ldesc_2);
            popupBannerData.put("app_name_2", app_name_2);
            popupBannerData.put("btn_text_2", btn_text_2);
            popupBannerData.put("bigbanner1_name_2", bigbanner1_name_2);
            popupBannerData.put("MoreAppsLink", MoreAppsLink);
            popupBannerData.put("campaign_name_2", campaign_name_2);
            popupBannerData.put("install_btncolor_2", install_btncolor_2);
            popupBannerData.put("install_textcolor_2", install_textcolor_2);


            View content = View.inflate(this, R.layout.viewpager, null);

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(content);


            imageFragmentPagerAdapter = new ImageFragmentAdapter(this, ldesc_2, app_name_2, btn_text_2, bigbanner1_name_2, MoreAppsLink, campaign_name_2, install_btncolor_2, install_textcolor_2, randomOrder, dialog);


            viewPager = dialog.findViewById(R.id.viewpager);


            viewPager.setAdapter(imageFragmentPagerAdapter);
            // Page count fixed when the popup is built; Update wraps at it, so with 3 pages it
            // shows 0, 1, 2, 0 and on, jumping without smooth scrolling.
            final int NUM_PAGES = imageFragmentPagerAdapter.getCount();


            Update = new Runnable() {
                @Override
                public void run() {

                    if (currentPage == NUM_PAGES) {
                        currentPage = 0;
                    }
                    viewPager.setCurrentItem(currentPage++, false);
                }
            };

            //Auto start of viewpager; an earlier popup's timer stops first
            resetPopupMoreAppsDialogProprties();
            popuptimer = new Timer();
            // Timer tasks run off the main thread, so each tick only posts Update to
            // dialoghandler; the first tick comes after DELAY_MS, then one every PERIOD_MS.
            popuptimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    dialoghandler.post(Update);
                }
            }, DELAY_MS, PERIOD_MS);

            TabLayout tabLayout = dialog.findViewById(R.id.tabDots);
            tabLayout.setupWithViewPager(viewPager, true);

            ImageView closebtn = dialog.findViewById(R.id.closebtn);

            closebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clearing the flag lets a later DisplayPopupAds call open a new popup.
                    isDialogOpened = false;
                    dialog.dismiss();

                }
            });
            // However the popup closes, its pager stops turning.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    resetPopupMoreAppsDialogProprties();
                }
            });
            try {
                // No dialog is shown for a finishing activity; any other failure from show is
                // caught and logged.
                if (!MainActivity.this.isFinishing()) {
                    dialog.show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else
            {
            if (showcnt < 2)
                showcnt = showcnt + 1;
            else
                showcnt = 0;
        }
    }

    /**
     * Per instance, so a new MainActivity starts the cycle at 0 and shows on its first complete
     * data.
     */
    int showcnt = 0;

    /**
     * Static so the static handler and timer can be stopped without an instance; the null checks
     * let it run before any popup was built. Called on dismiss, on either reading click and in
     * onDestroy.
     */
    public static void resetPopupMoreAppsDialogProprties() {

        if (dialoghandler != null) {
            dialoghandler.removeCallbacks(Update);
        }
        if (popuptimer != null) {
            popuptimer.cancel();
        }
        currentPage = 0;
    }

}
