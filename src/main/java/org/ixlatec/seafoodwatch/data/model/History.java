/*
 * Records one history entry by linking a Business, a FishInformation and the date the user posted
 * it. All three are plain references with no checks, and each is null until its setter is called.
 */
package org.ixlatec.seafoodwatch.data.model;

/**
 * Model layer representation of an history
 */
public class History {
	
	// #########################################################################
	// ## Instance variables
	// #########################################################################
	
	private Business business;
	private FishInformation fishInformation;
    /**
     * The date stays a string; nothing here parses it or checks its format, so callers must read
     * it in whatever form was stored.
     */
    private String dateUserPosted;
	
	// #########################################################################
	// ## Accessors and Mutators
	// #########################################################################
	public Business getBusiness() {
		return business;
	}
	public void setBusiness(Business business) {
		this.business = business;
	}
	public FishInformation getFishInformation() {
		return fishInformation;
	}
	public void setFishInformation(FishInformation fishInformation) {
		this.fishInformation = fishInformation;
	}

    public String getDateUserPosted() {
        return dateUserPosted;
    }

    public void setDateUserPosted(String dateUserPosted) {
        this.dateUserPosted = dateUserPosted;
    }
}
