/*
 * Stand-in for the analytics SDK's AppEventsLogger: an ads/analytics service is not rebuilt here, so
 * activating the app only writes a log line.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

	public static void activateApp(Context context, String applicationId) {
		Log.i("AppEventsLogger", "activateApp " + applicationId + " for " + context.getPackageName());
	}
}
