/*
 * Holds a user's earned badges and a separately stored count. The setters do not link the two, so
 * the count need not equal the list size.
 */
package org.ixlatec.seafoodwatch.data.model;

import java.util.ArrayList;

public class UserBadgesContainer {

    // #########################################################################
    // ## Instance variables
    // #########################################################################

    /**
     * The badges that the user earned.
     */
    private ArrayList<Badge> _colBadges;

    /**
     * The number of badges collected.
     */
    private int _iNumBadgesCollected;

    // #########################################################################
    // ## Accessors and Mutators
    // #########################################################################

    public ArrayList<Badge> getBadges() {
        return _colBadges;
    }

    /**
     * Keeps the given list reference as is, so later changes to that list show through getBadges.
     */
    public void setBadges(ArrayList<Badge> colbadges) {
        _colBadges = colbadges;
    }

    public int getNumberBadgesCollected() {
        return _iNumBadgesCollected;
    }

    public void setNumberBadgesCollected(int iNumBadgesCollected) {
        _iNumBadgesCollected = iNumBadgesCollected;
    }
}
