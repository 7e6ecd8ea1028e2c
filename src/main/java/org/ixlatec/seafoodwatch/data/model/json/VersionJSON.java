/*
 * Gson payload that describes the client device; the OS release and model come from
 * android.os.Build when the object is constructed.
 */
package org.ixlatec.seafoodwatch.data.model.json;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

public final class VersionJSON 
{
	@SerializedName("os")
	private String OS = "android";
	@SerializedName("osVer")
	private String VERSION = Build.VERSION.RELEASE;
	/**
	 * The client version defaults to "3.0" and is sent under the key "ver"; it is the only value
	 * that has a setter.
	 */
	@SerializedName("ver")
	private String CLIENT_VERSION = "3.0";
	@SerializedName("model")
	private String MODEL = Build.MODEL;
	
	public String getOS()
	{
		return this.OS;
	}
	
	public String getVersion()
	{
		return this.VERSION;
	}
	
	public String getClientVersion()
	{
		return this.CLIENT_VERSION;
	}
	
	public void setClientVersion(String clientVersion)
	{
		this.CLIENT_VERSION = clientVersion;
	}
	
	public String getModel()
	{
		return this.MODEL;
	}
}
