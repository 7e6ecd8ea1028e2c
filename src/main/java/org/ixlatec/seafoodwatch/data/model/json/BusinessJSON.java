/*
 * Serves as a Gson target for one business record: each @SerializedName maps a capitalised JSON
 * key onto a private field, and Gson fills the fields by reflection because there are no setters.
 * Keys absent from the JSON leave the Java defaults of 0, 0.0, false or null.
 */
package org.ixlatec.seafoodwatch.data.model.json;

import com.google.gson.annotations.SerializedName;

public class BusinessJSON {
	/**
	 * Gson matches these names exactly, so a key spelled in a different case, such as businessId,
	 * leaves its field at 0.
	 */
	@SerializedName("BusinessId")
	private int businessId;

	@SerializedName("Title")
	private String title;

	@SerializedName("Address")
	private String address;

	@SerializedName("City")
	private String city;

	@SerializedName("State")
	private String state;

	@SerializedName("Zip")
	private String zip;

	@SerializedName("PhoneNumber")
	private String phoneNumber;

	/**
	 * A missing coordinate stays 0.0, which cannot be told apart from a real zero latitude or
	 * longitude.
	 */
	@SerializedName("Lat")
	private double lat;

	@SerializedName("Lon")
	private double lon;

	@SerializedName("Bearing")
	private String bearing;

	@SerializedName("DistanceInMiles")
	private float distanceInMiles;

	@SerializedName("IsPartner")
	private boolean isPartner;

	@SerializedName("IsPending")
	private boolean isPending;

	@SerializedName("RecCount")
	private int recCount;

	@SerializedName("CategoryString")
	private String categoryString;

	public int getBusinessId() {
		return businessId;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getZip() {
		return zip;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String getBearing() {
		return bearing;
	}

	public float getDistanceInMiles() {
		return distanceInMiles;
	}

	public boolean isPartner() {
		return isPartner;
	}

	public boolean isPending() {
		return isPending;
	}

	public int getRecCount() {
		return recCount;
	}

	public String getCategoryString() {
		return categoryString;
	}
}
