package org.ixlatec.seafoodwatch.data.singleton;

import java.util.ArrayList;
import java.util.HashMap;

import org.ixlatec.seafoodwatch.data.factory.ColorFactory;
import org.ixlatec.seafoodwatch.data.model.Color;

/**
 * Holds the recommendation colours of the database, keyed by their id.
 */
public class ColorSingleton {

    private static ColorSingleton sharedInstance = null;

    private HashMap<Integer, Color> colorDictionary = null;

    private ColorSingleton() {
    }

    public static synchronized ColorSingleton getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ColorSingleton();
        }
        return sharedInstance;
    }

    /**
     * Returns the colours keyed by their id, read from the database the first time.
     */
    public synchronized HashMap<Integer, Color> getColorDictionary() {
        if (colorDictionary == null) {
            HashMap<Integer, Color> dictionary = new HashMap<Integer, Color>();
            ArrayList<Color> colors = ColorFactory.retrieveAllColors();
            if (colors != null) {
                for (Color color : colors) {
                    dictionary.put(color.getObjectId(), color);
                }
            }
            colorDictionary = dictionary;
        }
        return colorDictionary;
    }
}
