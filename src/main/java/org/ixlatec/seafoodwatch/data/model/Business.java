/*
 * Holds one business record: address, phone number, location, distance in miles, compass bearing,
 * recent, partner and pending flags, a report count and a category string, each behind a get/set
 * pair that stores or returns the value as given with no checks. The id and title come from
 * BaseIdTitleObject, and toString returns that title. Fields with no setter call keep Java
 * defaults: null for objects, false for flags, zero for the count and distance.
 */
package org.ixlatec.seafoodwatch.data.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * <p>
 * Model layer representation of a sustainable seafood web service
 * <code>Business</code> object.
 */
public class Business extends BaseIdTitleObject implements Serializable, Parcelable {

    private String compassBearing;
    private Address address;
    private String phoneNumber;
    private boolean isRecent;
    private boolean isPartner;
    private boolean isPending;
    /**
     * Stored exactly as the setter receives it; nothing in this class computes it from location.
     */
    private float distanceInMiles;
    private int reportCount;
    /**
     * Kept as one comma-separated string; this class never splits it into separate categories.
     */
    private String categoryCSV;
    /**
     * The setter keeps the reference it is given, so later changes to that Location object show
     * through getLocation.
     */
    private Location location;
    public static final int LOAD_MORE = -9999999;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public boolean isRecent() {
        return isRecent;
    }

    public void setRecent(boolean recent) {
        this.isRecent = recent;
    }

    public boolean isPartner() {
        return isPartner;
    }

    public void setPartner(boolean partner) {
        this.isPartner = partner;
    }

    public boolean isPending() {
        return isPending;
    }

    public void setPending(boolean pending) {
        this.isPending = pending;
    }

    public int getReportCount() {
        return reportCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public String getCategoryCSV() {
        return categoryCSV;
    }

    public void setCategoryCSV(String categoryCSV) {
        this.categoryCSV = categoryCSV;
    }

    public float getDistanceInMiles() {
        return distanceInMiles;
    }

    public void setDistanceInMiles(float distanceInMiles) {
        this.distanceInMiles = distanceInMiles;
    }

    public String getCompassBearing() {
        return compassBearing;
    }

    public void setCompassBearing(String compassBearing) {
        this.compassBearing = compassBearing;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

    /**
     * Returns the business title.
     */
    @Override
    public String toString() {
        // Returns the inherited title as it stands, so string concatenation or any other text
        // conversion of a Business yields its title.
        return title;
    }

    // #########################################################################
    // ## Parcelable methods
    // #########################################################################

    @Override
    public int describeContents() {
        // Zero tells the Parcelable contract that the flattened form holds no file descriptors or
        // other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

}
