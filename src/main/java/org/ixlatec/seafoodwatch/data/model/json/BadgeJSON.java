/*
 * Gson model for one badge, mapping the JSON key "BadgeId" onto an int field.
 */
package org.ixlatec.seafoodwatch.data.model.json;

import com.google.gson.annotations.SerializedName;

public class BadgeJSON {
	@SerializedName("BadgeId")
	private int badgeId;

	public int getBadgeId() {
		return badgeId;
	}

	public void setBadgeId(int badgeId) {
		this.badgeId = badgeId;
	}
}
