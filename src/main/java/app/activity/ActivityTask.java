/*
 * Wraps a MainActivity call as a Runnable so it can be posted or scheduled; the kind fixed at
 * construction picks which static call each run makes.
 */
package app.activity;

import com.builderment.idle.MainActivity;

// Runs one of two MainActivity actions, selected by kind.
public final class ActivityTask implements Runnable {
	public final int kind;
	public final MainActivity activity;

	public ActivityTask(MainActivity mainActivity, int kind) {
		this.kind = kind;
		activity = mainActivity;
	}

	@Override
	public void run() {
		switch (kind) {
			case 0: {
				MainActivity.onRewardedAdRetry(activity);
				break;
			}
			// Any kind other than 0 shows the rewarded ad, so only 0 selects the retry.
			default: {
				MainActivity.showRewardedAdOnUi(activity);
			}
		}
	}
}
