/*
 * Carries the four strings of one card, each set and read through its own getter and setter with
 * no conversion or checks.
 */
package org.ixlatec.seafoodwatch.data.model;

/**
 * A card of the seafood and sustainability page.
 */
public class SustainableItem {

    private String header;
    private String summary;
    /**
     * The image and learn-more addresses are kept as raw strings, so a null or malformed value
     * passes unchanged to whoever reads it.
     */
    private String imgUrl;
    private String learnMoreUrl;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLearnMoreUrl() {
        return learnMoreUrl;
    }

    public void setLearnMoreUrl(String learnMoreUrl) {
        this.learnMoreUrl = learnMoreUrl;
    }
}
