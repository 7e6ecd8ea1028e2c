package org.ixlatec.seafoodwatch.data.model;

import java.io.Serializable;

/**
 * Base of the model objects that have a numeric id and a title.
 */
public class BaseIdTitleObject implements Serializable {

    // #########################################################################
    // ## Instance variables
    // #########################################################################

    protected int objectId;
    protected String title;

    // #########################################################################
    // ## Accessors and Mutators
    // #########################################################################

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
