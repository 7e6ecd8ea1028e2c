package org.ixlatec.seafoodwatch.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;

public class GAUtils {

	/**
	 * @param context
	 * @param gaDebugableCheck
	 *            if GADebugable true , Log entries will be shown
	 */
	public static void setGADebugable(Context context, String gaDebugableCheck) {

		if (Boolean.parseBoolean(gaDebugableCheck)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
			// 0 is the most verbose log level
			analytics.getLogger().setLogLevel(0);
		}
	}

	/**
	 * @param content
	 *            string which has spaces
	 * @return string with replacd space with '_'
	 */
	public static String replaceSpace(String content) {
		if (content != null) {
			return content.replace(" ", "_");
		}
		return content;
	}
}
