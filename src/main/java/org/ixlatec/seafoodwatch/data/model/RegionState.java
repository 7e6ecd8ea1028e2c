package org.ixlatec.seafoodwatch.data.model;

/**
 * A state together with the region it belongs to: objectId and title are the region's.
 */
public class RegionState extends Region {

    // #########################################################################
    // ## Instance variables
    // #########################################################################

    private String stateAbbreviation;
    private String stateName;

    // #########################################################################
    // ## Accessors and Mutators
    // #########################################################################

    public String getStateAbbreviation() {
        return stateAbbreviation;
    }

    public void setStateAbbreviation(String stateAbbreviation) {
        this.stateAbbreviation = stateAbbreviation;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    /**
     * Returns the state name, as the state picker shows it.
     */
    @Override
    public String toString() {
        return stateName;
    }
}
