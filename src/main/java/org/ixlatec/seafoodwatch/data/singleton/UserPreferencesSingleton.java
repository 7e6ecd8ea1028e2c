package org.ixlatec.seafoodwatch.data.singleton;

import android.location.Location;

import java.util.ArrayList;

import org.ixlatec.seafoodwatch.data.model.Business;
import org.ixlatec.seafoodwatch.data.model.UserPreferences;
import org.ixlatec.seafoodwatch.util.Partners;

/**
 * Holds, for the whole app, the user preferences, the last known location and
 * the state of the find seafood search.
 */
public class UserPreferencesSingleton {

    private static UserPreferencesSingleton sharedInstance = null;

    private UserPreferences userPreferences;
    private Location location;
    private Business business;
    private String findSearchKeyword;
    private ArrayList<Partners> findBusinessList;
    private String findSearchType;
    private String bpImageStatus;
    private String rpImageStatus;

    private UserPreferencesSingleton() {
    }

    public static synchronized UserPreferencesSingleton getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new UserPreferencesSingleton();
        }
        return sharedInstance;
    }

    /**
     * The user preferences; null until they are loaded from the shared preferences.
     */
    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    public void setUserPreferences(UserPreferences userPreferences) {
        this.userPreferences = userPreferences;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Business getBusiness() {
        return business;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }

    public String getFindSearchKeyword() {
        return findSearchKeyword;
    }

    public void setFindSearchKeyword(String findSearchKeyword) {
        this.findSearchKeyword = findSearchKeyword;
    }

    public ArrayList<Partners> getFindBusinessList() {
        return findBusinessList;
    }

    public void setFindBusinessList(ArrayList<Partners> findBusinessList) {
        this.findBusinessList = findBusinessList;
    }

    public String getFindSearchType() {
        return findSearchType;
    }

    public void setFindSearchType(String findSearchType) {
        this.findSearchType = findSearchType;
    }

    /**
     * The state of the business partner filter button ("bp_selected" or "bp_unselected").
     */
    public String getBPImageStatus() {
        return bpImageStatus;
    }

    public void setBPImageStatus(String bpImageStatus) {
        this.bpImageStatus = bpImageStatus;
    }

    /**
     * The state of the restaurant partner filter button ("rp_selected" or "rp_unselected").
     */
    public String getRPImageStatus() {
        return rpImageStatus;
    }

    public void setRPImageStatus(String rpImageStatus) {
        this.rpImageStatus = rpImageStatus;
    }
}
