/*
 * Starts billing and the ads SDK when the activity is created, and then keeps one rewarded ad
 * loaded. onCreate connects billing, queries the purchases the player owns, and starts the ads
 * SDK. The listener objects report back into the static methods here: purchases go to
 * onExistingPurchasesFetched, and SDK start goes to onAdsInitialized, which creates the ad with
 * this activity as its listener. After that the ad's callbacks drive the cycle: a failed load
 * schedules a retry on handler, and a hidden ad starts the next load. rewardedAd stays null until
 * the SDK has started.
 */
package com.builderment.idle;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import app.activity.ActivityTask;
import app.activity.AdsInitListener;
import app.activity.BillingSetupListener;
import app.handler.MainHandler;

import billing.BillingClient;
import billing.BillingStatus;

import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The game's activity: it connects billing, fetches existing purchases, starts the ads SDK and
 * keeps one rewarded ad loaded.
 */
public class MainActivity extends Activity implements MaxRewardedAdListener {
	public static final String REWARDED_AD_UNIT_ID = "rewarded";

	public final String TAG = "MainActivity";
	/**
	 * Posts the delayed reload after a failed load; it is created first in onCreate, before any
	 * load can fail.
	 */
	public MainHandler handler;
	public MaxRewardedAd rewardedAd;
	// Failed loads since the last successful one; the retry delay grows with it.
	public int retryAttempt;
	// Purchases the player already owns, as the last successful query answered them.
	public List purchases = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.handler = new MainHandler();
		AdsInitListener listener = new AdsInitListener(this);
		BillingClient billingClient = new BillingClient();
		billingClient.startConnection(new BillingSetupListener(this));
		// The query is issued right after startConnection returns and does not wait for the setup
		// listener to answer.
		billingClient.queryPurchases(listener);
		// The same listener object takes both the purchase result and the SDK start, so both reach
		// this activity.
		AppLovinSdk.getInstance(this).initializeSdk(listener);
	}

	public static void onExistingPurchasesFetched(MainActivity activity, BillingStatus billingResult, List purchases) {
		// On a failing code the earlier list is kept; code 6, for example, only logs.
		if (billingResult.code != BillingStatus.OK) {
			Log.w(activity.TAG, "Purchase query failed: " + billingResult.code);
			return;
		}
		// A copy, so later changes to the caller's list don't reach the stored one.
		activity.purchases = new ArrayList(purchases);
		Log.d(activity.TAG, "Existing purchases: " + purchases.size());
	}

	public static void onAdsInitialized(MainActivity activity, AppLovinSdkConfiguration configuration) {
		activity.rewardedAd = MaxRewardedAd.getInstance(REWARDED_AD_UNIT_ID, activity);
		activity.rewardedAd.setListener(activity);
		activity.rewardedAd.loadAd();
	}

	public static void onRewardedAdRetry(MainActivity activity) {
		// Needs rewardedAd to be set, which holds because only this ad's failure callback
		// schedules the retry.
		activity.rewardedAd.loadAd();
	}

	public static void showRewardedAdOnUi(MainActivity activity) {
		// The ad is null before the SDK starts, and it is not ready while a load is pending or
		// after it has been shown.
		if (activity.rewardedAd != null && activity.rewardedAd.isReady()) {
			activity.rewardedAd.showAd();
		} else {
			Log.d(activity.TAG, "Rewarded ad not ready");
		}
	}

	/**
	 * Called by the game when the player asks for a rewarded ad, from any thread.
	 */
	public void showRewardedAd() {
		runOnUiThread(new ActivityTask(this, 1));
	}

	@Override
	public void onAdLoaded(String adUnitId) {
		// A success resets the count, so the next failure waits 2 seconds again.
		this.retryAttempt = 0;
		Log.d(TAG, "Rewarded ad loaded");
	}

	@Override
	public void onAdLoadFailed(String adUnitId, String error) {
		// Retry after 2^n seconds, n the failed attempts so far, at most 64 seconds.
		this.retryAttempt++;
		// On the third failure in a row the shift is 1 << 3 = 8 s = 8000 ms; from the sixth
		// failure on, min pins the shift at 6.
		long delayMillis = TimeUnit.SECONDS.toMillis(1L << Math.min(6, this.retryAttempt));
		Log.d(TAG, "Rewarded ad failed to load: " + error + "; retrying in " + delayMillis + " ms");
		this.handler.postDelayed(new ActivityTask(this, 0), delayMillis);
	}

	@Override
	public void onAdHidden(String adUnitId) {
		// Loading the next ad as soon as this one closes keeps one ready for the next request.
		this.rewardedAd.loadAd();
	}

	@Override
	public void onUserRewarded(String adUnitId, int amount) {
		Log.d(TAG, "User rewarded: " + amount);
	}
}
