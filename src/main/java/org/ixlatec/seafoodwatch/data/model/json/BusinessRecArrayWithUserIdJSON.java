/*
 * Gson mapping for one business recommendation record. Each @SerializedName annotation binds a
 * capitalized JSON key to a private field, and the getters and setters only read and write those
 * fields.
 */
package org.ixlatec.seafoodwatch.data.model.json;

import com.google.gson.annotations.SerializedName;

public class BusinessRecArrayWithUserIdJSON {
	@SerializedName("BusinessId")
	private int businessId;

	@SerializedName("BusinessTitle")
	private String businessTitle;

	@SerializedName("IsPartner")
	private boolean isPartner;

	@SerializedName("IsPending")
	private boolean isPending;

	/**
	 * This annotation sets the JSON key, not the capitalized field name; getDate and setDate are
	 * the accessors for this field.
	 */
	@SerializedName("Date")
	private long Date;
	
	@SerializedName("RecId")
	private int recId;

	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public String getBusinessTitle() {
		return businessTitle;
	}

	public void setBusinessTitle(String string) {
		this.businessTitle = string;
	}

	public boolean isPartner() {
		return isPartner;
	}

	public void setPartner(boolean isPartner) {
		this.isPartner = isPartner;
	}

	public boolean isPending() {
		return isPending;
	}

	public void setPending(boolean isPending) {
		this.isPending = isPending;
	}

	public long getDate() {
		return Date;
	}

	public void setDate(long date) {
		this.Date = date;
	}

	public int getRecId() {
		return recId;
	}

	public void setRecId(int recId) {
		this.recId = recId;
	}
}
