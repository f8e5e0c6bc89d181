package velraria.henshinbelt.krfaiz.util;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsRequest {

	/**
	 * Throws ClassCastException unless the Application is an AppController. A null name is sent as
	 * the screen name "null".
	 */
	public static void setRequestAnalytics(Activity activity, String nama_tracker) {
		
		// Obtain the shared Tracker instance.
		AppController application = (AppController) activity.getApplication();
		Tracker mTracker = application.getTracker(AppController.TrackerName.APP_TRACKER);
		// Set screen name.
		mTracker.setScreenName(String.valueOf(nama_tracker));
		// Send a screen view.
		mTracker.send(new HitBuilders.AppViewBuilder().build());
		// Enable advertising ID collection.
		mTracker.enableAdvertisingIdCollection(true);
	}

}
