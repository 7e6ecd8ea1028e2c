/*
 * Holds a street line, city, state and zip code as plain strings, each null until set. Being
 * Serializable, it can be written by Java serialization along with an object that holds it.
 */
package org.ixlatec.seafoodwatch.data.model;

import java.io.Serializable;

/**
 * Postal address of a business or partner.
 */
public class Address implements Serializable {

    private String streetAddress1;
    private String city;
    private String state;
    private String zipCode;

    public String getStreetAddress1() {
        return streetAddress1;
    }

    public void setStreetAddress1(String streetAddress1) {
        this.streetAddress1 = streetAddress1;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
