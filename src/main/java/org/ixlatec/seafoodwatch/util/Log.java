/*
 * Wraps android.util.Log so that every tag gets the package prefix. Each call is dropped unless
 * its level is at or above the fixed LOG_LEVEL threshold, and a dropped call returns 0 instead of
 * the platform's result.
 */
package org.ixlatec.seafoodwatch.util;

/**
 * a wrapper of logging 1. convenient for maintain 2. filtered by "org.ixlatec.seafoodwatch"
 */

public class Log {

	private static final String TAG_PREFIX = "org.ixlatec.seafoodwatch.";
	private static final String TAG_SOP = "org.ixlatec.seafoodwatch" + ".SOP";

	/**
	 * With WARN as the threshold, v, d and i return 0 without logging; only w and e reach the
	 * platform. Setting this to VERBOSE enables every method.
	 */
	private static final int LOG_LEVEL = android.util.Log.WARN;

	public static int v(String tag, String msg) {
		return LOG_LEVEL <= android.util.Log.VERBOSE ? android.util.Log.v(TAG_PREFIX + tag, msg) : 0;
	}

	public static int d(String tag, String msg) {
		return LOG_LEVEL <= android.util.Log.DEBUG ? android.util.Log.d(TAG_PREFIX + tag, msg) : 0;
	}

	public static int d(String msg) {
		// The level is checked here and again inside d(tag, msg), which adds TAG_PREFIX in front
		// of TAG_SOP.
		return LOG_LEVEL <= android.util.Log.DEBUG ? d(TAG_SOP, msg) : 0;
	}

	public static int i(String tag, String msg) {
		return LOG_LEVEL <= android.util.Log.INFO ? android.util.Log.i(TAG_PREFIX + tag, msg) : 0;
	}

	public static int w(String tag, String msg) {
		return LOG_LEVEL <= android.util.Log.WARN ? android.util.Log.w(TAG_PREFIX + tag, msg) : 0;
	}

	public static int w(String tag, Throwable tr) {
		return LOG_LEVEL <= android.util.Log.WARN ? android.util.Log.w(TAG_PREFIX + tag, tr) : 0;
	}

	public static int e(String tag, String msg) {
		return LOG_LEVEL <= android.util.Log.ERROR ? android.util.Log.e(TAG_PREFIX + tag, msg) : 0;
	}
}
