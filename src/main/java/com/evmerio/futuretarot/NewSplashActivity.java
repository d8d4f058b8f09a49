/*
 * Runs the launch screen: it gathers ad consent, counts launches in shared preferences, shows a
 * grid of cross-promoted apps and hosts the exit confirmation panel. Consent status arrives
 * through LiveData observers, which decide whether the start button or a loading animation shows
 * and whether the in-app agreement dialog opens. In onResume, when data is not ready and no app
 * links are loaded, a MoreappsData parser is started and a handler polls it every 200 ms. Once it
 * reports ready, its lists are copied, and icons are read from app storage and shuffled into a
 * two-row horizontal grid. Opening the main or settings screen, confirming exit and destruction
 * each close the parser and stop the polling first.
 */
package com.evmerio.futuretarot;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.google.android.ump.ConsentInformation;
import com.renrarex.MoreappsData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

public class NewSplashActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Screen width and height in pixels, stored statically in onCreate; the agreement dialog sizes
     * its button from sw.
     */
    public static int sw;
    public static int sh;
    public static Boolean isadthere = false;
    /**
     * Guards the launch counter so it is raised at most once per activity instance; the exit
     * button clears it.
     */
    private boolean applaunched = false;
    /**
     * Static so the static agreement dialog can write its flags; both are set in onCreate before
     * any observer can open the dialog.
     */
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    Button startbtn;
    GifImageView loadgif;
    private ArrayList<String> app_name = new ArrayList<String>();
    private ArrayList<String> icon_name = new ArrayList<String>();
    ArrayList<String> app_link = new ArrayList<String>();
    private ArrayList<String> campaign_name = new ArrayList<String>();
    int c;
    ImageView iv;
    /**
     * Indices into the parser's parallel lists; MoreAppsMethod fills them in order and the display
     * shuffles this list to randomize grid order.
     */
    ArrayList<Integer> moreapps;
    ArrayList<Bitmap> img_view = new ArrayList<Bitmap>();
    ArrayList<String> txt_view = new ArrayList<String>();
    ArrayList<String> moreapps_link = new ArrayList<String>();
    MoreappsData parser;
    TextView moreappstext;
    RecyclerView moreappsLayout;
    Button ratebtn;
    Button yesbtn;
    Button nobtn;
    LinearLayout exitlayout;
    TextView exittext;
    TextView titletxt;
    Uri webpage;
    /**
     * True while polling is started; startRunnable and stopRunnable check it to avoid double
     * starts and needless removals.
     */
    private boolean startbool = false;
    /**
     * Set once the parser has delivered its data, so onResume redraws the grid from the stored
     * lists instead of starting a new fetch.
     */
    private boolean showAds = false;
    /**
     * This and mediumicon are embedded in every promoted link's referrer query.
     */
    private String source = "Future_Tarot";
    private String mediumicon = "Moreapps_AppIcons";
    Handler handler = new Handler();
    /**
     * Static so a later call to EUCONSENT_DEMO can see a dialog that is already showing and skip
     * creating another.
     */
    public static Dialog dialogD;
    HorizontalScrollView more;
    LinearLayout line;
    public static String trans;
    String[] publisherIds;
    ImageButton settingsbtn;
    public static GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    public static Boolean settingsconsent = false;
    public static Typeface typeface;

    /**
     * Polls the parser: while getValBool is false it reschedules itself every 200 ms; when true it
     * cancels further runs, loads the lists and marks the data as ready. The first run happens
     * synchronously from startRunnable.
     */
    private Runnable changeAdBool = new Runnable() {
        @Override
        public void run() {
            if (!parser.getValBool()) {
                handler.postDelayed(changeAdBool, 200);
                showAds = false;
            } else {
                stopRunnable();
                MoreAppsMethod();
                showAds = true;
            }
        }
    };

    /**
     * Raises the stored launch count by one only while it is 4 or less, so it stops at 5: a stored
     * 4 becomes 5, and a stored 5 stays 5.
     */
    private void interstitialAppLaunch() {
        if (!applaunched) {
            applaunched = true;
            int launchCounter = sharedPreferences.getInt("applaunched", 0);
            if (launchCounter <= 4) {
                editor.putInt("applaunched", launchCounter + 1);
                editor.commit();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        trans = Locale.getDefault().getLanguage();
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.Companion.getInstance(this);
        // Preferences and editor must exist before gatherConsent and interstitialAppLaunch, which
        // both use them.
        sharedPreferences = getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The display metrics are read before consent is gathered because the agreement dialog
        // reads sw.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        sw = displayMetrics.widthPixels;
        sh = displayMetrics.heightPixels;
        // Gather the user's ad consent
        UmpUtilKt.gatherConsent(this, googleMobileAdsConsentManager, sharedPreferences);
        //call interstitial launch
        interstitialAppLaunch();
        //Settings button for Display_GDRP_Consent
        settingsbtn = findViewById(R.id.settingsbtn);
        settingsbtn.setOnClickListener(this);
        // GDPR demographic ads
        publisherIds = new String[]{"YOUR_PUBLISHER_ID"};

        moreapps = new ArrayList<Integer>();
        // The font is loaded before the consent observers are registered, since the dialog they
        // may open applies it.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Neuton-Bold.ttf");
        if (!applaunched) {
            applaunched = true;
            int launchCounter = sharedPreferences.getInt("applaunched", 0);
            //Inrement the launched value
            editor.putInt("applaunched", launchCounter + 1);
            editor.commit();
            Log.e("interstitial", " Applaunched value ->" + sharedPreferences.getInt("applaunched", 0));
        }
        /***initialize the Splash Activity UI components*****/
        startbtn = findViewById(R.id.startbtn);
        loadgif = findViewById(R.id.load_gif);
        moreappstext = findViewById(R.id.mort);
        moreappstext.setTypeface(typeface);
        titletxt = findViewById(R.id.title);
        moreappsLayout = findViewById(R.id.moreappsview);
        exittext = findViewById(R.id.exitmsg);
        exittext.setTypeface(typeface);
        yesbtn = findViewById(R.id.yesbtn);
        yesbtn.setTypeface(typeface);
        // Confirms exit: it clears MainActivity's flags and calls its stopRunnable, closes the
        // parser, stops the polling and finishes this screen.
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.stopbool = true;
                MainActivity.startbool = false;
                MainActivity.stopRunnable();
                MainActivity.exitbool = false;
                if (parser != null) {
                    parser.CloseParserMA();
                }
                stopRunnable();
                showAds = false;
                applaunched = false;
                NewSplashActivity.this.finish();
            }
        });
        nobtn = findViewById(R.id.nobtn);
        ratebtn = findViewById(R.id.ratebtn);
        ratebtn.setTypeface(typeface);
        // Opens the store page; if no app can handle the view intent, the exception is caught and
        // only logged.
        ratebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MyApplication.eventAnalytics.trackEvent("Rate", "rate", "Rate_Splash", false, true);
                    webpage = Uri.parse(MyApplication.appurl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {

                    e.printStackTrace();
                }
            }
        });
        nobtn.setTypeface(typeface);
        // Cancels exit: hides the panel and brings back the start button and title.
        nobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.exitbool = false;
                exitlayout.setVisibility(View.INVISIBLE);
                startbtn.setVisibility(View.VISIBLE);
                titletxt.setVisibility(View.VISIBLE);
            }
        });

        exitlayout = findViewById(R.id.exitlayout);
        exitlayout.setVisibility(View.INVISIBLE);
        line = findViewById(R.id.text);
        more = findViewById(R.id.more);
        moreappstext.setVisibility(View.INVISIBLE);
        moreappsLayout.setVisibility(View.INVISIBLE);
        line.setVisibility(View.INVISIBLE);
        more.setVisibility(View.INVISIBLE);
        startbtn.setTypeface(typeface);
        titletxt.setTypeface(typeface);
        // Closes the parser and stops polling before opening the main screen, so no delayed poll
        // runs while this screen is hidden.
        startbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close the more-apps parser
                if (parser != null) {
                    parser.CloseParserMA();
                }
                stopRunnable();
                //Navigate to Main Activity
                Intent in = new Intent(NewSplashActivity.this, MainActivity.class);
                startActivity(in);
            }
        });
        // The settings button is visible only while privacy options are required.
        googleMobileAdsConsentManager.isPrivacyOptionRequiredLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isPrivacyOptionsRequired) {
                if (isPrivacyOptionsRequired) {
                    settingsbtn.setVisibility(View.VISIBLE);
                } else {
                    settingsbtn.setVisibility(View.GONE);
                }
            }
        });
        // Show the start button or the loading animation depending on the consent status
        googleMobileAdsConsentManager.getConsentStatus().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer consentStatus) {
                // Not required, obtained and an error unblock the start button; anything else keeps
                // the loading animation. When not required, the in-app agreement dialog appears
                // until "agreed" is stored.
                if (consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                    startbtn.setVisibility(View.VISIBLE);
                    loadgif.setVisibility(View.GONE);
                    boolean checkagreed = sharedPreferences.getBoolean("agreed", false);
                    if (!checkagreed) {
                        EUCONSENT_DEMO(NewSplashActivity.this, NewSplashActivity.this);
                    }

                } else if (consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
                    startbtn.setVisibility(View.VISIBLE);
                    loadgif.setVisibility(View.GONE);
                    // Obtained consent is recorded without showing the in-app dialog.
                    editor.putBoolean("has_user_consent", true);
                    editor.commit();

                } else if (consentStatus == GoogleMobileAdsConsentManager.CONSENT_ERROR) {
                    startbtn.setVisibility(View.VISIBLE);
                    loadgif.setVisibility(View.GONE);
                } else {
                    startbtn.setVisibility(View.GONE);
                    loadgif.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    /**
     * Copies the parser's parallel lists and builds an index list with one entry per app name; for
     * example, three apps give [0, 1, 2]. The grid is built only when that list is non-empty, and
     * an error here is logged and leaves moreapps as it was.
     */
    private void MoreAppsMethod() {
        try {
            app_name = parser.getAppName();
            icon_name = parser.getIcon();
            app_link = parser.getAppLink();
            campaign_name = parser.getCampaignName();

            moreapps = new ArrayList<>();
            for (int m = 0; m < app_name.size(); m++) {
                moreapps.add(m);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (moreapps.size() > 0) {
                MoreAppsDisplayMethod();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean isNetworkAvailable() {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
            return true;
        else return false;
    }

    /**
     * Builds the grid in two passes. The first pass decodes each icon file only to check it: a
     * read error asks the parser to download icons again, and the method returns unless every icon
     * decoded. With six apps and one file missing, num_err is 1, a new download is requested,
     * loop_sucs is 5 and nothing is shown. The second pass reads icons, names and links in
     * shuffled order.
     */
    private void MoreAppsDisplayMethod() {
        int i;
        int num_err = 0;
        int loop_sucs = 0;
        for (int k = 0; k < app_name.size(); k++) {
            try {
                File iconFile;
                try {
                    iconFile = new File(getApplicationContext().getFilesDir().getAbsolutePath(), icon_name.get(k));
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    // An icon list shorter than the name list stops the method without showing
                    // anything.
                    return;
                }
                FileInputStream in = new FileInputStream(iconFile);
                Bitmap bmp = BitmapFactory.decodeStream(in);
                in.close();
                // A file that exists but does not decode gives a null bitmap; that raises no error
                // but still keeps loop_sucs below the app count.
                if (bmp != null) loop_sucs++;
            } catch (IOException e) {
                e.printStackTrace();
                num_err++;
            }
        }
        if (num_err <= app_name.size() && num_err > 0) parser.DownloadImageAgain("icon");
        if (loop_sucs != app_name.size()) return;
        try {
            Collections.shuffle(moreapps);
        } catch (Exception e) {
            e.printStackTrace();
        }

        img_view.clear();
        txt_view.clear();
        moreapps_link.clear();

        for (i = 0; i < app_name.size(); i++) {
            try {
                File iconFile = new File(getApplicationContext().getFilesDir().getAbsolutePath(), icon_name.get(moreapps.get(i)));
                FileInputStream in = new FileInputStream(iconFile);
                Bitmap bmp = BitmapFactory.decodeStream(in);
                in.close();
                img_view.add(bmp);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            txt_view.add(app_name.get(moreapps.get(i)));
            // Appends a URL-encoded referrer, where %3D is '=' and %26 is '&'. With campaign C,
            // the decoded tail reads
            // utm_source=Future_Tarot&utm_medium=Moreapps_AppIcons&utm_content=C_Icon&utm_campaign=C_Icon.
            moreapps_link.add(app_link.get(moreapps.get(i)) + "&referrer=utm_source%3D" + source + "%26utm_medium%3D" + mediumicon + "%26utm_content%3D" + campaign_name.get(moreapps.get(i)) + "_Icon%26utm_campaign%3D" + campaign_name.get(moreapps.get(i)) + "_Icon");
        }

        // Without a connection the section stays hidden, even though the icons were loaded.
        boolean netcon = isNetworkAvailable();
        if (!netcon) {
            moreappstext.setVisibility(View.INVISIBLE);
            moreappsLayout.setVisibility(View.INVISIBLE);
            line.setVisibility(View.INVISIBLE);
            more.setVisibility(View.INVISIBLE);
        } else if (netcon) {
            moreappstext.setVisibility(View.VISIBLE);
            moreappsLayout.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            more.setVisibility(View.VISIBLE);
            MoreRecAdapter moreadapter = new MoreRecAdapter(this, moreapps_link, img_view, txt_view, typeface);
            RecyclerView moreList = findViewById(R.id.moreappsview);
            // With horizontal orientation, the span count of 2 gives two rows that scroll
            // sideways.
            GridLayoutManager lm = new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
            moreList.setLayoutManager(lm);
            moreList.setAdapter(moreadapter);
        }
    }


    /**
     * Removes pending polls only when polling was started, then clears the flag so startRunnable
     * can run again.
     */
    private void stopRunnable() {
        if (startbool) {
            handler.removeCallbacks(changeAdBool);
            startbool = false;
        }
    }

    private void startRunnable() {
        if (!startbool) {
            // Permits every operation under this thread's StrictMode policy before the parser is
            // created; the relaxed policy stays on the thread afterwards.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            startbool = true;
            parser = new MoreappsData(this);
            parser.getXMLString(NewSplashActivity.this, MyApplication.icon_URL, "icon", 1, 0, 0, 0);
            // The first poll runs at once; later polls come through the handler.
            changeAdBool.run();
        } else Log.e("error", "error");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // When MainActivity.exitbool is set on return, the exit panel and exit interstitial are
        // shown, and the flag is cleared so this happens once per request.
        if (MainActivity.exitbool) {
            exitlayout.setVisibility(View.VISIBLE);
            startbtn.setVisibility(View.INVISIBLE);
            titletxt.setVisibility(View.INVISIBLE);
            Ads_Interstitial.INSTANCE.loadExitInterstitialAds(this);
            Ads_Interstitial.INSTANCE.displayExitInterstitial(this);
            MainActivity.exitbool = false;
        }

        Ads_Interstitial.INSTANCE.adsOnResume(this);
        Log.e("MoreApps", "MoreApps Size" + moreapps.size());
        // Redraws from stored data when the parser has already delivered, and starts a fetch only
        // when no links are loaded; otherwise nothing happens. moreapps is created in onCreate, so
        // size() is safe here.
        if (showAds && moreapps.size() > 0) {
            MoreAppsDisplayMethod();
        } else if (!(app_link.size() > 0)) {
            startRunnable();
        }
    }

    @Override
    protected void onPause() {
        Ads_Interstitial.INSTANCE.adsOnPause(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: back only reveals the exit panel, and the screen
        // closes through the yes button.
        exitlayout.setVisibility(View.VISIBLE);
        startbtn.setVisibility(View.INVISIBLE);
        titletxt.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Builds the Flurry agent with the key set in MyApplication.onCreate and opens a session
        // that onStop ends.
        new FlurryAgent.Builder().build(this, MyApplication.Flurry_APIKEY);
        FlurryAgent.onStartSession(this);
        // Glide's disk cache must be cleared off the main thread, so a new thread does it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(NewSplashActivity.this).clearDiskCache();
            }
        }).start();
    }


    @Override
    protected void onDestroy() {
        // Stops the parser and the polling, so no delayed callback touches this closed screen.
        if (parser != null) {
            parser.CloseParserMA();
        }
        stopRunnable();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(NewSplashActivity.this).clearDiskCache();
            }
        }).start();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Ends the session opened in onStart.
        FlurryAgent.onEndSession(this);
        super.onStop();
    }


    @Override
    public void onClick(View v) {
        Log.e("onCLick", "SplashActivity Onclick");
        // Only the settings button is routed here; it closes the parser and stops polling before
        // opening settings.
        if (v.getId() == R.id.settingsbtn) {
            if (parser != null) {
                parser.CloseParserMA();
            }
            stopRunnable();
            startActivity(new Intent(NewSplashActivity.this, SettingsActivity.class));
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        Log.e("onPointerCaptureChanged", "SplashActivity onPointerCaptureChanged");
    }

    /**
     * Shows the non-cancelable agreement dialog unless one is already showing, relying on the
     * static editor, typeface and sw set in onCreate. Tapping agree commits four consent flags one
     * by one and closes the dialog; the stored "agreed" flag keeps the consent observer from
     * opening it again.
     */
    public static void EUCONSENT_DEMO(final Context context, Activity activity) {
        if (dialogD != null && dialogD.isShowing()) {
            return;
        }

        View vi = View.inflate(context, R.layout.consent_iagree, null);
        dialogD = new Dialog(context);
        dialogD.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogD.setContentView(vi);
        dialogD.setCancelable(false);
        TextView msg = dialogD.findViewById(R.id.displayads_text);
        msg.setTextColor(Color.BLACK);
        msg.setText(R.string.consent_msg_new);
        TextView msg2 = dialogD.findViewById(R.id.displayads_text1);
        msg2.setTextColor(Color.BLACK);
        msg2.setText(R.string.consent_msg_new1);
        msg2.setMovementMethod(LinkMovementMethod.getInstance());
        final Button btnAgree = dialogD.findViewById(R.id.btn_agree);
        btnAgree.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
        btnAgree.setClickable(true);
        btnAgree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                editor.putBoolean("has_user_consent", true);
                editor.commit();
                editor.putBoolean("agreed", true);
                editor.commit();

                editor.putBoolean("googleads_consent", true);
                editor.commit();
                editor.putBoolean("googleads_consent_np", true);
                editor.commit();
                dialogD.cancel();
                FlurryAgent.logEvent("I Agree Button Clicked");
            }
        });

        // Text sizes and button height follow the screen size bucket, and the height is a fraction
        // of the screen width. With sw at 1080, a normal screen gets 0.15 × 1080 = 162 px, a large
        // one 140 px and an extra-large one 118 px after truncation.
        if (((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
            msg.setTypeface(typeface);
            msg.setTextSize(34);
            msg2.setTypeface(typeface);
            msg2.setTextSize(28);
            btnAgree.setTypeface(typeface);
            btnAgree.setTextSize(38);
            ViewGroup.LayoutParams params = btnAgree.getLayoutParams();
            params.height = (int) (sw * 0.11);
        } else if (((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)) {
            msg.setTypeface(typeface);
            msg.setTextSize(30);
            msg2.setTypeface(typeface);
            msg2.setTextSize(24);
            btnAgree.setTypeface(typeface);
            btnAgree.setTextSize(32);
            ViewGroup.LayoutParams params = btnAgree.getLayoutParams();
            params.height = (int) (sw * 0.13);
        } else {
            msg.setTypeface(typeface);
            msg.setTextSize(20);
            msg2.setTypeface(typeface);
            msg2.setTextSize(16);
            btnAgree.setTypeface(typeface);
            btnAgree.setTextSize(24);
            ViewGroup.LayoutParams params = btnAgree.getLayoutParams();
            params.height = (int) (sw * 0.15);
        }


        // Skips showing when the activity is already finishing, so no dialog window is attached to
        // a closing screen.
        if (!activity.isFinishing()) {
            dialogD.show();
        }
    }
}
