/*
 * Shows a settings list of two fixed text rows in a vertical RecyclerView with dividers. onCreate
 * builds the row labels from string resources and loads the typeface and display size, then
 * attaches the inner adapter. The adapter reads the outer activity's typeface and activity fields
 * at bind time, picks a text size from the screen size class, and sends clicks by row position.
 * Row 0 opens the privacy policy page in an external viewer, and row 1 opens the consent form
 * through UmpUtilKt with the consent manager held statically by NewSplashActivity.
 */
package com.evmerio.futuretarot;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

public class SettingsActivity extends AppCompatActivity{

    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    private MoviesAdapter mAdapter;
    public ArrayList<String> items;

    private RecyclerView recyclerView;
    Typeface typeface;

    int sw, sh;
    Activity activity;
    String[] publisherIds;
    /**
     * Set from the default locale's language code each time onCreate runs; being static, it keeps
     * the value from the most recent instance.
     */
    public static String trans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        activity = this;

        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        trans = Locale.getDefault().getLanguage();
        items = new ArrayList<>();
        // The order of these two entries fixes the positions the click listener tests: index 0
        // opens the policy page and index 1 the consent form, so reordering them swaps the
        // actions.
        items.add(getResources().getString(R.string.read_policy_btn));
        items.add(getResources().getString(R.string.consentStatus));
        Log.e("AAAAAAAAAAAA","" + items);

        // Mode 0 is private mode; fullScreenActivity opens the same preference file name, so both
        // screens share the stored values.
        sharedPreferences = getSharedPreferences ("MYPREFERENCE", 0);
        editor = sharedPreferences.edit();

        typeface = Typeface.createFromAsset(getAssets(), "fonts/Neuton-Regular.ttf");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        sw = displayMetrics.widthPixels;
        sh = displayMetrics.heightPixels;

        publisherIds = new String[] { "pub-XXXXXXXXXXXXXXXX" };

        recyclerView = findViewById(R.id.recycler_view);

        // The adapter stores the items list itself rather than a copy, so it always reads the same
        // entries as this activity.
        mAdapter = new MoviesAdapter(items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Binds each label string to a row inflated from settings_items and wires that row's click
     * action from its position.
     */
    public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MyViewHolder> {

        private ArrayList<String> arrlist;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView list;


            public MyViewHolder(View view) {
                super(view);
                list = view.findViewById(R.id.textsettings);
            }
        }

        public MoviesAdapter(ArrayList<String> arrlist) {
            this.arrlist = arrlist;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.settings_items, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.list.setText(arrlist.get(position));
            // Masks out the screen size class: xlarge gives 34sp, large 26sp, and every other size
            // 18sp; the typeface is the same in all three branches.
            if ((getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                holder.list.setTypeface(typeface);
                holder.list.setTextSize(34);
            } else if ((getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_LARGE) {
                holder.list.setTypeface(typeface);
                holder.list.setTextSize(26);
            } else {
                holder.list.setTypeface(typeface);
                holder.list.setTextSize(18);
            }

            // The listener captures the bind position; the list never changes after onCreate, so
            // that position always names the same row.
            holder.list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                       if(position==0){
                           MyApplication.eventAnalytics.trackEvent("Setting","clicked","Privacy_Policy",false, true);
                           try {
                               // ActivityNotFoundException is thrown when no installed app can
                               // handle the view intent; it is caught so the tap does nothing
                               // instead of crashing.
                               Uri uri = Uri.parse("http://www.privacy-host.example/privacy/");
                               Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                               activity.startActivity(intent);
                           } catch (ActivityNotFoundException e) {
                               e.printStackTrace();
                           }
                       } else if (position == 1) {
                           MyApplication.eventAnalytics.trackEvent("Setting","clicked","Update_Consent",false, true);
                           // Passes this activity and the static consent manager from
                           // NewSplashActivity, so the form appears over the settings screen.
                           UmpUtilKt.showprivacyform(SettingsActivity.this,
                                   NewSplashActivity.googleMobileAdsConsentManager);
                       }
                }
            });
        }
        @Override
        public int getItemCount() {
            // The count comes straight from the shared label list, so it is 2 for the list built
            // in onCreate.
            Log.e("AAAAAAAAAAAA", "" + arrlist.size());
            return arrlist.size();
        }

    }

}
