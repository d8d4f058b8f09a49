// Stand-in for Google Mobile Ads (not served here): a native ad's assets; a test ad has no icon.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public class NativeAd {
    private final String headline;
    private final String callToAction;
    private final String price;
    private final Double starRating;

    public NativeAd(String headline, String callToAction, String price, Double starRating) {
        this.headline = headline;
        this.callToAction = callToAction;
        this.price = price;
        this.starRating = starRating;
    }

    public String getHeadline() {
        return headline;
    }

    public String getCallToAction() {
        return callToAction;
    }

    /**
     * Always null in this stub, while the real SDK gives the ad's icon when it has one.
     */
    public Image getIcon() {
        return null;
    }

    public String getPrice() {
        return price;
    }

    public Double getStarRating() {
        return starRating;
    }

    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
