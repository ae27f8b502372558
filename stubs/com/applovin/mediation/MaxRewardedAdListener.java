// Stand-in for the ads SDK's rewarded ad listener; the ads SDK is not served here.
package com.applovin.mediation;

public interface MaxRewardedAdListener {
	void onAdLoaded(String adUnitId);

	void onAdLoadFailed(String adUnitId, String error);

	void onAdHidden(String adUnitId);

	void onUserRewarded(String adUnitId, int amount);
}
