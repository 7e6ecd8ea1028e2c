/*
 * Adds a description, an image and two flags, active and owned by the user, to the id and title
 * from BaseIdTitleObject, which also makes it Serializable. Its own fields are written through
 * setters.
 */
package org.ixlatec.seafoodwatch.data.model;

/**
 * Model layer representation of a <code>Badge</code> a user can earn.
 */
public class Badge extends BaseIdTitleObject {

    // #########################################################################
    // ## Instance variables
    // #########################################################################

    private String description;
    private String image;
    private boolean isActive;
    private boolean userOwns;

    // #########################################################################
    // ## Accessors and Mutators
    // #########################################################################

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Both flags are false until set.
     */
    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setUserOwns(boolean userOwns) {
        this.userOwns = userOwns;
    }
}
