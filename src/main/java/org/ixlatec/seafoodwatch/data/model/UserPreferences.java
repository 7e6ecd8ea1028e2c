/*
 * Holds one user's app state in plain fields: the chosen region and state, account details,
 * sign-in flags, the last known location and address, a cached list of fish names, "what's new"
 * JSON, and a GPS warning counter. Nearly every method only reads or writes a single field, with
 * no checks and no copying. The exception is hasGpsWarningBeenExceeded, which compares the counter
 * with a fixed limit. The fields fishNames and watsNewApiCallResponse are public, so callers can
 * also reach them directly.
 */
package org.ixlatec.seafoodwatch.data.model;

import android.location.Location;

/**
 * Business class for maintaining user information (i.e. Social network logins, last location, etc.)
 *
 */
public class UserPreferences extends BaseIdTitleObject
{
	/**
	 * Limit for the GPS warning counter; with a value of 3, counts 0, 1 and 2 are under it and 3
	 * or more count as exceeded.
	 */
	private static final short GPS_WARNING_MAX = 3;
	
	// SFW Data
	private String whatsNewJson;
	/**
	 * Set on its own, separately from whatsNewJson; nothing here keeps the count in step with the
	 * stored JSON.
	 */
	private int whatsNewJsonCount;
	
	// SFW Data
	private int regionId;
	/**
	 * Picker row index, stored apart from stateName and stateAbbreviation; callers must set all
	 * three together to keep them consistent.
	 */
	private int statePickerArrayRow;
	private String stateName;
	private String stateAbbreviation;
	
	// User information
	private String sfwUserId;
	private String sfwEmailAddress;
	private String sfwDisplayName;
	/**
	 * Both password fields hold whatever strings are passed in; this class never compares them.
	 */
	private String sfwPassword;
	private String sfwPasswordConfirmation;
	private boolean sfwOptInNewsletter;
	/**
	 * The sign-in flags are independent booleans, so any number of them can be true at the same
	 * time.
	 */
	private boolean isLoggedIntoSFW;
	
	// Facebook and Twitter
	private boolean isLoggedIntoFacebook;
	private boolean isLoggedIntoTwitter;
	
	// Cached Data
	private Location lastLocation;
	/**
	 * Address is not imported, so it resolves to the Address type in this package, not
	 * android.location.Address.
	 */
	private Address lastAddress;
	
	// Fish Names
	public String[] fishNames;
	
	// Api
	private short gpsWarningCount;
	
	// Extra info from API Call
	public String watsNewApiCallResponse;
	
	/**
	 * Gets the whats new json count.
	 * @return
	 */
	public int getWhatsNewJsonCount() {
		return whatsNewJsonCount;
	}

	/**
	 * Sets the whats new json count.
	 * @param the whats new json count
	 */
	public void setWhatsNewJsonCount(int whatsNewJsonCount) {
		this.whatsNewJsonCount = whatsNewJsonCount;
	}

	/**
	 * Gets the whats new json.
	 * @return
	 */
	public String getWhatsNewJson() {
		return whatsNewJson;
	}
	
	/**
	 * Sets the whats new json.
	 * @param the whats new json.
	 */
	public void setWhatsNewJson(String whatsNewJson) {
		this.whatsNewJson = whatsNewJson;
	}

	public boolean hasGpsWarningBeenExceeded()
	{
		// Uses >= so values above the limit also count, e.g. 3 and 5 both return true; the class
		// never raises the counter itself, so callers must update it through setGpsWarningCount.
		return this.gpsWarningCount >= GPS_WARNING_MAX;
	}

	public short getGpsWarningCount()
	{
		return this.gpsWarningCount;
	}
	
	public void setGpsWarningCount(short gpsWarningCount)
	{
		this.gpsWarningCount = gpsWarningCount;
	}
	
	public int getRegionId()
	{
		return this.regionId;
	}

	public void setRegionId(int regionId)
	{
		this.regionId = regionId;
	}
	
	public int getStatePickerArrayRow()
	{
		return this.statePickerArrayRow;
	}
	
	public void setStatePickerArrayRow(int pickerPosition)
	{
		this.statePickerArrayRow = pickerPosition;
	}
	
	public String getStateName()
	{
		return this.stateName;
	}
	
	public void setStateName(String stateName)
	{
		this.stateName = stateName;
	}
	
	public String getStateAbbreviation()
	{
		return this.stateAbbreviation;
	}
	
	public void setStateAbbreviation(String state)
	{
		this.stateAbbreviation = state;
	}
	
	public String getSfwUserId()
	{
		return this.sfwUserId;
	}
	
	public void setSfwUserId(String userId)
	{
		this.sfwUserId = userId;
	}
	
	public String getSfwEmailAddress()
	{
		return this.sfwEmailAddress;
	}
	
	public void setSfwEmailAddress(String email)
	{
		this.sfwEmailAddress = email;
	}
	
	public String getSfwDisplayName()
	{
		return this.sfwDisplayName;
	}
	
	public void setSfwDisplayName(String displayName)
	{
		this.sfwDisplayName = displayName;
	}
	
	public String getSfwPassword()
	{
		return this.sfwPassword;
	}
	
	public void setSfwPassword(String password)
	{
		this.sfwPassword = password;
	}
	
	public String getSfwPasswordConfirmation()
	{
		return this.sfwPasswordConfirmation;
	}
	
	public void setSfwPasswordConfirmation(String passwordConfirmation)
	{
		this.sfwPasswordConfirmation = passwordConfirmation;
	}
	
	public boolean isSfwOptInNewsletter()
	{
		return this.sfwOptInNewsletter;
	}
	
	public void setSfwOptInNewsletter(boolean optInNewsletter)
	{
		this.sfwOptInNewsletter = optInNewsletter;
	}
	
	public boolean isLoggedIntoSFW()
	{
		return this.isLoggedIntoSFW;
	}
	
	public void setLoggedIntoSFW(boolean isLoggedIntoSFW)
	{
		this.isLoggedIntoSFW = isLoggedIntoSFW;
	}
	
	public boolean isLoggedIntoFacebook()
	{
		return this.isLoggedIntoFacebook;
	}
	
	public void setLoggedIntoFacebook(boolean isLoggedIntoFacebook)
	{
		this.isLoggedIntoFacebook = isLoggedIntoFacebook;
	}
	
	public boolean isLoggedIntoTwitter()
	{
		return this.isLoggedIntoTwitter;
	}
	
	public void setLoggedIntoTwitter(boolean isLoggedIntoTwitter)
	{
		this.isLoggedIntoTwitter = isLoggedIntoTwitter;
	}
	
	public Location getLastLocation()
	{
		return this.lastLocation;
	}
	
	public void setLastLocation(Location lastLocation)
	{
		this.lastLocation = lastLocation;
	}
	
	public Address getLastAddress()
	{
		return this.lastAddress;
	}
	
	public void setLastAddress(Address lastAddress)
	{
		this.lastAddress = lastAddress;
	}

	public String[] getFishNames() {
		// Returns the stored array itself, so changing its elements changes this object's cached
		// names.
		return fishNames;
	}

	public void setFishNames(String[] names) {
		// Keeps the caller's array reference rather than a copy.
		this.fishNames = names;
	}
}
