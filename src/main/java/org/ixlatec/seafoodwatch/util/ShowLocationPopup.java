/*
 * Resolves the device's current location from the network provider and hands it to GeocoderHelper
 * along with the callback given to the constructor. gettingLocationData first checks connectivity
 * and that the network provider is on, and otherwise shows an OK-only dialog. When both checks
 * pass it starts a new FetchCordinates task. That task's onPreExecute reuses a network fix under
 * 60 seconds old, or else registers VeggsterLocationListener for live updates. The listener
 * buffers fixes, picks the most accurate one once THRESHOLD fixes have arrived, geocodes it, then
 * resets and unregisters itself. The outer instance's fields (mLocationManager, locBuffer,
 * counter, progDailog) are shared by the nested classes.
 */
package org.ixlatec.seafoodwatch.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ShowLocationPopup implements LocationListener {

	

    private WeakReference<Context> mCtx;
	public LocationManager mLocationManager;
    
	private AlertDialog.Builder adb;
	
	public static final String TAG = ShowLocationPopup.class.getSimpleName();
	

	/**
	 * With a value of 1, the first update takes counter from 0 to 1, equal to this, so a single
	 * fix triggers geocoding.
	 */
	private static final int THRESHOLD = 1;

	/**
	 * Counts the fixes received since the last selection; it is reset to 0 after each geocode.
	 */
	private int counter = 0;

	/**
	 * Set to true when a fresh last-known fix was used, which skips requesting live updates.
	 */
	private boolean NETWORK_LAST_KNOWN_STATUS = false;

	public FetchCordinates.VeggsterLocationListener mVeggsterLocationListener;

	/**
	 * Created on the first update and cleared after each selection, so it only ever holds the
	 * fixes of the current round.
	 */
	private ArrayList<Location> locBuffer;
	
	private  Boolean isGPS = false;
	
	public AlertDialog.Builder adbNetworkAvailable1;
	
	/**
	 * Static, so the most recently chosen fix is shared by every instance.
	 */
	public static Location tempLoc;
    
	int cheker = 0;
	
	boolean isrefresh = false;
	/**
	 * If a caller has set and shown this dialog, it is dismissed once a location has been passed
	 * to geocoding.
	 */
	public ProgressDialog progDailog = null;
	
	Context activity;
	
	public boolean isPressedGeolocationOkButton = false,isGeoLocation,isGeoLocationChecking,isNewProperty;
	  LocationUtils.GPSLocationCallBack gpsLocationCallBack;

  /**
   * The callback is passed straight through to GeocoderHelper.fetchCityName when a location is
   * resolved.
   */
  public ShowLocationPopup(Context ctx,LocationUtils.GPSLocationCallBack gpsLocationCallBack) {
	this.activity = ctx;
	this.gpsLocationCallBack=gpsLocationCallBack;
  }

  /**
   * Builds and shows a dialog with the given message; the OK listener adds nothing to the default
   * dismissal on click.
   */
  public void noNetworkPopoup(String string){
		adbNetworkAvailable1 = new AlertDialog.Builder(activity);
		adbNetworkAvailable1.setMessage(string);
		
		
		adbNetworkAvailable1.setPositiveButton("Ok",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
						
				}
			});
		adbNetworkAvailable1.show();
  }
  
  public void showCurrentLocation(boolean isrefresh) {
		// A fresh task is created on every call because an AsyncTask instance can execute only
		// once; the flag is not read here.
		new FetchCordinates().execute();
	
	}
  
  /**
   * Both an active network and an enabled network location provider are required, because
   * onPreExecute reads and requests only NETWORK_PROVIDER.
   */
  public void gettingLocationData(boolean isRefresh) {
		if (isConnected(activity)) {
			LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
			if(manager.isProviderEnabled( LocationManager.NETWORK_PROVIDER )){
				this.isrefresh=isRefresh;
		      showCurrentLocation(isrefresh);
			}else{
				noNetworkPopoup("Go to your device settings and enable the location access.");
			}
	} else {
		if(!LocationUtils.isInternetAvailable(activity)){
			noNetworkPopoup("You need a network connection to use this application. Please turn on mobile network or Wi-Fi in Settings");
		}else{
			noNetworkPopoup("You need a network connection to use this application. Please turn on mobile network or Wi-Fi in Settings");
		}
		
	}
}

	public class FetchCordinates extends AsyncTask<String, Void, String> {

		public double lati = 0.0, longi = 0.0;
		private boolean isGettingdata = false;
		/**
		 * Self-reference used by onCancelled to cancel this task.
		 */
		FetchCordinates fetchCordinates = this;

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread, which has a Looper, so requestLocationUpdates
			// can be called here without naming one.
			isGPS = displayGpsStatus();
			mVeggsterLocationListener = new VeggsterLocationListener();
			
			mLocationManager = (LocationManager) 
				activity.getSystemService(Context.LOCATION_SERVICE);
			
			NETWORK_LAST_KNOWN_STATUS = false;
			Location loc1 = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if(loc1!=null){
				
						// Freshness check: for example, a fix 45,000 ms old is geocoded directly,
						// while one 90,000 ms old falls through to live updates.
						if ((System.currentTimeMillis() - loc1.getTime()) < 60000) {
							
							geoCoderLogic(activity,loc1);

							NETWORK_LAST_KNOWN_STATUS = true;
						} else {
							NETWORK_LAST_KNOWN_STATUS = false;
						}
			}
			
			if(!NETWORK_LAST_KNOWN_STATUS){
				// A minimum time and distance of 0 ask for updates as often as the provider gives
				// them; the listener removes itself after THRESHOLD fixes.
				mLocationManager.requestLocationUpdates(
					  LocationManager.NETWORK_PROVIDER, 0, 0,
					  mVeggsterLocationListener);
  		}
	}

		@Override
		protected void onPostExecute(String result) {
			if (isGettingdata) {
				isGettingdata = false;
			}

		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			 try {
				 fetchCordinates.cancel( true );
			 	} catch ( Exception e ) {
				e.printStackTrace();
			 }
		}
		
	    @Override
		protected String doInBackground(String... params) {
	    	if (isGettingdata) {
	    		if (progDailog != null && progDailog.isShowing()) {
	    			progDailog.dismiss();
	    		}

				isGettingdata = false;
			}
			return null;
		}

		/**
		 * Returns the fix with the smallest getAccuracy radius, and null for an empty buffer. Only
		 * a strictly smaller value replaces the current best, so ties keep the earlier fix; for
		 * accuracies 20, 15, 15, 30 the first 15 is returned.
		 */
		public Location getBestLocationByAccuracy(ArrayList<Location> buffer) {
			Location accurateLoc = null;
			int counter = 0;
			float bestAccuracy = 0f;

			for (Location loc : buffer) {
				if (counter == 0) {
					counter++;

					bestAccuracy = loc.getAccuracy();
					accurateLoc = loc;
				} else {
					if (bestAccuracy <= loc.getAccuracy()) {

					} else {
						bestAccuracy = loc.getAccuracy();
						accurateLoc = loc;
					}
				}
			}

			return accurateLoc;
		}
		
		/**
		 * @param cont
		 * @param loc
		 */
		private void geoCoderLogic(Context cont,Location loc) {
			// Connectivity is checked again because the fix may arrive later from the listener; a
			// missing connection and a null location both show the network dialog. isGettingdata
			// is set to true on every branch, and any exception is printed.
			cheker = 0;
			try{
                     if(isConnected(activity.getApplicationContext())){	
                    	 cheker++;
							if (loc != null) {
							Log.i(TAG,
									"loc.getLatitude()loc.getLatitude()loc.getLatitude()loc.getLatitude()"
											+ loc.getLatitude());
							Log.i(TAG,
									"loc.getLatitude()loc.lonmgngggggggg()loc.getLatitude()loc.getLatitude()"
											+ loc.getLongitude());

							String lat = "" + loc.getLatitude();
							String lon = "" + loc.getLongitude();
							try {
								GeocoderHelper geocoderHelper = new GeocoderHelper();
								// The city lookup and the delivery to gpsLocationCallBack happen
								// inside GeocoderHelper; a failure there is caught so the dialog
								// handling below still runs.
								geocoderHelper.fetchCityName(activity, loc,gpsLocationCallBack);
				           
							} catch (Exception e) {
								e.printStackTrace();	
							}
							Log.i(TAG, lon
									+ "latLongJsonlatLongJsonlatLongJsonlatLongJsonlatLongJsonlatLongJsonlatLongJsonlatLongJsonlatLongJson"
									+ lat);

							isGettingdata = true;
							if (progDailog != null && progDailog.isShowing()) {
								if (activity != null && activity.getApplicationContext() != null) {
									progDailog.dismiss();
								}
							}
						}else{
							isGettingdata = true;
							noNetworkPopoup("You need a network connection to use this application. Please turn on mobile network or Wi-Fi in Settings");
						}
                     }else{					
								isGettingdata = true;
								noNetworkPopoup("You need a network connection to use this application. Please turn on mobile network or Wi-Fi in Settings");
                     }
				
			}catch (Exception e) {
				e.printStackTrace();
		}
  }

  /**
   * Listener registered in onPreExecute. It accumulates fixes into the outer locBuffer until
   * counter reaches THRESHOLD.
   */
  public class VeggsterLocationListener implements LocationListener {

		public boolean isVeggsterLocationListenerCalled = false;
		
		@Override
		public void onLocationChanged(Location location) {
			if (locBuffer == null) {
				locBuffer = new ArrayList<Location>();
			}
		
			
			locBuffer.add(location);
			 counter++;
		    
			if (counter == THRESHOLD) {
				
				tempLoc = getBestLocationByAccuracy(locBuffer);

				geoCoderLogic(activity, tempLoc);

				counter = 0;
				locBuffer.clear();
				if(progDailog !=null && progDailog.isShowing()){
					progDailog.dismiss();
				}
			    // Unregistering the same listener object that onPreExecute registered stops
			    // further callbacks until a new task runs.
			    mLocationManager.removeUpdates(mVeggsterLocationListener);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			Log.i("OnProviderDisabled", "OnProviderDisabled");
		}

		@Override
		public void onProviderEnabled(String provider) {
			Log.i("onProviderEnabled", "onProviderEnabled");
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.i("onStatusChanged", "onStatusChanged");
		}
  		

	}
	}


   /**
   * method for checking the status of the gps
   * 
   * */
  private Boolean displayGpsStatus() {
		// The result is stored in isGPS by onPreExecute; only the GPS provider setting is read.
		boolean isEnabled =Settings.Secure.isLocationProviderEnabled(activity.getContentResolver(),LocationManager.GPS_PROVIDER);
		 
		return isEnabled;
  }


  /**
   * Location updates in this class are registered with the inner VeggsterLocationListener, so
   * these outer callbacks do nothing.
   */
  @Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	/**
	 * Returns true if any network reported by getAllNetworkInfo is CONNECTED, and otherwise falls
	 * back to the WiMax network's state. Any exception is logged and the method returns false.
	 */
	public static boolean isConnected(Context context) {

		try {
			ConnectivityManager info = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			boolean isConnected = false;

			if (info != null) {
				NetworkInfo[] netInfo = info.getAllNetworkInfo();
				if (netInfo != null) {

	               for (int i = 0; i < netInfo.length; i++) {

					if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {

						isConnected = true;

					    }
					}

				  }
				}

			if (!isConnected) {

        		// WiMax check

			     @SuppressWarnings("deprecation")
				final NetworkInfo wimaxNetwork = info
					.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
			     if (wimaxNetwork != null && wimaxNetwork.isConnected()) {
				 isConnected = true;
    			    }
    		      }
  		 return isConnected;
	}
		catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return false;

	}

	
	

}
