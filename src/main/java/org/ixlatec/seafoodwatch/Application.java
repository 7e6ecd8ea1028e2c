package org.ixlatec.seafoodwatch;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

import org.ixlatec.seafoodwatch.analytics.GAUtils;

public class Application extends android.app.Application
{
    private final String TAG = getClass().getSimpleName();

    // The following section used to track the application GoogleAnalytics usage.
    public static int GENERAL_TRACKER = 0;

    public enum TrackerName
    {
        APP_TRACKER, // Tracker used only in this app.
        GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg: roll-up tracking.
        ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a company.
    }

    // This will hold references to all the trackers created in this application
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    @Override
    public void onCreate()
    {
        // Enable or disable the application for debugging
        GAUtils.setGADebugable(this, getResources().getString(R.string.google_analytics_debugable_check));
    }

    /**
     * Google Analytics tracker
     */
     public synchronized Tracker getTracker(TrackerName trackerId)
     {
         if (!mTrackers.containsKey(trackerId)) {

             GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
             Tracker t = analytics.newTracker(R.xml.analytics);
             GoogleAnalytics.getInstance(this).setLocalDispatchPeriod(15);

             try {
                 final Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(
                         t, Thread.getDefaultUncaughtExceptionHandler(),
                         getApplicationContext());

                 // Make myHandler the new default uncaught exception handler.
                 Thread.setDefaultUncaughtExceptionHandler(myHandler);
             }
             catch (Exception e) {
                 e.printStackTrace();
             }

             mTrackers.put(trackerId, t);

         }
         return mTrackers.get(trackerId);
     }

    ArrayList<String> findListPartners;

    /**
     * Setter
     *
     * @param partnersList
     */
    public void setFindPartnersList(ArrayList<String> partnersList) { findListPartners = partnersList; }

    /**
     * Getter
     *
     * @return
     */
    public ArrayList<String> getFindPartnersList() { return findListPartners;  }
}
