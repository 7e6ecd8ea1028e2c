/*
 * Gathers one submission's business, date, status flags, fish details and contact data into a
 * single object filled field by field through setters; no setter checks or converts its argument.
 */
package org.ixlatec.seafoodwatch.data.model;

import android.location.Location;

import java.util.Date;

/**
 * A recommendation the user submitted for a business.
 */
public class UserHistory {

    private int businessId;
    private String businessTitle;
    /**
     * The Date and Location objects are stored by reference, so a caller that later mutates its
     * instance changes what this object holds.
     */
    private Date date;
    private boolean isPartner;
    private boolean isPending;
    private int recId;
    private FishInformation fishInformation;
    /**
     * UserHistoryJSON carries address, city, state and zip as separate strings and the position as
     * lat/lon doubles, but this class holds them as one Address and one Location.
     */
    private Address address;
    private String phoneNumber;
    private Location location;

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setBusinessTitle(String businessTitle) {
        this.businessTitle = businessTitle;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setPartner(boolean partner) {
        this.isPartner = partner;
    }

    public void setPending(boolean pending) {
        this.isPending = pending;
    }

    public void setRecId(int recId) {
        this.recId = recId;
    }

    public void setFishInformation(FishInformation fishInformation) {
        this.fishInformation = fishInformation;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
