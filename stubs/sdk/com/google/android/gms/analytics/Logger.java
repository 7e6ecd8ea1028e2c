// Stand-in for Google Play services' analytics Logger: only the level setter the app calls.
package com.google.android.gms.analytics;

public interface Logger {

	void setLogLevel(int level);
}
