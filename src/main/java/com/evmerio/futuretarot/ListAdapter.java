/*
 * Fills a ListView with the cards of a tarot reading, one row per entry of result, each with its
 * card image, its text, a share button that shows on one row and up to two ad placeholders. The
 * type string, "three" or "five", picks which row gets the share button and where placeholders may
 * appear. Sharing builds a text from TarotResult's static heading, card names and results, then
 * sends it through the system chooser. It then logs the share and counts it toward TarotResult's
 * stored "count".
 */
package com.evmerio.futuretarot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class ListAdapter extends BaseAdapter {
    Context context;
    Activity activity;
    /**
     * Read in step with result, so it needs at least as many entries as result, since getCount is
     * based on result alone.
     */
    ArrayList<Integer> resids;
    ArrayList<String> result;
    ArrayList<String> cardnames;
    String type;
    TarotResult tarotResult;
    /**
     * These view fields are overwritten on every getView call, so they refer only to the row bound
     * last.
     */
    TextView txtview;
    ImageView imgview;
    Button share;
    public static String trans;
    FrameLayout frameLayout;
    FrameLayout frameLayout1;
    public ListAdapter(Context context, Activity activity, ArrayList<Integer> resids, ArrayList<String> result, ArrayList<String> cardnames, String type) {
        super();
        this.context = context;
        this.activity=activity;
        this.resids = resids;
        this.result = result;
        this.cardnames = cardnames;
        this.type = type;
        tarotResult = new TarotResult();
        trans = Locale.getDefault().getLanguage();
    }

    @Override
    public int getCount() {
        return result.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * All four start false, and while flag and flag1 stay false the placeholders are gone on every
     * row.
     */
    Boolean flag=false,flag1=false;
    Boolean load1stad = false,load2ndad=false;

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A recycled row view is reused as it is, so each visibility below is set again; a reused
        // row may still carry another row's state.
        if (v == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.listitem, parent, false);
            }
        imgview = v.findViewById(R.id.imgview);
        txtview = v.findViewById(R.id.txtview);
        share = v.findViewById(R.id.sharebtn);
        frameLayout = v.findViewById(R.id.fl_adplaceholder);
        frameLayout1 = v.findViewById(R.id.fl_adplaceholder1);
        share.setTypeface(MainActivity.regular);
        imgview.setImageResource(resids.get(position));
        txtview.setText(result.get(position));
        txtview.setTypeface(MainActivity.medium);
        // The share button goes only on the last card, row 2 of three or row 4 of five; any other
        // type leaves the button and placeholders as the layout or a recycled row had them.
        if (type.equals("three")) {
            if (position == 2) {
                share.setVisibility(View.VISIBLE);
            } else {
                share.setVisibility(View.GONE);
            }
            if (flag & position == 1) {
                frameLayout.setVisibility(View.VISIBLE);
            } else {
                frameLayout.setVisibility(View.GONE);
            }
        } else if (type.equals("five")) {
            if (position == 4) {
                share.setVisibility(View.VISIBLE);
            } else {
                share.setVisibility(View.GONE);
            }
            if (position == 1 & flag) {
                frameLayout.setVisibility(View.VISIBLE);
            } else {
                frameLayout.setVisibility(View.GONE);
            }
            // The second placeholder exists only for five-card readings, and only on the last row.
            if (flag1 & position == 4) {

                frameLayout1.setVisibility(View.VISIBLE);
            } else {
                frameLayout1.setVisibility(View.GONE);
            }
        }

        // height and width according to device type
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            // Extra-large screens get a square image a quarter of MainActivity.height; for example
            // a height of 2000 px gives 500 by 500 px.
            txtview.setTextSize(30);
            share.setTextSize(30);

            imgview.getLayoutParams().height = (int) (0.25 * MainActivity.height);
            imgview.getLayoutParams().width = (int) (0.25 * MainActivity.height);

        } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // Large screens use a fifth of the height and all other sizes 22 percent, so 2000 px
            // gives 400 px here and 440 px below.
            imgview.getLayoutParams().height = (int) (0.2 * MainActivity.height);

            imgview.getLayoutParams().width = (int) (0.2 * MainActivity.height);

            share.setTextSize(25);
            txtview.setTextSize(25);
        } else {
            imgview.getLayoutParams().height = (int) (0.22 * MainActivity.height);

            imgview.getLayoutParams().width = (int) (0.22 * MainActivity.height);

            share.setTextSize(22);

            txtview.setTextSize(22);

        }
        // The listener is set again on every bind; it calls share, whose text does not depend on
        // which row was tapped.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                share();
            }
        });

        return v;
    }
    /**
     * Reads the reading from TarotResult's static fields rather than from this adapter's lists, so
     * those fields must be filled first.
     */
    public void share() {
        // This TextView is never added to a layout; it only holds the text that Html.fromHtml
        // renders, with each <br> turned into a line break.
        final TextView tvMsg = new TextView(activity);
        // The birthday reading shares three cards with the statusBTR labels; every other reading
        // shares five with sh1 to sh5, so names2 and results then need at least five entries.
        if (TarotResult.headlocal.equals(context.getString(R.string.birthdaytaro))) {

            tvMsg.setText(Html.fromHtml(context.getString(R.string.shareprefix) + " " + TarotResult.headlocal + " <br><br>" +
                    ""+context.getString(R.string.statusBTR1)+"(" + TarotResult.names2[0].toUpperCase() + ")" + "<br>" + TarotResult.results[0].toString() + "<br><br>" +
                    ""+context.getString(R.string.statusBTR2)+"(" + TarotResult.names2[1].toUpperCase() + ")" + "<br>" + TarotResult.results[1].toString() + "<br><br>" +
                    ""+context.getString(R.string.statusBTR3)+"(" + TarotResult.names2[2].toUpperCase() + ")" + "<br>" + TarotResult.results[2].toString() + "<br><br>" +
                    context.getString(R.string.from) + "" +
                    "" +
                    "" +
                    "<br>" + MyApplication.appurl));
        }
        else {
            tvMsg.setText(Html.fromHtml(context.getString(R.string.shareprefix) + " " + TarotResult.headlocal + " <br><br>" +
                    "" + context.getString(R.string.sh1) + "(" + TarotResult.names2[0].toUpperCase() + ")" + "<br>" + TarotResult.results[0].toString() + "<br><br>" +
                    "" + context.getString(R.string.sh2) + "(" + TarotResult.names2[1].toUpperCase() + ")" + "<br>" + TarotResult.results[1].toString() + "<br><br>" +
                    "" + context.getString(R.string.sh3) + "(" + TarotResult.names2[2].toUpperCase() + ")" + "<br>" + TarotResult.results[2].toString() + "<br><br>" +
                    "" + context.getString(R.string.sh4) + "(" + TarotResult.names2[3].toUpperCase() + ")" + "<br>" + TarotResult.results[3].toString() + "<br><br>" +
                    "" + context.getString(R.string.sh5) + "(" + TarotResult.names2[4].toUpperCase() + ")" + "<br>" + TarotResult.results[4].toString() + "<br><br>" +
                    context.getString(R.string.from) + "<br>" +
                    MyApplication.appurl));
        }
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Any literal "<br>" still left in the rendered text is turned into a newline before it is
        // shared as plain text.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, tvMsg.getText().toString().replaceAll("<br>", "\n"));
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,context.getString(R.string.actionbarTitle));
        activity.startActivity(Intent.createChooser(sharingIntent,context.getString(R.string.shareVia)));
        Log.e("shremsgval   " + trans, "" + tvMsg.getText());
        // The category gets a language prefix on Spanish, French or Portuguese devices, as in
        // "es_" plus the category.
        MyApplication.eventAnalytics.trackEvent("Category", "share", ""  + MainActivity.category, false, true);
        AddRateClicks();
    }
    /**
     * Adds one to the "count" preference per share until it reaches 13; for example 12 becomes 13,
     * and at 13 nothing is written. commit writes synchronously.
     */
    public void AddRateClicks() {
        int c;
        if (TarotResult.sharedPreferences.getInt("count", 0) < 13) {
            c = TarotResult.sharedPreferences.getInt("count", 0);
            c++;
            TarotResult.editor.putInt("count", c);
            TarotResult.editor.commit();
            Log.e("clicks ", ""+c);
        }
    }

}
