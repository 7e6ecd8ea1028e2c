package org.ixlatec.seafoodwatch.data.model;

/**
 * An item of the menu drawer (assets menu XML): its title, image name and link.
 */
public class MenuItemsBean {

    private String title;
    private String image;
    private String linkto;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLinkto() {
        return linkto;
    }

    public void setLinkto(String linkto) {
        this.linkto = linkto;
    }
}
