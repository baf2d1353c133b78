package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad service's banner: a plain view that reports each load as done at once.
 */
public class AdView extends View {
    private AdListener listener = new AdListener();
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Reported loaded at once, even offline, unlike the real banner.
     */
    public void loadAd(AdRequest request) {
        listener.onAdLoaded();
    }
}
