/*
 * Carries three values as plain fields: an outcome status, a user submission count and a list of
 * badges.
 */
package org.ixlatec.seafoodwatch.data.model;

import java.util.ArrayList;

public class CreateResult {

    /**
     * Five outcomes: error, duplicate, avoid, OK, and OK with a badge; createResultStatus is null
     * until a setter assigns one of them.
     */
    public enum CreateResultStatus { CreateResultStatus_ERROR, CreateResultStatus_DUPE, CreateResultStatus_AVOID,
        CreateResultStatus_OK, CreateResultStatus_OK_WITH_BADGE };

    private int userSubmissionCount;
    private CreateResultStatus createResultStatus;
    /**
     * The list reference is kept and returned as is, and it is null until set.
     */
    private ArrayList<Badge> badgeArray;

    public int getUserSubmissionCount() {
        return userSubmissionCount;
    }

    public void setUserSubmissionCount(int userSubmissionCount) {
        this.userSubmissionCount = userSubmissionCount;
    }

    public CreateResultStatus getCreateResultStatus() {
        return createResultStatus;
    }

    public void setCreateResultStatus(CreateResultStatus createResultStatus) {
        this.createResultStatus = createResultStatus;
    }

    public ArrayList<Badge> getBadgeArray() {
        return badgeArray;
    }

    public void setBadgeArray(ArrayList<Badge> badgeArray) {
        this.badgeArray = badgeArray;
    }
}
