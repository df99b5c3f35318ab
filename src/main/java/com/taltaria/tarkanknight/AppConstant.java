/*
 * Holds app-wide state shared between screens: preference keys, the notification id, the track
 * file-name and title lists, and the title and file name of the current track. Its helpers read
 * and write boolean and string settings in one private preferences file named after the package.
 * It also asks for storage access when it is missing.
 */
package com.taltaria.tarkanknight;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class AppConstant {

	public static final String REPLAY_CHECKBOX = "replayCheckBox";
	public static final String AUTOPLAYNEXT_CHECKBOX = "autoplayNextCheckBox";
	public static final int not_id = 1;

	/**
	 * Static and shared by every caller, so contents added once are seen everywhere; final fixes
	 * only the list reference, not its contents.
	 */
	public static final List<String> mediaName = new ArrayList<>();
	public static final List<String> mediaTitle = new ArrayList<>();
	public static String play_title, play_url;

	// No purchase exists in this code: nothing in the app sets this.
	public static boolean areAdsRemoved = false;

	private static final String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * Every getter and setter goes through here, so all settings share one file; apply() writes in
	 * the background without blocking the caller.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static boolean getPref(String key, Context context) {
		return prefs(context).getBoolean(key, false);
	}

	public static void putPref(String key, boolean value, Context context) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static String getPrefText(String key, Context context) {
		// A key never written returns this fixed fallback string rather than null, so callers can
		// compare against it without a null check.
		return prefs(context).getString(key, "yeni");
	}

	public static void putPrefText(String key, String value, Context context) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static void verifyStoragePermissions(Activity activity) {
		// Only the write permission is checked; when it is missing, both entries of
		// PERMISSIONS_STORAGE are requested together with request code 1.
		if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			activity.requestPermissions(PERMISSIONS_STORAGE, 1);
		}
	}
}
