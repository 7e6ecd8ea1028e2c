package org.ixlatec.seafoodwatch.data.model;

/**
 * A row of a link list (About, Share this app): a title with its link,
 * or a title string resource with its position, and the row's right and left icons
 * (-1 for none).
 */
public class TwoString {

    private String title;
    private String url;
    private int titleResId;
    private int position;
    private int rightIconResId;
    private int leftIconResId;

    public TwoString(String title, int rightIconResId, int leftIconResId, String url) {
        this.title = title;
        this.rightIconResId = rightIconResId;
        this.leftIconResId = leftIconResId;
        this.url = url;
    }

    public TwoString(int titleResId, int position, int rightIconResId, int leftIconResId) {
        this.titleResId = titleResId;
        this.position = position;
        this.rightIconResId = rightIconResId;
        this.leftIconResId = leftIconResId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getRightIconResId() {
        return rightIconResId;
    }

    public int getLeftIconResId() {
        return leftIconResId;
    }

    /**
     * Returns the title, as a list adapter shows it.
     */
    @Override
    public String toString() {
        return title;
    }
}
