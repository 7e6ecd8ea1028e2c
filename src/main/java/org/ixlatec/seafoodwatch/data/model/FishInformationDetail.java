package org.ixlatec.seafoodwatch.data.model;

import java.io.Serializable;

/**
 * The details for a FishInformation rec
 * 
 */
public class FishInformationDetail extends BaseIdTitleObject implements Serializable {

	// #########################################################################
	// ## Instance variables
	// #########################################################################

    private ConservationNote conservationNote;
	/**
	 * A reference to the FishInformation this detail belongs to, set independently of the other
	 * fields.
	 */
	private FishInformation fishInformation;
	/**
	 * Kept as a plain string; this class does not resolve or load it.
	 */
	private String image;
    private String imageCopyright;
    /**
     * Held as text rather than a number, and never parsed here.
     */
    private String imagePadding;

	// #########################################################################
	// ## Accessors and Mutators
	// #########################################################################

    public FishInformation getFishInformation() {
        return fishInformation;
    }

    public void setFishInformation(FishInformation fishInformation) {
        this.fishInformation = fishInformation;
    }

    public ConservationNote getConservationNote() {
        return conservationNote;
    }

    public void setConservationNote(ConservationNote conservationNote) {
        this.conservationNote = conservationNote;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageCopyright() {
        return imageCopyright;
    }

    public void setImageCopyright(String imageCopyright) {
        this.imageCopyright = imageCopyright;
    }

    public String getImagePadding() {
        return imagePadding;
    }

    public void setImagePadding(String imagePadding) {
        this.imagePadding = imagePadding;
    }
}
