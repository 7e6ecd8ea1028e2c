/*
 * Gson model for one recommendation record: @SerializedName maps the capitalised JSON keys RecId,
 * MostRecentDate, RecCount and GroupId onto these fields, and the accessors only read and write
 * them.
 */
package org.ixlatec.seafoodwatch.data.model.json;

import com.google.gson.annotations.SerializedName;

public class BusinessRecWithBusinessIdJSON {
	@SerializedName("RecId")
	private int recId;

	/**
	 * Held as a long; this class does not define the unit or epoch of the date.
	 */
	@SerializedName("MostRecentDate")
	private long mostRecentDate;

	@SerializedName("RecCount")
	private int recCount;

	@SerializedName("GroupId")
	private int groupId;

	public int getRecId() {
		return recId;
	}

	public void setRecId(int recId) {
		this.recId = recId;
	}

	public long getMostRecentDate() {
		return mostRecentDate;
	}

	public void setMostRecentDate(long mostRecentDate) {
		this.mostRecentDate = mostRecentDate;
	}

	public int getRecCount() {
		return recCount;
	}

	public void setRecCount(int recCount) {
		this.recCount = recCount;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
}
