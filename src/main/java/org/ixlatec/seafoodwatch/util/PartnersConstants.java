package org.ixlatec.seafoodwatch.util;

/**
 * Key names of the partners web service and values used by the find seafood search.
 */
public class PartnersConstants {

    // Field names of a partner in the partners JSON ({"data":[partner, ...]})
    public static final String BUSINESS_ID = "businessId";
    public static final String PARTNER_TYPES = "partnerTypes";
    public static final String PARTNERTYPE = "partnerType";
    public static final String TITLE = "title";
    public static final String ADDRESS = "address";
    public static final String CITY = "city";
    public static final String STATE_NAME = "state";
    public static final String ZIP = "zip";
    public static final String PHONE = "phone";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    // Partner types
    public static final String RESTAURANT_PARTNER = "Restaurant Partner";
    public static final String BUSINESS_PARTNER = "Business Partner";

    // Whether a search started from the device location or from typed text
    public static final String SEARCH_WITH_GPS = "withgps";
    public static final String SEARCH_WITHOUT_GPS = "withoutgps";

    // Search radius, in miles
    public static final float MAX_SEARCH_DISTANCE = 50;

    // Number of businesses asked for in a page of results
    public static final int GET_BUSINESS_COUNT = 20;
}
