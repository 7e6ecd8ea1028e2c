/*
 * Holds one recommendation colour: the id and title from BaseIdTitleObject, hex strings, text, an
 * image name, int colour values and a resource id. Each value is set on its own, and nothing here
 * converts between them.
 */
package org.ixlatec.seafoodwatch.data.model;

/**
 * Model layer representation of a recommendation <code>Color</code>
 * (Best Choice, Good Alternative, Avoid).
 */
public class Color extends BaseIdTitleObject {

    // #########################################################################
    // ## Instance variables
    // #########################################################################

    private String hexColor;
    /**
     * The secondary pair, hexSecondaryColor and uiColorSecondary, is likewise set apart from the
     * primary pair.
     */
    private String hexSecondaryColor;
    private String description;
    private String summary;
    private String image;
    /**
     * Set separately from hexColor; setHexColor does not change it, so whoever fills a Color sets
     * both.
     */
    private int uiColor;
    private int uiColorSecondary;
    /**
     * An int resource id, 0 until set.
     */
    private int resId;

    // #########################################################################
    // ## Accessors and Mutators
    // #########################################################################

    public String getHexColor() {
        return hexColor;
    }

    public void setHexColor(String hexColor) {
        this.hexColor = hexColor;
    }

    public void setHexSecondaryColor(String hexSecondaryColor) {
        this.hexSecondaryColor = hexSecondaryColor;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getUiColor() {
        return uiColor;
    }

    public void setUiColor(int uiColor) {
        this.uiColor = uiColor;
    }

    public void setUiColorSecondary(int uiColorSecondary) {
        this.uiColorSecondary = uiColorSecondary;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
