/*
 * Describes one news entry as plain values: an identifier, a title, an HTML summary, an image link
 * with a padding number, and two links, each held as given with no parsing or validation.
 */
package org.ixlatec.seafoodwatch.data.model;

/**
 * An item of the What's New list.
 */
public class WhatsNewItem {

    private String guid;
    private String title;
    private String summary;
    private String imageLink;
    /**
     * An int, so it reads 0 until set; no unit conversion happens here, and the stored number is
     * returned unchanged.
     */
    private int imagePadding;
    private String link;
    private String link2;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The content, as HTML.
     */
    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public int getImagePadding() {
        return imagePadding;
    }

    public void setImagePadding(int imagePadding) {
        this.imagePadding = imagePadding;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink2() {
        return link2;
    }
}
