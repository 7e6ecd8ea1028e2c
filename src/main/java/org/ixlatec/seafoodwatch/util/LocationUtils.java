/*
 * Offers a connectivity check that delegates to ConnectionDetector, and a location prompt whose OK
 * button passes control back to the caller through the nested GPSLocationCallBack.
 * isInternetAvailable is static, but displayLocationDialog needs an instance.
 */
package org.ixlatec.seafoodwatch.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.ixlatec.seafoodwatch.R;

public class LocationUtils {

	public static Boolean isInternetAvailable(Context mCtx) {
		ConnectionDetector cd = new ConnectionDetector(mCtx);
		Boolean isInternetPresent = cd.isConnectingToInternet();
       return isInternetPresent;
	}
	
	public void displayLocationDialog(Context ctx, final GPSLocationCallBack gpLocationCallBack){
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle("");
		builder.setMessage(R.string.location_alert_message);
		// The positive button is labeled Don't Allow and has no listener, so it only closes the
		// dialog. The OK choice is on the negative button and is the only path here to
		// showLocationAlert.
		builder.setPositiveButton("Don't Allow", null);
		builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	gpLocationCallBack.showLocationAlert();
            }
        });
		builder.show();
	}
	
	public interface GPSLocationCallBack {
        public void showLocationAlert();
        public void setCurrentLocation(String address);
    }
}
