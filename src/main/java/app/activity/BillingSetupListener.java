/*
 * Receives the billing setup result and logs its code under the activity's TAG; nothing else
 * changes. The activity is held only to reach that tag.
 */
package app.activity;

import android.util.Log;

import billing.BillingStatus;
import billing.SetupListener;

import com.builderment.idle.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class BillingSetupListener implements SetupListener {
	public final MainActivity activity;

	public BillingSetupListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onBillingSetupFinished(BillingStatus billingResult) {
		// A null result throws here, before anything is logged.
		Intrinsics.checkNotNullParameter(billingResult, "billingResult");

		// Log the result for debugging.
		Log.d(activity.TAG, "Billing setup finished: " + billingResult.code);
	}
}
