/*
 * Runs MainActivity under Robolectric against the billing and ads stubs, and checks it through the
 * log lines it writes under the tag MainActivity. Each test launches the activity from the
 * package's launcher intent and runs setup(), so the stubs have already answered billing setup,
 * the purchase query and the first ad load before the test body runs. Tests that need an unloaded
 * ad replace rewardedAd with a fresh instance and attach the activity as its listener again. The
 * retry test advances the main looper's clock to time the delayed reload.
 */
package com.builderment.idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import app.activity.AdsInitListener;

import billing.BillingStatus;

import com.applovin.mediation.ads.MaxRewardedAd;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	@Before
	public void start() throws Exception {
		// Started as Android starts an app: the manifest's launcher activity.
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// The cast fails if the manifest's launcher activity is anything other than MainActivity.
		activity = (MainActivity) Robolectric.buildActivity(type, launch).setup().get();
	}

	private List<String> log() {
		// Keeps only the messages, in log order, so the asserts compare the exact sequence.
		return ShadowLog.getLogsForTag("MainActivity").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void startConnectsBillingFetchesPurchasesAndLoadsAd() {
		assertEquals(Arrays.asList("Billing setup finished: 0", "Existing purchases: 0", "Rewarded ad loaded"), log());
		assertTrue(activity.purchases.isEmpty());
		assertTrue(activity.rewardedAd.isReady());
	}

	@Test
	public void keepsFetchedPurchasesOnlyWhenQuerySucceeds() {
		AdsInitListener listener = new AdsInitListener(activity);
		listener.onPurchasesResult(new BillingStatus(BillingStatus.OK), Arrays.asList("remove_ads"));
		assertEquals(Arrays.asList("remove_ads"), activity.purchases);

		activity.purchases.clear();
		// Any non-OK code takes the failure path; the list cleared above must stay empty.
		listener.onPurchasesResult(new BillingStatus(6), Arrays.asList("coins"));
		assertTrue(activity.purchases.isEmpty());
		assertTrue(log().contains("Purchase query failed: 6"));
	}

	@Test
	public void showRewardedAdShowsReadyAdAndLoadsTheNext() {
		ShadowLog.clear();
		activity.showRewardedAd();
		// The stub's showAd rewards 1 and then closes the ad, and onAdHidden reloads it at once.
		assertEquals(Arrays.asList("User rewarded: 1", "Rewarded ad loaded"), log());
		assertTrue(activity.rewardedAd.isReady());
	}

	@Test
	public void showRewardedAdLogsWhenNoneIsReady() {
		activity.rewardedAd = MaxRewardedAd.getInstance(MainActivity.REWARDED_AD_UNIT_ID, activity);
		activity.rewardedAd.setListener(activity);
		ShadowLog.clear();
		activity.showRewardedAd();
		assertEquals(Arrays.asList("Rewarded ad not ready"), log());
	}

	@Test
	public void failedLoadRetriesAfterGrowingDelay() {
		activity.rewardedAd = MaxRewardedAd.getInstance(MainActivity.REWARDED_AD_UNIT_ID, activity);
		activity.rewardedAd.setListener(activity);
		activity.onAdLoadFailed(MainActivity.REWARDED_AD_UNIT_ID, "no fill");
		assertEquals(1, activity.retryAttempt);

		// The first failure waits 1 << 1 = 2 s: at 1999 ms the reload has not run, and one more
		// millisecond runs it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
		assertFalse(activity.rewardedAd.isReady());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(activity.rewardedAd.isReady());
		// The stub's reload succeeds, and onAdLoaded resets the counter.
		assertEquals(0, activity.retryAttempt);
	}
}
