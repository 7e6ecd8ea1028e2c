/*
 * Carries one recommendation row and the values derived from it for grouping, sushi names,
 * filtering and detail pages, all in plain fields with no checks. The A-Z adapter shows sushiAlias
 * or groupTitle depending on its mode, and builds its badge drawable name from color_group.
 * Implementing Cloneable is what lets Object.clone run in clone instead of throwing
 * CloneNotSupportedException.
 */
package org.ixlatec.seafoodwatch.data.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Model layer representation of a seafood recommendation (a row of <code>rec</code>),
 * or of a group, sushi name or filter option read from it.
 */
public class FishInformation extends BaseIdTitleObject implements Serializable, Cloneable {

    // #########################################################################
    // ## Instance variables
    // #########################################################################

    private String colorId;
    private String colorTitle;
    /**
     * The Color object is kept apart from colorId and colorTitle, and the setters do not keep them
     * in agreement.
     */
    private Color color;
    private String location;
    private String method;
    private String marketNames;
    /**
     * Shown as the row name in Seafood A-Z, where its first letter also decides the row's A-Z
     * section.
     */
    private String groupTitle;
    private int groupId;
    private String image;
    /**
     * Read by AZScrollerAdapter, which prefixes it with "color_" to find the badge drawable.
     */
    private String color_group;
    /**
     * Shown in place of groupTitle, and used for the A-Z index, when the list is in sushiaz mode.
     */
    private String sushiAlias;
    private String filterOption;
    private String filteredTitle;
    private FishInformationDetail fishInformationDetail;
    private String shareUrl;
    private String certifiedImage;
    /**
     * Both flags are false until set.
     */
    private boolean groupHeading;
    private boolean sushi;
    /**
     * A mutable Date, so a clone shares the same instance and changing it in place affects both
     * objects.
     */
    private Date reportDate;
    private int reportCount;

    // #########################################################################
    // ## Accessors and Mutators
    // #########################################################################

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public void setColorTitle(String colorTitle) {
        this.colorTitle = colorTitle;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMarketNames() {
        return marketNames;
    }

    public void setMarketNames(String marketNames) {
        this.marketNames = marketNames;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * The sorted recommendation colour ids of a group joined with "_", e.g. "1_3".
     */
    public String getColor_group() {
        return color_group;
    }

    public void setColor_group(String color_group) {
        this.color_group = color_group;
    }

    public String getSushiAlias() {
        return sushiAlias;
    }

    public void setSushiAlias(String sushiAlias) {
        this.sushiAlias = sushiAlias;
    }

    public String getFilterOption() {
        return filterOption;
    }

    public void setFilterOption(String filterOption) {
        this.filterOption = filterOption;
    }

    public void setFilteredTitle(String filteredTitle) {
        this.filteredTitle = filteredTitle;
    }

    public FishInformationDetail getFishInformationDetail() {
        return fishInformationDetail;
    }

    public void setFishInformationDetail(FishInformationDetail fishInformationDetail) {
        this.fishInformationDetail = fishInformationDetail;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCertifiedImage() {
        return certifiedImage;
    }

    public void setCertifiedImage(String certifiedImage) {
        this.certifiedImage = certifiedImage;
    }

    /**
     * Set for each row; nothing in this class derives it from other fields.
     */
    public boolean isGroupHeading() {
        return groupHeading;
    }

    public void setGroupHeading(boolean groupHeading) {
        this.groupHeading = groupHeading;
    }

    public boolean isSushi() {
        return sushi;
    }

    public void setSushi(boolean sushi) {
        this.sushi = sushi;
    }

    public void setReportDate(Date reportDate) {
        this.reportDate = reportDate;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    /**
     * Returns a shallow copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies each field. Ints and booleans are copied by value, strings and
        // objects by reference, so color, fishInformationDetail and reportDate end up shared with
        // the original.
        return super.clone();
    }
}
