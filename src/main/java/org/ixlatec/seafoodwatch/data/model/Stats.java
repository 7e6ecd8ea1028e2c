/*
 * Keeps two counters as plain ints behind getters and setters; both read 0 until a setter runs,
 * and nothing here derives, validates or limits them.
 */
package org.ixlatec.seafoodwatch.data.model;

/**
 * Statistics of the submitted recommendations.
 */
public class Stats {

    private int totalCount;
    private int cityCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCityCount() {
        return cityCount;
    }

    public void setCityCount(int cityCount) {
        this.cityCount = cityCount;
    }
}
