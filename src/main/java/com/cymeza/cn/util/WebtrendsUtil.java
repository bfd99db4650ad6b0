package com.cymeza.cn.util;

import android.util.Log;

/**
 * Stand-in for the screen-view analytics of the original app, which are not rebuilt: it only logs
 * each screen view.
 */
public class WebtrendsUtil {

	private static final String TAG = WebtrendsUtil.class.getSimpleName();

	public static void onInstanceScreenView(String app, String page) {
		Log.i(TAG, app + ": " + page);
	}
}
