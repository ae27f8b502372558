// Stand-in for the ads SDK's rewarded ad; the ads SDK is not served here and has no ad network
// behind it. It loads at once, and showing it rewards the user and closes it at once.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxRewardedAdListener;

public final class MaxRewardedAd {
	private final String adUnitId;
	private MaxRewardedAdListener listener;
	private boolean ready;

	private MaxRewardedAd(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Always a new, unloaded ad here; AppLovin's returns one shared instance per ad unit.
	 */
	public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
		return new MaxRewardedAd(adUnitId);
	}

	public void setListener(MaxRewardedAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		ready = true;
		listener.onAdLoaded(adUnitId);
	}

	public boolean isReady() {
		return ready;
	}

	public void showAd() {
		ready = false;
		listener.onUserRewarded(adUnitId, 1);
		listener.onAdHidden(adUnitId);
	}
}
