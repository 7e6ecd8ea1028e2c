// Stand-in for Google Play services' GoogleAnalytics: nothing is dispatched; it hands out
// Trackers that keep the hits they are sent, so a run can read them.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private final Logger logger = new Logger() {
		@Override
		public void setLogLevel(int level) {
		}
	};

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Logger getLogger() {
		return logger;
	}

	public Tracker newTracker(int configResId) {
		return new Tracker();
	}

	public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
	}
}
