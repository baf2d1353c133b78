/*
 * Starts the game inside an Android activity, lays a banner ad over its view, and sets up the
 * interstitial ad and billing. The game reaches ads and billing through the AdHandler methods.
 * Each method posts a message code to the handler, so view, ad and billing work runs on the thread
 * the handler was created with. Showing a banner or an interstitial needs both
 * Constants.isAdsDisabled and billing.isAdsDisabled to be false. adClosed is cleared when an
 * interstitial is shown and set again in onAdClosed, so the game can poll isAdClosed. Activity
 * results and destruction are passed on to billing.
 */
package com.jalnetor.theruns;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AndroidLauncher extends AndroidApplication implements AdHandler {

	private static final String TAG = "AndroidLauncher";
	AndroidLauncher androidLauncher;
	protected AdView adView;
	private InterstitialAd interstitialAd;
	public BouncyGame bouncyGame;

	/**
	 * Message codes for the handler; each AdHandler method sends one as the what value of an empty
	 * message.
	 */
	private final int SHOW_ADS = 1;
	private final int HIDE_ADS = 0;
	private final int PLAY_INTERSTITIAL_ADS = 2;
	private final int PURCHASE_REMOVE_ADS = 3;

	/**
	 * Starts true because no interstitial has been shown yet.
	 */
	public boolean adClosed = true;

	public MyBilling billing;
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		androidLauncher = this;

		//Initialize Billing
		billing = new MyBilling(this);
		// Billing is set up before the game view exists; its isAdsDisabled flag is checked before
		// every banner and interstitial display.
		billing.onCreate();
		RelativeLayout layout = new RelativeLayout(androidLauncher);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		bouncyGame = new BouncyGame(androidLauncher);
		layout.addView(initializeForView(bouncyGame, config));
		//Banner ads!
		adView = new AdView(androidLauncher);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Toggle visibility so the freshly loaded banner gets laid out.
				int visibility = adView.getVisibility();
				adView.setVisibility(View.GONE);
				adView.setVisibility(visibility);
				Log.i(TAG, "Ad loaded...");
			}
		});
		// SMART_BANNER sizes the banner to the screen width; the rules below pin it to the
		// bottom-left of the layout, above the game view that was added first.
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/BANNER_AD_UNIT_ID");
		// This one builder supplies the banner request, the first interstitial request and every
		// reload in onAdClosed.
		AdRequest.Builder builder = new AdRequest.Builder();
		RelativeLayout.LayoutParams adParams =
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layout.addView(adView, adParams);
		adView.loadAd(builder.build());
		setContentView(layout);
		interstitialAd = new InterstitialAd(androidLauncher);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/INTERSTITIAL_AD_UNIT_ID");
		// This is the first interstitial load; after that, loads happen in onAdClosed and on a play
		// request that finds none loaded.
		interstitialAd.loadAd(builder.build());
		// The listener is attached after the first loadAd call; only onAdClosed acts, and the
		// other callbacks are empty.
		interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdFailedToLoad(int i) {
				}

				@Override
				public void onAdOpened() {
				}

				@Override
				public void onAdLeftApplication() {
				}

				@Override
				public void onAdClosed() {
					// Marks the ad as gone and preloads the next one, so a later play request can
					// find it loaded.
					adClosed = true;
					interstitialAd.loadAd(builder.build());
				}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		billing.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result goes to billing without checking the request code, so results from
		// the purchase flow reach it.
		billing.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void showBannerAds(boolean showBannerAds) {
		if(showBannerAds) {
			handler.sendEmptyMessage(SHOW_ADS);
		} else {
			handler.sendEmptyMessage(HIDE_ADS);
		}
	}

	// Runs ad and billing requests from the game on the UI thread.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SHOW_ADS: {
					// The banner shows only when both the global flag and the billing flag are
					// false; in any other case a show request hides it.
					if (!Constants.isAdsDisabled && !billing.isAdsDisabled)
						adView.setVisibility(View.VISIBLE);
					else
						adView.setVisibility(View.GONE);
					break;
				}
				case HIDE_ADS: {
					adView.setVisibility(View.GONE);
					break;
				}
				case PLAY_INTERSTITIAL_ADS: {
					if (interstitialAd.isLoaded() && !Constants.isAdsDisabled && !billing.isAdsDisabled) {
						// Cleared before show() so that isAdClosed reports false until onAdClosed
						// sets it back.
						adClosed = false;
						interstitialAd.show();
						// Until the remove-ads popup is flagged as played, each shown interstitial
						// adds one to adplaycount, capped at 5: a stored 4 becomes 5 and is
						// flushed, while a stored 5 is left unchanged.
						if (!bouncyGame.prefs.getBoolean(Strings.removeadspopupplayed, false)) {
							int playCount = bouncyGame.prefs.getInteger(Strings.adplaycount, 0);
							if (playCount < 5) {
								bouncyGame.prefs.putInteger(Strings.adplaycount, ++playCount);
								bouncyGame.prefs.flush();
							}
						}
					} else if (!interstitialAd.isLoaded()) {
						// A failed load leaves nothing to show; load again for a later request.
						interstitialAd.loadAd(new AdRequest.Builder().build());
					}
					break;
				}
				case PURCHASE_REMOVE_ADS: {
					// The purchase starts here on the handler's thread, not on the thread that
					// called purchaseRemoveAd.
					billing.purchaseRemoveAds();
					break;
				}
			}
		}
	};

	@Override
	public void playInterstitialAd() {
		handler.sendEmptyMessage(PLAY_INTERSTITIAL_ADS);
	}

	@Override
	public void purchaseRemoveAd() {
		handler.sendEmptyMessage(PURCHASE_REMOVE_ADS);
	}

	@Override
	public boolean isAdsDisabled() {
		// Returns only the global flag, not billing.isAdsDisabled, which the handler also checks.
		return Constants.isAdsDisabled;
	}

	@Override
	public boolean isAdClosed() {
		return adClosed;
	}
}
