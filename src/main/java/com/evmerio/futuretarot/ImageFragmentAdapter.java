/*
 * Supplies ViewPager pages for a full-screen promotion dialog, built from parallel lists of app
 * descriptions, button texts and colours, banner file names and links. The random list sets the
 * page count and, for each page, the one index read from every other list, so each list must hold
 * that index. A page's button logs the tap, opens the app link through MainActivity's context and
 * dismisses the dialog given to the constructor.
 */
package com.evmerio.futuretarot;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.renrarex.MoreappsData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class ImageFragmentAdapter extends PagerAdapter {

	Context mContext;
	static boolean isDownloadButtonClicked=false;
	public static String trans;
	MoreappsData parser;
	SelectCardActivity selectCardActivity;
	private ArrayList<String> ldesc_2=new ArrayList<>();
	private ArrayList<String> app_name_2=new ArrayList<>();
	private ArrayList<String> btn_text_2=new ArrayList<>();
	private ArrayList<String> bigbanner1_name_2=new ArrayList<>();
	private ArrayList<String> app_link_2=new ArrayList<>();
	private ArrayList<String> campaign_name_2=new ArrayList<>();
	private ArrayList<String> install_btncolor_2=new ArrayList<>();
	private ArrayList<String> install_textcolor_2=new ArrayList<>();
	private ArrayList<Integer> random =new ArrayList<>();
	private ArrayList<Integer> randomNumers = new ArrayList<>(10);
	private ArrayList<String> MoreAppsLink = new ArrayList<String>(10);
	private int ran;
	Dialog dialog;
	private int[] sliderImageId = {
			R.drawable.aceofwands,
			R.drawable.aceofswords,
			R.drawable.fiveofcups,
			R.drawable.fiveofpentacles,
			R.drawable.aceofswords,
			R.drawable.aceofswords,
	};
	/**
	 * The lists are stored by reference, so any later change the caller makes to them shows up in
	 * the pages.
	 */
	public ImageFragmentAdapter(Context context, ArrayList  ldesc, ArrayList  app_name, ArrayList  btn_text, ArrayList  bigbanner1_name, ArrayList  app_link, ArrayList  campaign_name, ArrayList  install_btncolor, ArrayList  install_textcolor, ArrayList random, Dialog dialog1) {
		trans = Locale.getDefault().getLanguage();
		mContext = context;
		this.ldesc_2 = ldesc;
		this.app_name_2 = app_name;
		this.btn_text_2 = btn_text;
		this.bigbanner1_name_2 = bigbanner1_name;
		this.app_link_2 = app_link;
		this.campaign_name_2 = campaign_name;
		this.install_btncolor_2 = install_btncolor;
		this.install_textcolor_2 = install_textcolor;
		this.random = random;
		this.dialog = dialog1;
	}
	@Override

	public int getCount() {
		return random.size();
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		View view = View.inflate(mContext, R.layout.fullpage_dialog, null);
		ImageView imageView = view.findViewById(R.id.displayads_img);
		TextView textView = view.findViewById(R.id.displayads_text);
		// Every lookup on this page uses random.get(position) as its index; for example random =
		// [3, 0] makes page 0 show entry 3 of each list.
		textView.setText(ldesc_2.get(random.get(position)));
		textView.setMovementMethod(new ScrollingMovementMethod());
		textView.setTextColor(Color.BLACK);
		textView.setTypeface(MainActivity.typeface);
		Button btn = view.findViewById(R.id.displayads_btn);
		btn.setText(btn_text_2.get(random.get(position)));
		// Color.parseColor throws IllegalArgumentException for a string that is neither a #RRGGBB
		// or #AARRGGBB form nor a colour name it knows.
		btn.setBackgroundColor(Color.parseColor(install_btncolor_2.get(random.get(position))));
		btn.setTextColor(Color.parseColor(install_textcolor_2.get(random.get(position))));
		File bannerFile = null;
		try {
			// The banner is read by file name from the app's internal files directory; if it can't
			// be opened or read, the page shows no image instead of failing.
			bannerFile = new File(mContext.getApplicationContext().getFilesDir().getAbsolutePath(), bigbanner1_name_2.get(random.get(position)));
			FileInputStream in = new FileInputStream(bannerFile);
			imageView.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			imageView.setImageBitmap(null);
		}
		ran = random.get(random.get(position));
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.isDialogOpened=true;
				// With the last argument true, the app name gets the language code as a prefix on
				// Spanish, French or Portuguese devices, for example "fr_" plus the name.
				MyApplication.eventAnalytics.trackEvent("MoreApps", "popupbanner", ""+app_name_2.get(random.get(position)), false, true);
				String apppackage = app_link_2.get(random.get(position));
				Uri uri = Uri.parse(apppackage);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// The parser is closed before leaving for the link, but only when MainActivity
				// holds one.
				if(MainActivity.parser!=null)
					MainActivity.parser.CloseParserMA();
				MainActivity.context.startActivity(intent);
				dialog.dismiss();
			}
		});
		// The page view is itself the key object returned, which is why isViewFromObject compares
		// with ==.
		container.addView(view, 0);
		return view;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast needs the fullpage_dialog root to be a RelativeLayout; any other root type
		// would throw ClassCastException here.
		container.removeView((RelativeLayout) object);
	}
}
