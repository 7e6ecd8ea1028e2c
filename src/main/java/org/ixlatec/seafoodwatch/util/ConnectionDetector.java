package org.ixlatec.seafoodwatch.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public class ConnectionDetector {

	private Context mContext;

	public ConnectionDetector(Context context) {
		this.mContext = context;
	}

	/**
	 * @return true if the active network is connected
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				return info.isConnected();
			}
		}
		return false;
	}
}
