// Stand-in for the billing library's purchase query listener; Play Billing is not served here.
package billing;

import java.util.List;

public interface PurchasesListener {
	void onPurchasesResult(BillingStatus billingResult, List purchases);
}
