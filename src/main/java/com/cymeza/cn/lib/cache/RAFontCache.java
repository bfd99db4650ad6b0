package com.cymeza.cn.lib.cache;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Hashtable;
import java.util.List;

/**
 * Process-wide caches keyed by asset name or resource id. Entries live until clear() and are
 * shared by every caller; a cached view only within its activity.
 */
public class RAFontCache {

	static final Hashtable<String, Typeface> cacheFont = new Hashtable<String, Typeface>();
	static final Hashtable<Integer, Drawable> cacheDrawable = new Hashtable<Integer, Drawable>();
	static final Hashtable<Integer, String[]> cacheString = new Hashtable<Integer, String[]>();
	static final Hashtable<Integer, View> cacheView = new Hashtable<Integer, View>();

	private RAFontCache() {

	}

	public static void enableStrictMode(Class<?> className) {
		if (hasGingerbread()) {
			StrictMode.ThreadPolicy.Builder threadPolicyBuilder = new StrictMode.ThreadPolicy.Builder()
					.detectAll().penaltyLog();
			StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder()
					.detectAll().penaltyLog();

			if (hasHoneycomb()) {
				threadPolicyBuilder.penaltyFlashScreen();
				// Logs a violation when more than one instance of className exists.
				vmPolicyBuilder.setClassInstanceLimit(className, 1);
			}
			StrictMode.setThreadPolicy(threadPolicyBuilder.build());
			StrictMode.setVmPolicy(vmPolicyBuilder.build());
		}
	}

	public static Typeface getFont(Context context, String name) {
		synchronized (cacheFont) {

			// A failed load returns null and caches nothing, so the next call tries again.
			if (!cacheFont.containsKey(name)) {
				try {
					cacheFont.put(name, Typeface.createFromAsset(
							context.getAssets(), name));
				} catch (Exception e) {
					return null;
				}
			}
			return cacheFont.get(name);
		}
	}

	public static Drawable getDrawable(Context context, int id) {
		synchronized (cacheDrawable) {

			if (!cacheDrawable.containsKey(id)) {
				try {
					cacheDrawable.put(id, context.getResources().getDrawable(id));
				} catch (Exception e) {
					return null;
				}
			}
			return cacheDrawable.get(id);
		}
	}

	public static String[] getStrings(Context context, int id) {
		synchronized (cacheString) {

			if (!cacheString.containsKey(id)) {
				try {
					cacheString.put(id, context.getResources().getStringArray(id));
				} catch (Exception e) {
					return null;
				}
			}
			return cacheString.get(id);
		}
	}

	public static View getViews(Context context, int id) {
		// The context must be an Activity or this cast throws. A child activity inflates through
		// its parent. Every call for an id from the same activity gets the same View instance, so
		// it can only have one parent at a time; another activity gets a new one in its place.
		Activity act = (Activity) context;
		if (act.getParent() != null)
			act = act.getParent();

		synchronized (cacheView) {
			if (!cacheView.containsKey(id) || cacheView.get(id).getContext() != act) {
				try {
					cacheView.put(id, LayoutInflater.from(act).inflate(id, null));
				} catch (Exception e) {
					return null;
				}
			}
			return cacheView.get(id);
		}
	}

	public static boolean hasFroyo() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static void clear() {
		// cacheView is not cleared here, so cached views outlive this call.
		cacheString.clear();
		cacheFont.clear();
		cacheDrawable.clear();		
	}

	public static boolean isServiceRunning(Context context,
			String serviceClassName) {
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service. Class names are compared ignoring
		// case.
		final List<ActivityManager.RunningServiceInfo> services = activityManager
				.getRunningServices(Integer.MAX_VALUE);

		for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
			if (serviceClassName.equalsIgnoreCase(runningServiceInfo.service
					.getClassName())) {
				return true;
			}
		}
		return false;
	}

}
