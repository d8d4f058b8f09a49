// Stand-in for Google Mobile Ads (not served here): a banner view that loads through
// StandInAdServer and tells its listener the outcome.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the real SDK, no ad is fetched; StandInAdServer decides the outcome.
     */
    public void loadAd(AdRequest adRequest) {
        StandInAdServer.answer(this, new AdLoadCallback<AdView>() {
            @Override
            public void onAdLoaded(AdView ad) {
                if (adListener != null) adListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (adListener != null) adListener.onAdFailedToLoad(error);
            }
        });
    }

    /**
     * Empty here, unlike the real banner.
     */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
