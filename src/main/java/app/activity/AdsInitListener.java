/*
 * Forwards two callbacks to static MainActivity handlers: the fetched existing purchases from
 * billing, and the ad SDK finishing initialization. Each call passes along the activity given at
 * construction, so the handler knows which instance to act on.
 */
package app.activity;

import billing.BillingStatus;
import billing.PurchasesListener;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.builderment.idle.MainActivity;

import java.util.List;

public final class AdsInitListener implements PurchasesListener, AppLovinSdk.SdkInitializationListener {
	public final MainActivity activity;

	public AdsInitListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPurchasesResult(BillingStatus billingResult, List purchases) {
		MainActivity.onExistingPurchasesFetched(activity, billingResult, purchases);
	}

	@Override
	public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
		MainActivity.onAdsInitialized(activity, configuration);
	}

}
