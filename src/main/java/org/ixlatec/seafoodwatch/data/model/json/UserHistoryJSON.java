/*
 * Receives one history record from JSON through Gson, which uses the @SerializedName keys to fill
 * the private fields by reflection; the class exposes only getters, and absent keys leave 0, 0.0,
 * false or null.
 */
package org.ixlatec.seafoodwatch.data.model.json;

import com.google.gson.annotations.SerializedName;

public class UserHistoryJSON {
	@SerializedName("BusinessId")
	private int businessId;

	@SerializedName("BusinessTitle")
	private String businessTitle;

	@SerializedName("IsPartner")
	private boolean isPartner;

	@SerializedName("IsPending")
	private boolean isPending;

	/**
	 * Held as a double, so fractional seconds survive and a missing Date key yields 0.0.
	 */
	@SerializedName("Date")
	private double date;

	@SerializedName("RecId")
	private int recId;

	/**
	 * The address arrives as four separate strings; each one is null on its own when its key is
	 * missing, so callers that join them must expect gaps.
	 */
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

	@SerializedName("Lat")
	private double lat;

	@SerializedName("Lon")
	private double lon;

	public int getBusinessId() {
		return businessId;
	}

	public String getBusinessTitle() {
		return businessTitle;
	}

	public boolean isPartner() {
		return isPartner;
	}

	public boolean isPending() {
		return isPending;
	}

	/**
	 * The date as Unix seconds.
	 */
	public double getDate() {
		return date;
	}

	public int getRecId() {
		return recId;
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
}
