/*
 * Calls the game makes to control banner ads, interstitials and ad-removal purchase.
 */
package com.jalnetor.theruns;

public interface AdHandler {
    void showBannerAds(boolean state);
    void playInterstitialAd();
    void purchaseRemoveAd();
    boolean isAdsDisabled();
    boolean isAdClosed();
}
