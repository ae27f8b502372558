// Stand-in for the billing library's result type; Play Billing is not served here.
package billing;

public final class BillingStatus {
	public static final int OK = 0;

	public final int code;

	public BillingStatus(int code) {
		this.code = code;
	}
}
