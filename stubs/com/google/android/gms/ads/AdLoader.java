// Stand-in for Google Mobile Ads (not served here): loads a native ad through StandInAdServer.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    /**
     * This stub ignores the AdRequest, and the Builder ignores the Context. The real AdLoader
     * requests an ad over the network; this one answers a fixed NativeAd through StandInAdServer.
     */
    public void loadAd(AdRequest adRequest) {
        StandInAdServer.answer(new NativeAd("Test ad " + adUnitId, "Install", "Free", 4.5), new AdLoadCallback<NativeAd>() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                if (nativeListener != null) nativeListener.onNativeAdLoaded(ad);
                if (adListener != null) adListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (adListener != null) adListener.onAdFailedToLoad(error);
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
