/*
 * A Business that also carries an array of recommendation ids and a map from Integer keys to
 * FishInformation. The accessors store and return the same array and map references, so any change
 * a caller makes to them shows through this object.
 */
package org.ixlatec.seafoodwatch.data.model;

import java.util.HashMap;

/**
 * A Business together with its recommendation ids and fish information.
 * 
 */
public class BusinessRec extends Business {

	// #########################################################################
	// ## Instance variables
	// #########################################################################
	private Integer[] recIdArray;
	/**
	 * The class does not tie these keys to the ids in recIdArray, and the map is null until its
	 * setter runs.
	 */
	private HashMap<Integer, FishInformation> fishInformationDict;
	
	// #########################################################################
	// ## Accessors and mutators
	// #########################################################################
	
	public Integer[] getRecIdArray() {
		return recIdArray;
	}
	public void setRecIdArray(Integer[] recIdArray) {
		this.recIdArray = recIdArray;
	}
	public HashMap<Integer, FishInformation> getFishInformationDict() {
		return fishInformationDict;
	}
	public void setFishInformationDict(
			HashMap<Integer, FishInformation> fishInformationDict) {
		this.fishInformationDict = fishInformationDict;
	}
}
