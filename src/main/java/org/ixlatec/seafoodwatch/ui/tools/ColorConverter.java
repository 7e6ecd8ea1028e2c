package org.ixlatec.seafoodwatch.ui.tools;

import android.graphics.Color;

/**
 * A Convertion utility between the android.graphics.Color and the HexaDecimal.
 *
 */
public final class ColorConverter {

    /**
     * Hexadecimal color to argb color converter.
     * The function convers the hexadecimal color to integer value
     * @param hexaCcde A color to convert to integer from hexadecimal value
     * @return A converted integer valeu from the hexadecimal value
     */
    public static int convertRGBHexToInteger(String hexaCcde){
        return Color.parseColor("#"+hexaCcde);
    }
}
