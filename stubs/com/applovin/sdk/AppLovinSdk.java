// Stand-in for the ads SDK; it is not served here and has no ad network behind it. It starts at
// once.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
	public interface SdkInitializationListener {
		void onSdkInitialized(AppLovinSdkConfiguration configuration);
	}

	/**
	 * New each call, unlike AppLovin's single shared instance.
	 */
	public static AppLovinSdk getInstance(Context context) {
		return new AppLovinSdk();
	}

	public void initializeSdk(SdkInitializationListener listener) {
		listener.onSdkInitialized(new AppLovinSdkConfiguration());
	}
}
