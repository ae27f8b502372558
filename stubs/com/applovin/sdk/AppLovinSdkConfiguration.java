// Stand-in for the ads SDK's start-up result; the ads SDK is not served here.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
}
