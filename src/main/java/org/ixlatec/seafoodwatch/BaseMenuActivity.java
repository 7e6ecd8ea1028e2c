package org.ixlatec.seafoodwatch;

/*
 * Interface with method that Activities can use to create, update, or retrieve key/value pairs
 * from BaseMenuActivitiy
 */
public interface BaseMenuActivity
{
    /**
     * Each menu activity maps to one stored string value, which can be read or removed.
     */
    void addIntentKey(MenuActivityEnum menuActivity, String value);
    String getIntentKey(MenuActivityEnum menuActivity);
    void removeIntentKey(MenuActivityEnum menuActivity);
}
