/*
 * Fetches database version and update scripts as raw text through the inherited
 * responseFromURLString; the caller must supply complete URLs or format templates.
 */
package org.ixlatec.seafoodwatch.data.factory;

import org.ixlatec.seafoodwatch.util.Log;

public final class UpgradableDatabaseFactory extends BaseWebServiceFactory {

	private static final String TAG = UpgradableDatabaseFactory.class.getSimpleName();

	public static String retrieveRemoteVersion() {
		final String url = "http://www.recs-host.example/iphoneapi/services/sfwrec/getdataversion";
		return responseFromURLString(url);
	}

	/**
	 * upgradeURL is a format template whose first two placeholders receive oldVersion and then
	 * password, in that order.
	 */
	public static String retrieveUpgradeScript(String oldVersion, String password, String upgradeURL) {
		return responseFromURLString(String.format(upgradeURL, oldVersion, password));
	}

	public static String retrieveTotalDBScript(String oldVersion,String totalDBURL)
	{
		Log.d(TAG, "TOTAL DB URL::"+totalDBURL);
		return responseFromURLString(totalDBURL);
	}

	public static String retrieveDBUpdateScript(String updateDBURL) {
		Log.d(TAG, "UPDTE DB URL::"+updateDBURL);
		return responseFromURLString(updateDBURL);
	}

}
