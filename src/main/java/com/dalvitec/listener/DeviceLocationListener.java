package com.dalvitec.listener;

import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * The DeviceLocationListener class.
 * Requests (and provides) user updates on location.
 */
public class DeviceLocationListener implements LocationListener {
    
    /** The two minutes in milliseconds. */
    private static final int TWO_MINUTES = 1000 * 60 * 2;
    
    /** The last known location. */
    private static Location LAST_LOCATION = null;
    
    /** The location manager. */
    private LocationManager locationManager;
    
    /** The target method. */
    private Method targetMethod;
    
    /** The target for the targetMethod. */
    private Object target;
    
    /** The check to see if gps is on. */
    private Boolean isAvailable;
    
    /** The lock. */
    private Boolean lock = new Boolean(false);
    
    /** The best provider. */
    private String bestProvider;

    /**
     * Constructor.
     * @param lm The LocationManager.
     * @param callbackTarget The callbackTarget.
     * @param callbackMethod The callbackMethod.
     */
    public DeviceLocationListener(LocationManager lm, Object callbackTarget, Method callbackMethod) {
        locationManager = lm;
        this.isAvailable = false;

        target = callbackTarget;
        targetMethod = callbackMethod;

        // Assign mbest availabble provider.
        final Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);

        // Passing true limits the result to enabled providers, and null means none qualify. When
        // there is none, isAvailable stays false and start does nothing.
        bestProvider = locationManager.getBestProvider(criteria, true);
        if (bestProvider != null) {
            // Check deviceis enabled for provider.
            boolean providerEnabled = locationManager.isProviderEnabled(bestProvider);
            if (providerEnabled) {
                isAvailable = true;
                requestLocationUpdates();
            }
        }
    }

    /**
     * Tries the fine-accuracy provider's cached fix first, then falls back to coarse when that is
     * null. The result is also stored as the shared LAST_LOCATION. Any exception, such as no
     * coarse provider being available, leaves the result null.
     */
    public static Location getLastKnownLocation(LocationManager lm) {
        final Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);

        String bestProvider = lm.getBestProvider(criteria, true);
        Location ret = null;
        if (bestProvider != null) {
            try {
                ret = lm.getLastKnownLocation(bestProvider);

                if (ret == null) {
                    criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                    bestProvider = lm.getBestProvider(criteria, true);
                    ret = lm.getLastKnownLocation(bestProvider);
                }

                LAST_LOCATION = ret;
            } catch (Exception ex) {
            }
        }
        return ret;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.location.LocationListener#onLocationChanged(android.location.Location)
     */
    @Override
    public void onLocationChanged(Location location) {
        // A better fix stops all updates and is delivered to the callback. The lock flag is set
        // before the call, so the timer's onFinish and later fixes do not call back again.
        if (isBetterLocation(location, LAST_LOCATION)) {
            removeUpdates();
            synchronized (lock) {
                if (!lock) {
                    lock = new Boolean(true);
                    LAST_LOCATION = location;
                    try {
                        targetMethod.invoke(target, location);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // A fix that is not better still replaces LAST_LOCATION, so the timer fallback
            // delivers the latest fix rather than the best one.
            LAST_LOCATION = location;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.location.LocationListener#onProviderDisabled(java.lang.String)
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.location.LocationListener#onProviderEnabled(java.lang.String)
     */
    @Override
    public void onProviderEnabled(String provider) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.location.LocationListener#onStatusChanged(java.lang.String, int, android.os.Bundle)
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d(DeviceLocationListener.class.toString(), "\n\nProvider Status Changed: " + provider + ", Status=" + status +
        ", Extras="
        + extras);
    }

    /**
     * Request location updates from the location manager.
     */
    public void requestLocationUpdates() {
        boolean gpsIsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean wifiIsEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (gpsIsEnabled) {
            // A cached fix only seeds an empty LAST_LOCATION, so when both providers are enabled
            // GPS's cached fix takes precedence.
            if (LAST_LOCATION == null) {
                LAST_LOCATION = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            // A minimum time of 0 and a minimum distance of 0 ask for every update the provider
            // produces.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        }

        if (wifiIsEnabled) {
            if (LAST_LOCATION == null) {
                LAST_LOCATION = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        }

        // Fallback timer: 90 seconds, ticking every 10 seconds.
        @SuppressWarnings("unused")
        CountDownTimer timer = new CountDownTimer(90000, 10000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            // After 90000 ms, if no fix was delivered yet, updates are stopped and LAST_LOCATION
            // is delivered, which may still be null. Each call here starts its own timer.
            @Override
            public void onFinish() {
                removeUpdates();
                synchronized (lock) {
                    if (!lock) {
                        lock = new Boolean(true);
                        try {
                            targetMethod.invoke(target, LAST_LOCATION);
                        } catch (Exception e) {
                            Log.d(DeviceLocationListener.class.toString(), e.getLocalizedMessage());
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Determines whether one Location reading is better than the current Location fix.
     * 
     * @param location The new Location that you want to evaluate.
     * @param currentBestLocation The current Location fix, to which you want to compare the new one.
     * 
     * @return true, if is better location
     */
    protected synchronized boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            // A new location is always better than no location.
            return true;
        }

        // Check whether the new location fix is newer or older.
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // TWO_MINUTES is 120000 ms. A delta of 150000 returns true whatever the accuracy, and
        // -150000 returns false.
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;

        // If it's been more than two minutes since the current location, use the new location.
        if (isSignificantlyNewer) {
            return true;
            // If the new location is more than two minutes older, it must be worse.
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate.
        int accuracyDelta = (int)(location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider.
        boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness and accuracy.
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether two providers are the same.
     * 
     * @param provider1 The provider 1.
     * @param provider2 The provider 2.
     * 
     * @return true, if is same provider
     */
    private boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * Removes any updates from the location manager.
     */
    public void removeUpdates() {
        locationManager.removeUpdates(this);
    }

    /**
     * Gets the loc.
     * @return the loc
     */
    public Location getLoc() {
        return LAST_LOCATION;
    }

    /**
     * Starts this instance.
     */
    public void start() {
        if (this.isAvailable) {
            requestLocationUpdates();
        }
    }

    /**
     * Checks if is gPS on.
     * @return the isAvailable
     */
    public Boolean isGPSOn() {
        // Reflects only the provider check made in the constructor and is never updated
        // afterwards.
        return this.isAvailable;
    }
}
