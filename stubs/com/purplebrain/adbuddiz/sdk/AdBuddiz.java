/*
 * Stand-in for the AdBuddiz SDK, which no registry serves. It has only the members that the app
 * calls, shows no ad and logs each call.
 */
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.util.Log;

public class AdBuddiz {
	private static final String TAG = "AdBuddiz";

	public static void setLogLevel(AdBuddizLogLevel level) {
		Log.i(TAG, "setLogLevel " + level);
	}

	public static void setPublisherKey(String publisherKey) {
		Log.i(TAG, "setPublisherKey " + publisherKey);
	}

	public static void cacheAds(Activity activity) {
		Log.i(TAG, "cacheAds");
	}

	/**
	 * This stub only logs here; the real SDK shows a cached ad at this call.
	 */
	public static void showAd(Activity activity) {
		Log.i(TAG, "showAd: no ad in this stand-in");
	}

	public static void onDestroy() {
		Log.i(TAG, "onDestroy");
	}
}
