// Stand-in for Google Play services' GoogleMapOptions: the app sets no option, so it holds none.
package com.google.android.gms.maps;

public final class GoogleMapOptions {

	public GoogleMapOptions() {
	}
}
