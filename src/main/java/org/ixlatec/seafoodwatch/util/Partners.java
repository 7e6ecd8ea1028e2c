package org.ixlatec.seafoodwatch.util;

import java.io.Serializable;

import org.ixlatec.seafoodwatch.data.model.Business;

/**
 * A partner business (restaurant or business partner) of the partners web service,
 * with its distance from the searched location. It is a {@link Business}: the screens
 * that follow the find screens (add seafood, location feedback) read it as one.
 */
public class Partners extends Business implements Serializable {

    private String partnerType;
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

    public String getPhone() {
        return getPhoneNumber();
    }

    public void setPhone(String phone) {
        setPhoneNumber(phone);
    }

    public void setDistanceInMiles(double distanceInMiles) {
        setDistanceInMiles((float) distanceInMiles);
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
