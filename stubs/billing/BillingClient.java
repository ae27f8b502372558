// Stand-in for the billing client; Play Billing and its store are not served here. It answers
// unpaid: setup finishes OK, and the purchase query answers OK with no purchases.
package billing;

import java.util.ArrayList;

public final class BillingClient {
	public void startConnection(SetupListener listener) {
		listener.onBillingSetupFinished(new BillingStatus(BillingStatus.OK));
	}

	public void queryPurchases(PurchasesListener listener) {
		listener.onPurchasesResult(new BillingStatus(BillingStatus.OK), new ArrayList());
	}
}
