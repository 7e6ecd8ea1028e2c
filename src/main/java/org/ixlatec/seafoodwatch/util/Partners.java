package org.ixlatec.seafoodwatch.util;

import android.location.Location;

import java.io.Serializable;

import org.ixlatec.seafoodwatch.data.model.Address;
import org.ixlatec.seafoodwatch.data.model.BaseIdTitleObject;

/**
 * A partner business (restaurant or business partner) of the partners web service,
 * with its distance from the searched location.
 */
public class Partners extends BaseIdTitleObject implements Serializable {

    private String partnerType;
    private Address address;
    private String phone;
    private Location location;
    private double distanceInMiles;
    private double searchLocationLatitude;
    private double searchLocationLongitude;

    /**
     * {@link PartnersConstants#RESTAURANT_PARTNER} or {@link PartnersConstants#BUSINESS_PARTNER}.
     */
    public String getPartnerType() {
        return partnerType;
    }

    public void setPartnerType(String partnerType) {
        this.partnerType = partnerType;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public double getDistanceInMiles() {
        return distanceInMiles;
    }

    public void setDistanceInMiles(double distanceInMiles) {
        this.distanceInMiles = distanceInMiles;
    }

    public double getSearchLocationLatitude() {
        return searchLocationLatitude;
    }

    public void setSearchLocationLatitude(double searchLocationLatitude) {
        this.searchLocationLatitude = searchLocationLatitude;
    }

    public double getSearchLocationLongitude() {
        return searchLocationLongitude;
    }

    public void setSearchLocationLongitude(double searchLocationLongitude) {
        this.searchLocationLongitude = searchLocationLongitude;
    }
}
