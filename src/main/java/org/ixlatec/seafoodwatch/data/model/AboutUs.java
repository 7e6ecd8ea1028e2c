package org.ixlatec.seafoodwatch.data.model;

import java.util.ArrayList;

/**
 * Content of the About Seafood Watch page: the intro (HTML) and its links.
 */
public class AboutUs {

    private String intro;
    private ArrayList<TwoString> appLinks;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public ArrayList<TwoString> getAppLinks() {
        return appLinks;
    }

    public void setAppLinks(ArrayList<TwoString> appLinks) {
        this.appLinks = appLinks;
    }
}
