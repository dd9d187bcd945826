package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the analytics service's client, which can't be had here: it only logs the
 * session's start and end, and sends nothing.
 */
public class FlurryAgent {
	private static final String LOG_TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.d(LOG_TAG, "session started");
	}

	public static void onEndSession(Context context) {
		Log.d(LOG_TAG, "session ended");
	}
}
