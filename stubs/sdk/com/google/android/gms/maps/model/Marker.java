// Stand-in for Google Play services' Marker: a marker on the stand-in GoogleMap, with a unique
// id ("m0", "m1", ... as the real ones) and the options it was added with.
package com.google.android.gms.maps.model;

public final class Marker {

	private final String id;
	private final LatLng position;
	private final String title;

	/** Made by the stand-in GoogleMap only. */
	public Marker(String id, MarkerOptions options) {
		this.id = id;
		this.position = options.position;
		this.title = options.title;
	}

	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
