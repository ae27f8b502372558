// Stand-in for the billing library's setup listener; Play Billing is not served here.
package billing;

public interface SetupListener {
	void onBillingSetupFinished(BillingStatus billingResult);
}
