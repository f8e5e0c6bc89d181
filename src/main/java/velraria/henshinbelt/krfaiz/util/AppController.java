/*
 * Builds the analytics tracker lazily on the first call. getTracker is synchronized so that
 * concurrent first calls build it only once, and it returns that same tracker for any TrackerName.
 */
package velraria.henshinbelt.krfaiz.util;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import velraria.henshinbelt.krfaiz.R;

/**
 * The app's Application. It holds the analytics tracker, made once from res/xml/app_tracker.
 */
public class AppController extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	private Tracker mTracker;

	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);
		}
		return mTracker;
	}
}
