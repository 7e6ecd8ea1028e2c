package org.ixlatec.seafoodwatch.data.model;

public class UserCounts {

    // #########################################################################
    // ## Instance variables
    // #########################################################################
    private int historyCount;
    private int achievementsCount;

    // #########################################################################
    // ## Accessors and Mutators
    // #########################################################################

    /**
     * An integer representing the number of History records stored for a user.
     */
    public int getHistoryCount() {
        return historyCount;
    }

    public void setHistoryCount(int historyCount) {
        this.historyCount = historyCount;
    }


    /**
     * An integer representing the number of Achievements the user has earned.
     */
    public int getAchievementsCount() {
        return achievementsCount;
    }

    public void setAchievementsCount(int achievementsCount) {
        this.achievementsCount = achievementsCount;
    }
}
