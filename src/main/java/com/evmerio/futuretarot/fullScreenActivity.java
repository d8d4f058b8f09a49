/*
 * Runs the start screen: start, rate and settings buttons, an exit confirmation panel, and a grid
 * of promoted apps read from a remote feed. onResume either redisplays a feed already loaded or
 * calls startRunnable, which creates a MoreappsData parser, asks it to fetch the feed, and polls
 * it every 200 ms through handler. When the parser reports it is done, MoreAppsMethod copies its
 * parallel lists and MoreAppsDisplayMethod checks the icon files, shuffles, keeps up to ten apps
 * with tracking links, and shows the grid only when a network is connected. startbool guards the
 * polling so only one poll chain runs, and the static exit flags shared with MainActivity decide
 * whether the exit panel and exit interstitial appear on resume.
 */
package com.evmerio.futuretarot;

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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.ironsource.mediationsdk.IronSource;
import com.renrarex.MoreappsData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class fullScreenActivity extends AppCompatActivity implements View.OnClickListener {

    SharedPreferences.Editor editor;
    /**
     * Static, so it stays true for as long as the class is loaded; the launch counter below is
     * therefore raised once per process, not once per activity creation.
     */
    public static Boolean applaunched = false;
    SharedPreferences sharedPreferences;
    LinearLayout line, exitlayout;
    ImageView iv;
    ImageButton settingsbtn;

    Button startbtn, nobtn, yesbtn, ratebtn;
    int sw, sh;
    /**
     * Indices into the parallel feed lists; shuffling these indices reorders the apps without
     * touching the lists themselves.
     */
    ArrayList<Integer> moreapps;
    ArrayList<String> moreapps_link = new ArrayList<>();
    /**
     * app_name, icon_name, app_link and campaign_name are parallel lists filled from the parser,
     * where the same index describes the same app.
     */
    private ArrayList<String> app_name = new ArrayList<String>();

    private ArrayList<String> icon_name = new ArrayList<String>();
    ArrayList<String> app_link = new ArrayList<String>();
    private ArrayList<String> campaign_name = new ArrayList<String>();
    /**
     * img_view, txt_view and moreapps_link are refilled together in MoreAppsDisplayMethod and
     * handed to MoreRecAdapter.
     */
    ArrayList<Bitmap> img_view = new ArrayList<>();
    ArrayList<String> txt_view = new ArrayList<>();
    TextView titletxt, exittext;
    TextView moreappstext;
    MoreappsData parser;
    /**
     * True while a poll callback may be pending; startRunnable skips when it is set and
     * stopRunnable only removes callbacks when it is set.
     */
    private boolean startbool = false;
    /**
     * Becomes true once the feed has finished loading; onResume uses it to redisplay the grid
     * without fetching again.
     */
    private boolean showAds = false;

    boolean asdsad;
    Dialog dialogD;
    /**
     * source and mediumicon become the utm_source and utm_medium values in each app's referrer
     * link.
     */
    private String source = "Future Tarot";
    private String mediumicon = "Moreapps_AppIcons";
    String[] publisherIds;
    Uri webpage;
    Typeface typeface;

    int c;
    String trans;
    RecyclerView moreappsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        trans = Locale.getDefault().getLanguage();

        sharedPreferences = getSharedPreferences("MYPREFERENCE", 0);
        editor = sharedPreferences.edit();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        sw = displayMetrics.widthPixels;
        sh = displayMetrics.heightPixels;
        settingsbtn = findViewById(R.id.settingsbtn);
        settingsbtn.setOnClickListener(this);

        publisherIds = new String[]{"pub-XXXXXXXXXXXXXXXX"};
        Log.e("AAAAAAAAAAAA", "***********" + asdsad);

        moreapps = new ArrayList<Integer>();

        typeface = Typeface.createFromAsset(getAssets(), "fonts/Neuton-Bold.ttf");

        if (applaunched == false) {
            applaunched = true;
            // For example, a stored count of 4 is written back as 5; commit writes synchronously,
            // so the log line below already reads 5.
            int launchCount = sharedPreferences.getInt("applaunched", 0);
            editor.putInt("applaunched", launchCount + 1);
            editor.commit();
            Log.e("interstitial", " Applaunched value ->" + sharedPreferences.getInt("applaunched", 0));

        }
        startbtn = findViewById(R.id.startbtn);
        moreappstext = findViewById(R.id.mort);
        moreappstext.setTypeface(typeface);
        titletxt = findViewById(R.id.title);
        moreappsLayout = findViewById(R.id.moreappsview);
        exittext = findViewById(R.id.exitmsg);
        exittext.setTypeface(typeface);
        yesbtn = findViewById(R.id.yesbtn);
        yesbtn.setTypeface(typeface);
        // Clears MainActivity's static flags and stops its runnable, then closes the parser and
        // this screen's polling before finishing, so no callback outlives the screen.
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
                finish();
            }
        });
        nobtn = findViewById(R.id.nobtn);
        ratebtn = findViewById(R.id.ratebtn);
        ratebtn.setTypeface(typeface);
        ratebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.eventAnalytics.trackEvent("Rate", "rate", "Rate_Splash", false, true);
                try {
                    webpage = Uri.parse(MyApplication.appurl);
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, webpage);
                    startActivity(browserIntent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }
            }
        });
        nobtn.setTypeface(typeface);
        // Cancels the exit: clears the exit flag, hides the panel and brings back the start button
        // and title it replaced.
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
        // The exit panel starts hidden; onBackPressed or onResume with MainActivity.exitbool set
        // makes it visible.
        exitlayout.setVisibility(View.INVISIBLE);
        line = findViewById(R.id.text);

        // The promo header, grid and line stay hidden until MoreAppsDisplayMethod has checked the
        // icons and the network.
        moreappstext.setVisibility(View.INVISIBLE);
        moreappsLayout.setVisibility(View.INVISIBLE);
        line.setVisibility(View.INVISIBLE);
        startbtn.setTypeface(typeface);
        titletxt.setTypeface(typeface);
        // Closes the parser and stops polling before opening MainActivity, so no poll callback
        // runs while this screen is in the background.
        startbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parser != null) {
                    parser.CloseParserMA();
                }
                stopRunnable();
                Intent i = new Intent(fullScreenActivity.this, MainActivity.class);
                startActivity(i);
            }
        });

    }

    /**
     * Copies the parser's lists and builds the index list; for example, three app names give
     * moreapps [0, 1, 2]. A failing getter leaves moreapps as it was, and display runs only when
     * indices exist.
     */
    private void MoreAppsMethod() {
        try {
            app_name = parser.getAppName();
            icon_name = parser.getIcon();
            app_link = parser.getAppLink();
            campaign_name = parser.getCampaignName();
            moreapps = new ArrayList<>();
            for (int i = 0; i < app_name.size(); i++) {
                moreapps.add(i);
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

    /**
     * Returns true only when an active network exists and reports itself connected; no active
     * network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (activeNetwork != null && activeNetwork.isConnected()) {
            isAvailable = true;
        }

        return isAvailable;
    }

    /**
     * Displays the promo grid only when every icon in the feed decodes from app storage; otherwise
     * it returns with nothing shown.
     */
    private void MoreAppsDisplayMethod() {
        int err_count = 0;
        int res_count = 0;
        // First pass: opens and decodes each icon file, counting unreadable files in err_count and
        // decoded bitmaps in res_count.
        for (int i = 0; i < app_name.size(); i++) {
            try {
                File iconFile;
                try {
                    iconFile = new File(getApplicationContext().getFilesDir().getAbsolutePath(), icon_name.get(i));
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return;
                }
                FileInputStream in = new FileInputStream(iconFile);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if (bitmap != null) {
                    res_count++;
                }
            } catch (IOException e) {
                err_count++;
                e.printStackTrace();

            }
        }

        // Any icon file that could not be read makes the parser download the icons again; the
        // display then stops at the count check below.
        if (err_count > app_name.size()) {

        } else if (err_count > 0) {
            parser.DownloadImageAgain("icon");
        }

        // Every app's icon must decode: with 5 apps and 4 decoded icons the method returns, and a
        // later onResume tries the display again.
        if (res_count != app_name.size()) {
            return;
        }

        try {
            // Shuffles the index list so each display shows the apps in a different order.
            Collections.shuffle(moreapps);
        } catch (Exception e) {
            e.printStackTrace();
        }

        img_view.clear();
        txt_view.clear();
        // Takes up to ten apps, or all of them when the feed lists fewer.
        moreapps_link.clear();
        for (int i = 0; i < Math.min(10, moreapps.size()); i++) {
            try {
                // i walks the shuffled order, while moreapps.get(i) gives the app's index in the
                // parallel feed lists.
                File iconFile = new File(getApplicationContext().getFilesDir().getAbsolutePath(), icon_name.get(moreapps.get(i)));
                FileInputStream in = new FileInputStream(iconFile);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                img_view.add(bitmap);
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
            // Appends a URL-encoded referrer, where %3D is "=" and %26 is "&"; a campaign named C
            // gives utm_content and utm_campaign values of C_Icon.
            moreapps_link.add(app_link.get(moreapps.get(i)) + "&referrer=utm_source%3D" + source + "%26utm_medium%3D" + mediumicon + "%26utm_content%3D" + campaign_name.get(moreapps.get(i)) + "_Icon%26utm_campaign%3D" + campaign_name.get(moreapps.get(i)) + "_Icon");

        }
        // Without a connected network the promo views stay hidden; with one, the grid is laid out
        // as two rows that scroll sideways.
        if (!isNetworkAvailable()) {
            moreappstext.setVisibility(View.INVISIBLE);
            moreappsLayout.setVisibility(View.INVISIBLE);
            line.setVisibility(View.INVISIBLE);
        } else {
            moreappstext.setVisibility(View.VISIBLE);
            moreappsLayout.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            MoreRecAdapter adapter = new MoreRecAdapter(this, moreapps_link, img_view, txt_view, typeface);
            // Finds the same view already held in moreappsLayout.
            RecyclerView rv = findViewById(R.id.moreappsview);
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
            rv.setLayoutManager(mLayoutManager);
            rv.setAdapter(adapter);
        }
    }

    /**
     * Removes the pending poll only when one was started, then clears the flag so startRunnable
     * can run again.
     */
    private void stopRunnable() {
        if (startbool == true) {
            handler.removeCallbacks(changeAdBool);
            startbool = false;
        }
    }

    /**
     * Runs only when no poll chain is active: creates a fresh parser, starts the feed fetch, and
     * calls the poll once at once, which then reschedules itself.
     */
    private void startRunnable() {
        if (startbool == false) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            startbool = true;
            parser = new MoreappsData(fullScreenActivity.this);
            parser.getXMLString(fullScreenActivity.this, "https://appcatalog.example/android/icon_xml/futuretarot.xml", "icon", 1, 0, 0, 0);
            changeAdBool.run();
        }
    }


    Handler handler = new Handler();
    private Runnable changeAdBool = new Runnable() {
        @Override
        public void run() {
            // Polls every 200 ms until the parser reports it is done, then stops polling and loads
            // the feed lists.
            if (!parser.getValBool()) {
                fullScreenActivity.this.handler.postDelayed(changeAdBool, 200);
                showAds = false;
            } else {
                stopRunnable();
                MoreAppsMethod();
                showAds = true;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        IronSource.onResume(this);

        // Shows the exit panel and the exit interstitial, then clears the flag so they appear only
        // on this resume.
        if (MainActivity.exitbool) {
            exitlayout.setVisibility(View.VISIBLE);
            startbtn.setVisibility(View.INVISIBLE);
            titletxt.setVisibility(View.INVISIBLE);

            //Preloading Interstitial ads
            Ads_Interstitial.INSTANCE.loadExitInterstitialAds(this);

            //Displaying Interstitial ads
            Ads_Interstitial.INSTANCE.displayExitInterstitial(this);
            MainActivity.exitbool = false;
        }

        // Reuses a loaded feed when there is one; a fetch starts only while no app links are held
        // yet.
        if (showAds && moreapps.size() > 0) {
            MoreAppsDisplayMethod();
        } else if (app_link.size() <= 0) {
            startRunnable();
        }
    }

    @Override
    protected void onPause() {

        IronSource.onPause(this);
        super.onPause();
    }

    /**
     * Back press shows the exit panel instead of closing the screen; the yes button is what
     * finishes it.
     */
    @Override
    public void onBackPressed() {
        exitlayout.setVisibility(View.VISIBLE);
        startbtn.setVisibility(View.INVISIBLE);
        titletxt.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts an analytics session on each onStart; onStop ends it, so the two calls stay
        // paired.
        new FlurryAgent.Builder().build(this, MyApplication.Flurry_APIKEY);
        FlurryAgent.onStartSession(this);
        // Glide requires its disk cache to be cleared off the main thread, hence the separate
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(fullScreenActivity.this).clearDiskCache();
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
        // Clears the image disk cache once more on a background thread as the screen closes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(fullScreenActivity.this).clearDiskCache();
            }
        }).start();
        super.onDestroy();
    }

    @Override
    protected void onStop() {

        // will stop the trackng session

        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    public void EUCONSENT_DEMO1() {
    }

    /**
     * Shows a consent dialog that cannot be dismissed by back press; it returns early when one is
     * already showing, so taps never stack dialogs.
     */
    public void EUCONSENT_DEMO() {

        if (dialogD != null && dialogD.isShowing()) {
            return;
        }

        View layout = View.inflate(this, R.layout.consent_iagree, null);

        dialogD = new Dialog(this);
        Window window = dialogD.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialogD.setContentView(layout);
        dialogD.setCancelable(false);

        TextView displayads_text = dialogD.findViewById(R.id.displayads_text);
        displayads_text.setTextColor(Color.BLACK);
        displayads_text.setText(R.string.privacy_policy);

        Button btn_agree = dialogD.findViewById(R.id.btn_agree);
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Agreeing stores both consent keys as true, each committed synchronously, then
                // closes the dialog.
                editor.putBoolean("googleads_consent", true);
                editor.commit();

                editor.putBoolean("googleads_consent_np", true);
                editor.commit();

                dialogD.cancel();
            }
        });

        // Sets the agree button's height as a fraction of screen width: with sw 1080, xlarge gives
        // 118 px, large 140 px and other sizes 162 px.
        if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            {
                displayads_text.setTypeface(typeface);
                displayads_text.setTextSize(32);
                btn_agree.setTypeface(typeface);
                btn_agree.setTextSize(36);
                ViewGroup.LayoutParams params = btn_agree.getLayoutParams();
                params.height = (int) (sw * 0.11);
            }
        } else if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE) {
            {
                displayads_text.setTypeface(typeface);
                displayads_text.setTextSize(28);
                btn_agree.setTypeface(typeface);
                btn_agree.setTextSize(30);
                ViewGroup.LayoutParams params = btn_agree.getLayoutParams();
                params.height = (int) (sw * 0.13);
            }
        } else {
            displayads_text.setTypeface(typeface);
            displayads_text.setTextSize(18);
            btn_agree.setTypeface(typeface);
            btn_agree.setTextSize(22);
            ViewGroup.LayoutParams params = btn_agree.getLayoutParams();
            params.height = (int) (sw * 0.15);
        }

        // Skips showing the dialog when the activity is already finishing, since a dialog cannot
        // attach to a closing window.
        if (!isFinishing()) {
            dialogD.show();
        }

    }

    /**
     * Receives clicks from the settings button registered in onCreate and logs them.
     */
    @Override
    public void onClick(View view) {
        Log.e("onClick","SplasActivity onClick");
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        Log.e("onPointerCaptureChanged","SplasActivity onPointerCaptureChanged");
    }
}
