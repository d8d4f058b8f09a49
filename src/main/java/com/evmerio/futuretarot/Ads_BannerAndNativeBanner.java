/*
 * Shows one ad in a pair of host frames, trying a native ad first and falling back to an adaptive
 * banner. LoadNativeANDBannerAds builds the banner view and its listener, then builds the native
 * loader. The loader's success handler fills nativeLayout from the ad_app_install layout and hides
 * the banner frame; its failure handler reveals the banner frame and loads the banner. Req_Admob
 * then starts the native request. The adsOn* methods relay the host's resume, pause and destroy to
 * the banner view, and destroy also frees the last native ad.
 */
package com.evmerio.futuretarot;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

class Ads_BannerAndNativeBanner
{
    private static String TAG = "Ads_BannerAndNativeBanner";
    /**
     * The native ad now on screen; a newly loaded one replaces it only after the old one is
     * destroyed, and adsOnDestroy destroys the last one.
     */
    private  NativeAd nativeAd;
    private AdLoader adLoader;
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    /**
     * Static, so it is shared by every instance; Req_Admob creates it, and the native failure
     * handler reuses this same request for the banner.
     */
    private static AdRequest adRequest;
    private AdView adView;

    void adsOnResume() {
        if (adView != null) {
            adView.resume();
        }
    }
    void adsOnPause() {
        if (adView != null) {
            adView.pause();
        }
    }
    /**
     * Both ads are destroyed here, so the host must call this from its onDestroy; the pause and
     * resume relays above only touch the banner.
     */
    void adsOnDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    //Method-->To display Native/Banner Ad from Admob; the banner is loaded only if the native ad fails
    void LoadNativeANDBannerAds(Activity activity, final FrameLayout bannerLayout, final FrameLayout nativeLayout){
        // The banner view is created on every call but is loaded only later, and only if the
        // native request fails.
        adView = new AdView(activity);
        AdSize adSize = getAdSize(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(MyApplication.AD_UNIT_ID_BANNER);
        bannerLayout.removeAllViews();
        // Without a network the banner view is never attached, though the frame is still made
        // visible below.
        if (MyApplication.isNetworkAvailable(activity)) {
            bannerLayout.addView(adView);
        }
        bannerLayout.setVisibility(View.VISIBLE);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed banner hides its frame with INVISIBLE, so the frame keeps its space in
                // the layout.
                bannerLayout.setVisibility(View.INVISIBLE);
                Log.e(TAG, "Banner - Failed to load");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerLayout.setVisibility(View.VISIBLE);
                Log.e(TAG, "Banner - loaded");
            }
        });

        AdLoader.Builder builder = new AdLoader.Builder(activity, MyApplication.AD_UNIT_ID_NATIVEBANNER);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                // This local shadows the adView field; the failure handler below still loads the
                // banner held in the field.
                NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_app_install, null);
                populateNativeAdView_Banner(unifiedNativeAd, adView);
                nativeLayout.setVisibility(View.VISIBLE);
                nativeLayout.removeAllViews();
                nativeLayout.addView(adView);
                // The banner frame is hidden once the native ad shows, so only one of the two
                // frames is visible at a time.
                bannerLayout.setVisibility(View.INVISIBLE);
                Log.e(TAG, "NativeBanner - loaded");
            }
        });

        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                bannerLayout.setVisibility(View.VISIBLE);
                nativeLayout.setVisibility(View.INVISIBLE);
                // Here adView is the banner field, and adRequest was already built by Req_Admob
                // before the native request ran.
                adView.loadAd(adRequest);
                Log.e(TAG, "NativeBanner - Failed to load native ads: " + loadAdError);
            }
        }).build();
        /*============================================ Request Ads ============================================*/
        Req_Admob();
    }
    /**
     * Converts the screen width from pixels to dp for the adaptive size; for example 1080 px at
     * density 3.0 gives 360 dp, and the int cast drops any fraction.
     */
    private AdSize getAdSize(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float density = displayMetrics.density;
        int adWidth = (int) (displayMetrics.widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
    /**
     * Binds the native ad's assets to the views of the ad_app_install layout, hiding the view of
     * each asset the ad lacks; setNativeAd comes last, after every asset view is registered and
     * filled.
     */
    private void populateNativeAdView_Banner(NativeAd nativeAd, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if(nativeAd.getCallToAction()==null)
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        else if (adView.getCallToActionView() != null) {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        // A missing icon uses GONE and gives up its space, while a missing call to action, price
        // or rating uses INVISIBLE and keeps it.
        if(nativeAd.getIcon()==null)
            adView.getIconView().setVisibility(View.GONE);
        else if (adView.getIconView() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if(nativeAd.getPrice()==null)
            adView.getPriceView().setVisibility(View.INVISIBLE);
        else if (adView.getPriceView() != null) {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if(nativeAd.getStarRating()==null)
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        else if (adView.getStarRatingView() != null) {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }
    /**
     * Must run after adLoader is built, because it loads through it; it also stores the request
     * that the banner fallback reuses.
     */
    private void Req_Admob(){
        adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

}
