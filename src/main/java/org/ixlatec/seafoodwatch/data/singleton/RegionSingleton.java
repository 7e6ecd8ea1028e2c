package org.ixlatec.seafoodwatch.data.singleton;

import android.content.Context;

import java.util.ArrayList;

import org.ixlatec.seafoodwatch.data.factory.RegionFactory;
import org.ixlatec.seafoodwatch.data.model.RegionState;

/**
 * Holds the states and their regions of the database.
 */
public class RegionSingleton {

    private static RegionSingleton sharedInstance = null;

    private ArrayList<RegionState> regionStateArray = null;

    private RegionSingleton() {
    }

    /**
     * Gives RegionFactory the context it reads the database with.
     */
    public RegionSingleton(Context ctx) {
        new RegionFactory(ctx);
    }

    public static synchronized RegionSingleton getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new RegionSingleton();
        }
        return sharedInstance;
    }

    /**
     * Returns every state with its region, ordered by state name, read from the database the first time.
     */
    public synchronized ArrayList<RegionState> getRegionStateArray() {
        if (regionStateArray == null) {
            regionStateArray = RegionFactory.retrieveAllRegionStates();
        }
        return regionStateArray;
    }
}
