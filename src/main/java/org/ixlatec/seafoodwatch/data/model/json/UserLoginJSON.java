/*
 * Adds a display name and a newsletter value to the fields of UserCreateJSON; with no
 * @SerializedName, Gson uses the field names Display_Name and Newsletter as the JSON keys.
 */
package org.ixlatec.seafoodwatch.data.model.json;

public class UserLoginJSON extends UserCreateJSON {
	private String Display_Name;
	private String Newsletter;

	public String getDisplay_Name() {
		return Display_Name;
	}

	public void setDisplay_Name(String display_Name) {
		Display_Name = display_Name;
	}

	public String getNewsletter() {
		return Newsletter;
	}

	public void setNewsletter(String newsletter) {
		Newsletter = newsletter;
	}
}
