package org.ixlatec.seafoodwatch.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import java.util.List;
import java.util.Locale;

/**
 * Looks up the city name of a location through the platform's geocoder, in the background.
 */
public class GeocoderHelper {

	private static final String TAG = GeocoderHelper.class.getSimpleName();

	/**
	 * Fetches the city name of the location and reports it to the callback on the UI thread.
	 * Nothing is reported when no city is found.
	 *
	 * @param context  context of the geocoder
	 * @param location the location to look up
	 * @param callback receives the city name
	 */
	public void fetchCityName(final Context context, final Location location,
			final LocationUtils.GPSLocationCallBack callback) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String cityName = null;
				if (Geocoder.isPresent()) {
					try {
						Geocoder geocoder = new Geocoder(context, Locale.getDefault());
						List<Address> addresses = geocoder.getFromLocation(location.getLatitude(),
								location.getLongitude(), 1);
						if (addresses != null && addresses.size() > 0) {
							cityName = addresses.get(0).getLocality();
						}
					} catch (Exception e) {
						Log.w(TAG, "Geocoder failed: " + e.getMessage());
					}
				}
				return cityName;
			}

			@Override
			protected void onPostExecute(String cityName) {
				Log.d(TAG, "cityName=====" + cityName);
				if (cityName != null) {
					callback.setCurrentLocation(cityName);
				}
			}
		}.execute();
	}
}
