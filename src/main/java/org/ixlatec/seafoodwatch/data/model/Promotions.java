/*
 * Holds an array of WhatsNewItem that is null until set; the getter returns that same array.
 */
package org.ixlatec.seafoodwatch.data.model;

public class Promotions {
    private WhatsNewItem[] promotions = null;

    public WhatsNewItem[] getPromotions() {
        return promotions;
    }

    public void setPromotions(WhatsNewItem[] promotions) {
        this.promotions = promotions;
    }
}
