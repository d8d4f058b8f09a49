/*
 * Loads an XML feed of app entries for one type with Volley and turns each <app> element into a
 * map of its child tag texts, then copies those values into static parallel lists that the getters
 * return. A numeric <version> inside <menu> is compared with the one stored in SharedPreferences.
 * A higher version saves the new XML and downloads the entry images into the app's files directory
 * before the lists are filled; otherwise the saved XML is parsed instead. When the request fails
 * and no saved XML parses, a Handler runnable checks connectivity every 45 seconds and repeats the
 * fetch. getXMLString must run first, because it creates the lists and sets the context and type;
 * lists, flags and counters are static and shared by every instance.
 */
package com.renrarex;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Volley delivers responses on the main thread and AsyncTask runs onPostExecute there too, so the
 * static flags and the download counter are changed from that one thread.
 */
public class MoreappsData {
	/**
	 * Set only by getXMLString, so it is null until the first fetch; downloads and the
	 * connectivity check both need it.
	 */
	private Context context;
	/**
	 * True while a refetch is wanted: MethodSaved sets it when no saved XML parses, and
	 * checkNetBool clears it once it issues a new fetch.
	 */
	private boolean netbool = false;
	/**
	 * True while checkNetBool is scheduled on mHandler, so a second startNetRunnable does not
	 * start a second polling loop.
	 */
	private boolean netstopbool = false;
	/**
	 * True once populateLists has filled the lists; getValBool reports it and populateLists skips
	 * work while it is set.
	 */
	private static boolean valbool = false;
	/**
	 * Set by CloseParserMA and cleared by getXMLString; the response handlers, the last image save
	 * and populateLists check it before touching the lists.
	 */
	private static boolean stopbool = false;
	/**
	 * Only the value 1 turns on the download and the file-name list entry for that image kind; any
	 * other value skips both.
	 */
	private static int download_icon, download_banner, download_bigbanner1, download_bigbanner2;
	/**
	 * Bound to the looper of the thread that builds the object, so the constructor must run on a
	 * thread that has a Looper, such as the main thread.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * Maps from the last successful parse; DownloadImageAgain downloads the images again from
	 * these.
	 */
	private ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	/**
	 * Tag of each entry element in the feed.
	 */
	private final String KEY_ITEM = "app";
	/**
	 * Each constant is both the XML child tag read for an entry and the key of that value in its
	 * map, which populateLists switches on.
	 */
	private static final String KEY_ID = "id", KEY_SHORTDESC = "shortdesc", KEY_LONGDESC = "longdesc",
			KEY_DISPLAYNAME = "displayname", KEY_BUTTONTEXT = "buttontext", KEY_ICONURL = "icon", KEY_BANNERURL = "banner", KEY_BIGBANNERURL1 = "bigbanner1", KEY_BIGBANNERURL2 = "bigbanner2", 
			KEY_APPLINK = "applink", KEY_CAMPAIGNNAME = "campaignname",
			KEY_BGCOLOR1 = "bgcolor1", KEY_BGCOLOR2 = "bgcolor2", KEY_BGCOLOR3 = "bgcolor3", KEY_BGCOLOR4 = "bgcolor4", KEY_TEXTCOLOR1 = "textcolor1",
			KEY_TEXTCOLOR2 = "textcolor2", KEY_TEXTCOLOR3 = "textcolor3", KEY_TEXTCOLOR4 = "textcolor4", KEY_INSTALLBUTTONCOLOR = "installbtncolor",
			KEY_INSTALLTEXTCOLOR = "installtextcolor";
	/**
	 * One list per map key; for most keys each parsed entry appends one element, so the same index
	 * refers to the same app.
	 */
	private static ArrayList<String> app_ids, shortdesc, longdesc, btntxt, appname, icon, banner, bigbanner1, bigbanner2, applink, campaignname,
			bgcolor1, bgcolor2, bgcolor3, bgcolor4, textcolor1, textcolor2, textcolor3, textcolor4, installbuttoncolor, installtextcolor;
    /**
     * Suffix for the preference file names, the preference keys and the saved image file names.
     */
    private static String moreapps_type;
    /**
     * Preferences named "moreapps" plus the type; they hold the last seen feed version.
     */
    private SharedPreferences prefs;
    /**
     * Preferences named "xmlfile" plus the type; they hold the raw XML of the newest version.
     */
    private SharedPreferences prefsxml;
    private SharedPreferences.Editor editorxml;
    /**
     * Counts finished image saves across all downloads of the current batch. populateLists runs
     * when this reaches downloads, the number of downloads that the batch started.
     */
    private static int cnt1 = 0;
    /**
     * Number of image tasks started by the current batch.
     */
    private static int downloads = 0;
    /**
     * Maps of the current batch, kept so the last image save can fill the lists from them.
     */
    private static ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
    private final RequestQueue queue;
    /**
     * Kept so the retry runnable can repeat the fetch with the same URL.
     */
    private String URLstr;
    
