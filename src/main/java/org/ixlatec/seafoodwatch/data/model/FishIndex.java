/*
 * Pairs an ordered array of index names with a map from each name to a list of FishInformation.
 * The position-based methods first read the name at a position in fishIndexArray, then use it as
 * the key into fishIndexDictionary.
 */
package org.ixlatec.seafoodwatch.data.model;

import java.util.ArrayList;
import java.util.HashMap;

public class FishIndex {

    // #########################################################################
    // ## Instance variables
    // #########################################################################
    private HashMap<String, ArrayList<FishInformation>> fishIndexDictionary;
    /**
     * Sets the order of the index; the position-based lookups need each entry to be a key in
     * fishIndexDictionary.
     */
    private String[] fishIndexArray;

    // #########################################################################
    // ## Accessors and Mutators
    // #########################################################################

    public HashMap<String, ArrayList<FishInformation>> getFishIndexDictionary() {
        return fishIndexDictionary;
    }

    public void setFishIndexDictionary(HashMap<String, ArrayList<FishInformation>> fishIndexDictionary) {
        this.fishIndexDictionary = fishIndexDictionary;
    }

    public String[] getFishIndexArray() {
        return fishIndexArray;
    }

    public void setFishIndexArray(String[] fishIndexArray) {
        this.fishIndexArray = fishIndexArray;
    }

    /*
      Accessors
    */
    public String fishIndexNameForIndex(int index) {
        // Throws ArrayIndexOutOfBoundsException for any index outside 0 to length minus 1.
        return fishIndexArray[index];
    }

    public int fishIndexNameArrayTotalCount() {
        return fishIndexArray.length;
    }

    public FishInformation[] fishArrayForIndex(int index) {
        String key = fishIndexArray[index];
        // If the key is absent, get returns null and toArray throws NullPointerException;
        // otherwise a new array sized to the list is returned.
        FishInformation[] fishObjects = fishIndexDictionary.get(key).toArray(new FishInformation[0]);
        return fishObjects;
    }

    public int fishArrayForIndexTotalCount(int index) {
        // Builds a fresh array just to read its length, so a key mapping to a 4-item list returns
        // 4.
        return fishArrayForIndex(index).length;
    }
}