    /**
     * Fetches one image URL into a Bitmap on a worker thread, then on the main thread writes it
     * under filesDir with the given base name and counts it toward the batch.
     */
    private static class DownloadImageFromInternet extends AsyncTask<String, Void, Bitmap> {
		/**
		 * Set in the constructor and read in onPostExecute, both on the main thread, so get
		 * returns the same context; doInBackground runs on a worker thread and would see null.
		 */
		final ThreadLocal<Context> c = new ThreadLocal<Context>();
    	/**
    	 * Written in doInBackground and read in onPostExecute; AsyncTask makes the value visible
    	 * across the two threads. Stays null when the URL contains neither "png" nor "jpg".
    	 */
    	String fileext;
    	final String filename;
    	
    	DownloadImageFromInternet(String filename, Context c1) {
    		c.set(c1);
    		this.filename = filename;
        }
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            
            // The match is a substring anywhere in the URL and "png" is tested first, so
            // "a.jpg?f=png" yields ".png".
            if (urldisplay.contains("png")) {
            	fileext = ".png";
            } else if (urldisplay.contains("jpg")) {
            	fileext = ".jpg";
            }
            
            try {
                InputStream in = new URL(urldisplay).openStream();
                // decodeStream gives null for data it cannot decode; any exception is logged and
                // null is returned as well.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                Log.e("AAAAAAA", "Error -- " + e.getMessage());
            }
            return bitmap;
        }
        /**
         * Runs even when result is null, so every started task reaches the counter in saveImage.
         */
        protected void onPostExecute(Bitmap result) {
            saveImage(result, filename, fileext);
        }
        private void saveImage(Bitmap image, String filename1, String fileext2) {
            String fullPath = c.get().getApplicationContext().getFilesDir().getAbsolutePath();
            File dir = new File(fullPath);
            FileOutputStream fOut;
            try {
                // filesDir normally exists already; the mkdirs call covers the case where it does
                // not.
                if (!dir.exists()){
                    dir.mkdirs();
                }
            } catch (Exception e){
            	Log.e("AAAAAAA", "Error image saving -- " + e.getMessage());
            }
            // For example base "iconatype7" with ".png" gives "iconatype7.png".
            String imageFileName = filename1 + fileext2;
            File file = new File(dir, imageFileName);
            // The name comes from feed data such as the app id. A name that resolves outside
            // filesDir is refused here before any delete or write. A failed download, or a URL with
            // neither extension, leaves the saved file as it is.
            boolean insideDir = isInsideDir(dir, file);
            boolean saving = insideDir && image != null && fileext2 != null;
            // The old file is removed only when a new one is about to be written.
            if (saving && file.exists()){
                file.delete();
            }
            try {
                if (!saving) {
                    throw new IOException("Image not saved: " + imageFileName);
                }
                fOut = new FileOutputStream(file);
                // fileext2 can only be ".png" or ".jpg" here; the quality value 100 is ignored for
                // PNG, which is lossless.
                if (fileext2.contains("png")){
                	image.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                } else if (fileext2.contains("jpg")){
                	image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                }
                fOut.flush();
                fOut.close();
            } catch (Exception e) {
            	Log.e("AAAAAAA", "Error saving image = " + e.getMessage());
            }
            // Completion check: with three downloads, the third save makes cnt1 equal 3 and fills
            // the lists, unless parsing was stopped.
            cnt1++;
            // cnt1 rises after failed and refused saves as well, so one bad URL still lets the
            // batch reach downloads.
            if (cnt1 == downloads) {
            	if (!stopbool) {
                	populateLists(arrayList);
        		}
            }
        }
        /**
         * Compares canonical paths, which resolve ".." and symbolic links. With dir "/d/files",
         * the name "../x" resolves to "/d/x" and is rejected. The appended separator stops
         * "/d/files2/x" from matching. An IOException counts as outside.
         */
        private static boolean isInsideDir(File dir, File file) {
            try {
                String base = dir.getCanonicalPath() + File.separator;
                return file.getCanonicalPath().startsWith(base);
            } catch (IOException e) {
                return false;
            }
        }
    }
    
    /**
     * Only the request queue is created here; context, URL, type and lists are set by
     * getXMLString.
     */
    public MoreappsData(Context c) {
    	queue = Volley.newRequestQueue(c);
    }
	
	/**
	 * Each getter returns the live static list, which is null before the first getXMLString. A
	 * later call replaces the lists with new objects, so a reference taken earlier keeps the old
	 * contents.
	 */
	public ArrayList<String> getAppIds() {
		return app_ids;
	}
	
	public ArrayList<String> getShortDescription() {
		return shortdesc;
	}
	
	public ArrayList<String> getLongDescription() {
		return longdesc;
	}
	
	public ArrayList<String> getButtonText() {
		return btntxt;
	}
	
	public ArrayList<String> getAppName() {
		return appname;
	}
	
	public ArrayList<String> getIcon() {
		return icon;
	}
	
	public ArrayList<String> getBanner() {
		return banner;
	}
	
	public ArrayList<String> getBigBanner1() {
		return bigbanner1;
	}
	
	public ArrayList<String> getBigBanner2() {
		return bigbanner2;
	}
	
	public ArrayList<String> getAppLink() {
		return applink;
	}
	
	public ArrayList<String> getCampaignName() {
		return campaignname;
	}
	
	public ArrayList<String> getBgColor1() {
		return bgcolor1;
	}
	
	public ArrayList<String> getBgColor2() {
		return bgcolor2;
	}
	
	public ArrayList<String> getBgColor3() {
		return bgcolor3;
	}
	
	public ArrayList<String> getBgColor4() {
		return bgcolor4;
	}
	
	public ArrayList<String> getTextColor1() {
		return textcolor1;
	}
	
	public ArrayList<String> getTextColor2() {
		return textcolor2;
	}
	
	public ArrayList<String> getTextColor3() {
		return textcolor3;
	}
	
	public ArrayList<String> getTextColor4() {
		return textcolor4;
	}
	
	public ArrayList<String> getInstallButtonColor() {
		return installbuttoncolor;
	}
	
	public ArrayList<String> getInstallTextColor() {
		return installtextcolor;
	}
	
	/**
	 * True only after populateLists has run for the current fetch; getXMLString and CloseParserMA
	 * reset it to false.
	 */
	public boolean getValBool() {
		return valbool;
	}
	
	/**
	 * Removes any pending checkNetBool post and lets startNetRunnable start polling again.
	 */
	private void stopNetRunnable() {
		if (netstopbool) {
			Log.e("AAAAAAA", "Moreapps net stoprunnable");
        	mHandler.removeCallbacks(checkNetBool);
        	netstopbool = false;
		}
	}
	
	/**
	 * Runs the first check at once, on the caller's thread; that run posts the next one 45 seconds
	 * later while netbool is set.
	 */
	private void startNetRunnable() {
		Log.e("AAAAAAA", "Moreapps net startrunnable");	
		if (netstopbool) {
			return;
		}
		checkNetBool.run();
		netstopbool = true;
	}
	
	private void ExitMoreappsData() {
    	stopNetRunnable();
    }

    /**
     * A pending Volley response is not cancelled but ignored through stopbool; image tasks already
     * started still save their files but do not fill the lists.
     */
    public void CloseParserMA() {
    	ExitMoreappsData();
    	valbool = false;
    	stopbool = true;
	}
	
	/**
	 * Works asynchronously: it resets the lists and flags, cancels earlier requests tagged
	 * "moreapps" and queues a GET. The lists are filled later, in the response handler or after
	 * the last image save.
	 */
	public void getXMLString(Context c, String url, String moreappstype, int download_icon1, int download_banner1, int download_bigbanner1i, int download_bigbanner2i) {
		if (queue != null) {
			queue.cancelAll("moreapps");
		}
		app_ids = new ArrayList<String>();
		shortdesc = new ArrayList<String>();
		longdesc = new ArrayList<String>();
		btntxt = new ArrayList<String>();
		appname = new ArrayList<String>();
		icon = new ArrayList<String>();
		banner = new ArrayList<String>();
		bigbanner1 = new ArrayList<String>();
		bigbanner2 = new ArrayList<String>();
		applink = new ArrayList<String>();
		campaignname = new ArrayList<String>();
		bgcolor1 = new ArrayList<String>();
		bgcolor2 = new ArrayList<String>();
		bgcolor3 = new ArrayList<String>();
		bgcolor4 = new ArrayList<String>();
		textcolor1 = new ArrayList<String>();
		textcolor2 = new ArrayList<String>();
		textcolor3 = new ArrayList<String>();
		textcolor4 = new ArrayList<String>();
		installbuttoncolor = new ArrayList<String>();
		installtextcolor = new ArrayList<String>();
		context = c;
		URLstr = url;
		moreapps_type = moreappstype;
		download_icon = download_icon1;
		download_banner = download_banner1;
		download_bigbanner1 = download_bigbanner1i;
		download_bigbanner2 = download_bigbanner2i;
		valbool = false;
		stopbool = false;
		prefs = c.getSharedPreferences("moreapps" + moreappstype, Context.MODE_PRIVATE);
		prefsxml = c.getSharedPreferences("xmlfile" + moreappstype, Context.MODE_PRIVATE);
		// One-element arrays let the anonymous listener assign results while the locals stay
		// final.
		final String[] res = new String[1];
		final Document[] doc = new Document[1];
		try {
			StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url, new Response.Listener<String>() {
				
				@Override
				public void onResponse(String response) {
					 	res[0] = response;

			        	// Null when the body is not well-formed XML.
			        	doc[0] = getDomElement(res[0]);
			        	
			        	if (!stopbool) {
			        		// checkVersion stores the higher version at once, before any image has
			        		// been downloaded.
			        		boolean b = checkVersion(doc[0]);
			        		if (b) {
				        		editorxml = prefsxml.edit();
				        		editorxml.putString("xmlfile" + moreappstype, res[0]);
				        		editorxml.apply();
				        		Log.e("AAAAAAA", "************************* New - Saving XML DATA *************************");
			        		} else {
			        			// With nothing saved yet, the empty string fails to parse and
			        			// doc[0] becomes null.
			        			res[0] = prefsxml.getString("xmlfile" + moreappstype, "");
				                doc[0] = getDomElement(res[0]);
				                Log.e("AAAAAAA", "########################## Fetching from DATA saved ##########################");
			        		}
			        		
				        	// When neither document parsed, menuItems keeps what the previous
				        	// parse left.
				        	if (doc[0] != null) {
				        		menuItems = getArraylistHashMapValue(doc[0]);
				        	}
				        	//Data goes to the global lists. If parsing was stopped then don't update the lists
				        	if (stopbool) {
								return;
							}
	
				        	// An empty feed leaves valbool false and the lists empty.
				        	if (menuItems.size() == 0) {
					        	valbool = false;
					        } else {
					        	// A new version downloads images first, and the last save fills
					        	// the lists; an old version reuses files already saved and fills
					        	// the lists now.
					        	if (b) {
					        		DownloadImagesandFiles(menuItems, moreappstype);
					        	} else {
					        		populateLists(menuItems);
					        	}
					        }
			        	}
				}
			}, new Response.ErrorListener() {
	
				@Override
				public void onErrorResponse(VolleyError error) {
					
					Log.e("AAAAAAA", "###  VolleyError error 1-- " + error.getMessage());
					try {
						// Any network failure, including a cancelled or timed-out request that
						// reaches this listener, falls back to the saved XML.
						MethodSaved(moreappstype);
					} catch (OutOfMemoryError o) {
						Log.e("AAAAAAA", "###  VolleyError error 2-- " + o.getMessage());
					} catch (Exception e) {
						Log.e("AAAAAAA", "###  VolleyError error 3-- " + e.getMessage());
					}
				}
			});
			// The tag matches cancelAll at the start of getXMLString, so a newer call drops this
			// request while it is still queued.
			stringRequest.setTag("moreapps");
			queue.add(stringRequest);
			
		} catch (Exception e) {
			Log.e("AAAAAAA", "###  VolleyError error 4-- " + e.getMessage());
		}
		
	}
	
	/**
	 * Parses the saved XML for the type and fills the lists from it; with no usable copy it starts
	 * connectivity polling. Does nothing after CloseParserMA.
	 */
	private void MethodSaved(String moreappstype) {
		if (!stopbool) {
        	String oldxml = prefsxml.getString("xmlfile" + moreappstype, "");
        	Document d2 = getDomElement(oldxml);
        	if (oldxml.length() <= 0 || d2 == null) {
        		//No usable saved data, retry when the network is back
        		valbool = false;
    			netbool = true;
    			startNetRunnable();
        		Log.e("AAAAAAA", "2 error length of string = " + oldxml.length());
        	} else {
        		menuItems = getArraylistHashMapValue(d2);//xml parse here
        		//Data goes to the global lists. If parsing was stopped then don't update the lists
				if (!stopbool) {
					populateLists(menuItems);
				}
        		Log.e("AAAAAAA", "1 length of string = " + oldxml.length());
        	}
		}
	}
	
	/**
	 * DOCTYPE declarations are refused when the parser supports that feature. Any failure,
	 * including empty input, gives null instead of an exception.
	 */
	private Document getDomElement(String xml) {
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser
        }
 
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xml));
            doc = db.parse(is);
 
        } catch (ParserConfigurationException e) {
            Log.e("AAAAAAA", "Error: 1-- " + e.getMessage());
            return null;
        } catch (SAXException e) {
            Log.e("AAAAAAA", "Error: 2-- " + e.getMessage());
            return null;
        } catch (IOException e) {
            Log.e("AAAAAAA", "Error: 3-- " + e.getMessage());
            return null;
        } catch (Exception e) {
        	Log.e("AAAAAAA", "Error: 4-- " + e.getMessage());
        	return null;
        }
        return doc;
    }
	 
    /**
     * getElementsByTagName searches all descendants and the first match in document order is used.
     * A missing tag gives "", and a null item throws inside the try, which also gives "".
     */
    private String getValue(Element item, String str) {
        String textVal = "";
    	try {
        	NodeList n = item.getElementsByTagName(str);
            textVal = this.getElementValue(n.item(0));
        } catch (Exception e) {
        	Log.e("AAAAAAA", "Error xml getvalue -- " + e.getMessage());
        }
    	return textVal;
    }
 
    /**
     * Returns the first text child only: "<id>7</id>" gives "7", "<id/>" gives "", and
     * "a<!--c-->b" gives "a".
     */
    private String getElementValue(Node elem) {
        Node child;
        String textVal = "";
        if( elem != null){
            if (elem.hasChildNodes()){
                for( child = elem.getFirstChild(); child != null; child = child.getNextSibling() ){
                    if( child.getNodeType() == Node.TEXT_NODE  ){
                        textVal = child.getNodeValue();
                        break;
                    }
                }
            }
        }
        return textVal;
    }
    
	/**
	 * Returns true only when the feed version is higher than the stored one and then stores it.
	 * For example, nothing stored (0) and server 3 gives true and stores 3; the next feed with 3
	 * gives false. A missing <menu> or <version> gives false.
	 */
	private boolean checkVersion(Document doc) {
		boolean b = false;
		if(doc != null) {
			Element e = (Element) doc.getElementsByTagName("menu").item(0);
			String s = getValue(e, "version");
			if (s.length() > 0) {
				// The text must be a plain decimal long; " 3 " or "1.2" make parseLong throw
				// NumberFormatException out of this method.
				Long servervalue = Long.parseLong(s);
				Long internalsavedvalue = prefs.getLong("version_L" + moreapps_type, 0);
				//Saved version from shared preferences
				if (internalsavedvalue < servervalue) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putLong("version_L" + moreapps_type, servervalue);
					editor.apply();
					b = true;
				}
			}
			Log.e("AAAAAAA", "check version = " + b);
		}
		return b;
    }
	
	/**
	 * Builds one map per <app> element anywhere in the document; each map holds every key, with ""
	 * for a tag the entry lacks.
	 */
	private ArrayList<HashMap<String, String>> getArraylistHashMapValue(Document doc) {
		ArrayList<HashMap<String, String>> menuItems1 = new ArrayList<HashMap<String, String>>();
		NodeList nl = doc.getElementsByTagName(KEY_ITEM);
      	// looping through all app nodes <app>
      	for (int i = 0; i < nl.getLength(); i++) {
          HashMap<String, String> map = new HashMap<String, String>();
          Element e = (Element) nl.item(i);
          map.put(KEY_ID, getValue(e, KEY_ID));
          map.put(KEY_SHORTDESC, getValue(e, KEY_SHORTDESC));
          map.put(KEY_LONGDESC, getValue(e, KEY_LONGDESC));
          map.put(KEY_DISPLAYNAME, getValue(e, KEY_DISPLAYNAME));
          map.put(KEY_BUTTONTEXT, getValue(e, KEY_BUTTONTEXT));
          map.put(KEY_ICONURL, getValue(e, KEY_ICONURL));
          map.put(KEY_BANNERURL, getValue(e, KEY_BANNERURL));
          map.put(KEY_BIGBANNERURL1, getValue(e, KEY_BIGBANNERURL1));
          map.put(KEY_BIGBANNERURL2, getValue(e, KEY_BIGBANNERURL2));
          map.put(KEY_APPLINK, getValue(e, KEY_APPLINK));
          map.put(KEY_CAMPAIGNNAME, getValue(e, KEY_CAMPAIGNNAME));
          map.put(KEY_BGCOLOR1, getValue(e, KEY_BGCOLOR1));
          map.put(KEY_BGCOLOR2, getValue(e, KEY_BGCOLOR2));
          map.put(KEY_BGCOLOR3, getValue(e, KEY_BGCOLOR3));
          map.put(KEY_BGCOLOR4, getValue(e, KEY_BGCOLOR4));
          map.put(KEY_TEXTCOLOR1, getValue(e, KEY_TEXTCOLOR1));
          map.put(KEY_TEXTCOLOR2, getValue(e, KEY_TEXTCOLOR2));
          map.put(KEY_TEXTCOLOR3, getValue(e, KEY_TEXTCOLOR3));
          map.put(KEY_TEXTCOLOR4, getValue(e, KEY_TEXTCOLOR4));
          map.put(KEY_INSTALLBUTTONCOLOR, getValue(e, KEY_INSTALLBUTTONCOLOR));
          map.put(KEY_INSTALLTEXTCOLOR, getValue(e, KEY_INSTALLTEXTCOLOR));
          // adding HashMap to ArrayList
          menuItems1.add(map);
      	}
      	return menuItems1;
    }
	
	/**
	 * Appends each map's values to the shared static lists, which getXMLString must have created.
	 * os_id is whatever id was last seen while iterating and names the saved image files. For
	 * example, type "a", id "7" and a png icon URL give "iconatype7.png" when the type is "atype".
	 * Lists keep positions aligned across apps only where an entry is added for each map.
	 * Lists that are already filled (valbool) are left as they are, so a re-download adds no copies.
	 */
	private static void populateLists(ArrayList<HashMap<String, String>> arraylist) {
		if (!stopbool && !valbool) {
        	//Data goes to the global lists. If parsing was stopped then don't update the lists
		  		String os_id = "";
		  		String str = "";
			  	for (HashMap<String, String> theHashMap : arraylist) {
			  	    Iterator<Map.Entry<String, String>> it = theHashMap.entrySet().iterator();
			  	    // stopbool is checked before each entry, so a stop partway through leaves the
			  	    // lists partly filled, and valbool is still set afterwards.
			  	    while (it.hasNext() && !stopbool) {
			  	    	Map.Entry<String, String> pairs = it.next();
			  	    	String key = pairs.getKey();
			  			String value = pairs.getValue();
			  			if (key.equalsIgnoreCase(KEY_ID)) {
			  				os_id = value;
			  			}
			  			switch (key) {
			  				case KEY_ID :
			  					app_ids.add(value);
			  					break;
			  				case KEY_SHORTDESC :
			  					shortdesc.add(value);
			  					break;
			  				case KEY_LONGDESC :
			  					longdesc.add(value);
			  					break;
			  				case KEY_BUTTONTEXT :
			  					btntxt.add(value);
			  					break;
			  				case KEY_DISPLAYNAME :
			  					appname.add(value);
			  					break;
			  				// The icon name is added even when the URL is empty, with no
			  				// extension, unlike the banner kinds, which add "" for an empty URL.
			  				case KEY_ICONURL :
			  					if (value.contains("png")) {
			  						str = ".png";
			  					} else if (value.contains("jpg")) {
			  						str = ".jpg";
			  					} else {
			  						str = "";
			  					}
			  					// With download_icon other than 1, the icon list gets no entries
			  					// at all, so its indices do not follow app_ids.
			  					if (download_icon == 1) {
			  						icon.add("icon" + moreapps_type + os_id + str);
			  					}
								break;
			  				case KEY_BANNERURL :
			  					if (value.contains("png")) {
			  						str = ".png";
			  					} else if (value.contains("jpg")) {
			  						str = ".jpg";
			  					} else {
			  						str = "";
			  					}
			  					if (download_banner == 1) {
			  						// An empty URL adds "" so later entries keep their index in
			  						// this list.
			  						if (value.length() > 0) {
			  							banner.add("banner" + moreapps_type + os_id + str);
			  						} else {
			  							banner.add("");
			  						}
				  				}
			  					break;
			  				case KEY_BIGBANNERURL1 :
			  					if (value.contains("png")) {
			  						str = ".png";
			  					} else if (value.contains("jpg")) {
			  						str = ".jpg";
			  					} else {
			  						str = "";
			  					}
			  					if (download_bigbanner1 == 1) {
			  						if (value.length() > 0) {
			  							bigbanner1.add("bigbanner1" + moreapps_type + os_id + str);
			  						} else {
			  							bigbanner1.add("");
			  						}
				  				}
			  					break;
			  				case KEY_BIGBANNERURL2 :
			  					if (value.contains("png")) {
			  						str = ".png";
			  					} else if (value.contains("jpg")) {
			  						str = ".jpg";
			  					} else {
			  						str = "";
			  					}
			  					if (download_bigbanner2 == 1) {
			  						if (value.length() > 0) {
			  							bigbanner2.add("bigbanner2" + moreapps_type + os_id + str);
			  						} else {
			  							bigbanner2.add("");
			  						}
				  				}
			  					break;
			  				case KEY_APPLINK :
			  					applink.add(value);
			  					break;
			  				case KEY_CAMPAIGNNAME :
			  					campaignname.add(value);
			  					break;
			  				case KEY_BGCOLOR1 :
			  					bgcolor1.add(value);
			  					break;
			  				case KEY_BGCOLOR2 :
			  					bgcolor2.add(value);
			  					break;
			  				case KEY_BGCOLOR3 :
			  					bgcolor3.add(value);
			  					break;
			  				case KEY_BGCOLOR4 :
			  					bgcolor4.add(value);
			  					break;
			  				case KEY_TEXTCOLOR1 :
			  					textcolor1.add(value);
			  					break;
			  				case KEY_TEXTCOLOR2 :
			  					textcolor2.add(value);
			  					break;
			  				case KEY_TEXTCOLOR3 :
			  					textcolor3.add(value);
			  					break;
			  				case KEY_TEXTCOLOR4 :
			  					textcolor4.add(value);
			  					break;
			  				case KEY_INSTALLBUTTONCOLOR :
			  					installbuttoncolor.add(value);
			  					break;
			  				case KEY_INSTALLTEXTCOLOR :
			  					installtextcolor.add(value);
			  					break;
			  			}
				  }
			}
			valbool = true;
		}
	}
	
	/**
	 * Starts one download per non-empty image URL whose flag is 1, named by kind, type and id;
	 * saveImage adds the extension. For example, two apps with icon and banner URLs and only the
	 * icon flag set start 2 tasks, so downloads becomes 2.
	 */
	private void DownloadImagesandFiles(ArrayList<HashMap<String, String>> arraylist, String moreappstype) {
		String os_id = "";
		int started = 0;
		for (HashMap<String, String> theHashMap : arraylist) {
  	    Iterator<Map.Entry<String, String>> it = theHashMap.entrySet().iterator();
  	    while (it.hasNext()) {
  	    	Map.Entry<String, String> pairs = it.next();
  	    	String key = pairs.getKey();
  			String value = pairs.getValue();
  			if (key.equalsIgnoreCase(KEY_ID)) {
  				os_id = value;
  			}
  			switch (key) {
  				case KEY_ICONURL :
  					if (value.length() > 0) {
  						if (download_icon == 1) {
  							new DownloadImageFromInternet("icon" + moreappstype + os_id, context).execute(value);
  							started++;
						}
  					}
  					break;
  				case KEY_BANNERURL :
  					if (value.length() > 0) {
  						if (download_banner == 1) {
  							new DownloadImageFromInternet("banner" + moreappstype + os_id, context).execute(value);
  							started++;
						}
  					}
  					break;
  				case KEY_BIGBANNERURL1 :
  					if (value.length() > 0) {
  						if (download_bigbanner1 == 1) {
  							new DownloadImageFromInternet("bigbanner1" + moreappstype + os_id, context).execute(value);
  							started++;
						}
  					}
  					break;
  				case KEY_BIGBANNERURL2 :
  					if (value.length() > 0) {
  						if (download_bigbanner2 == 1) {
  							new DownloadImageFromInternet("bigbanner2" + moreappstype + os_id, context).execute(value);
  							started++;
						}
  					}
  					break;
  			}
  	    }
	  	}
		// Set after the tasks are started. This still happens before any onPostExecute, because
		// both run on the main thread and this method returns first. The completion count starts
		// again from 0 for this batch; a batch with nothing to download fills the lists at once.
		arrayList = arraylist;
		cnt1 = 0;
		downloads = started;
		if (started == 0) {
			populateLists(arraylist);
		}
	}
	
	/**
	 * Needs context set by getXMLString; reports false when there is no active network or it is
	 * not connected.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
    
    /**
     * Posts itself again before checking, so polling continues while netbool is set. Once it
     * issues a fetch, netbool is cleared and the next run stops polling. If that fetch fails,
     * MethodSaved sets netbool again and the run already posted keeps polling.
     */
    private final Runnable checkNetBool = new Runnable() {

		@Override
		public void run() {
			if (netbool) {
				mHandler.postDelayed(checkNetBool, 45000);//45 seconds
				if (isNetworkAvailable()) {
					getXMLString(context, URLstr, moreapps_type, download_icon, download_banner, download_bigbanner1, download_bigbanner2);
					netbool = false;
				}
			} else {
				Log.e("AAAAAAA", "Moreapps no internet = false");
				stopNetRunnable();
			}
		}
    };
    
    /**
     * Compares the type ignoring case, so moreapps_type must have been set by getXMLString, or
     * this call throws. It restarts the batch counters and downloads every image in menuItems
     * again.
     */
    public void DownloadImageAgain(String moreappstype) {
    	if (moreapps_type.equalsIgnoreCase(moreappstype)) {
    		DownloadImagesandFiles(menuItems, moreappstype);
    	}
    }
}
