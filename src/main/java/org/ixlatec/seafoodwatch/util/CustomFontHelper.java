package org.ixlatec.seafoodwatch.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import org.ixlatec.seafoodwatch.R;

/**
 * Helper class for loading custom font for text views.
 *
 */
public class CustomFontHelper
{

    /**
     * Applies the given custom font to the text view.
     *
     * @param textView            view to apply the font to
     * @param context             context used to load the font
     * @param attrs               attributes of the view
     * @param customFontReference asset path of the font
     */
    public static void setCustomFont( TextView textView, Context context,
            AttributeSet attrs, String customFontReference )
    {
        // Whatever happens in between, the styled attributes must be recycled before returning and
        // not used afterwards.
        TypedArray a = context.obtainStyledAttributes( attrs, R.styleable.CustomFont );
        // The font comes from customFontReference, not from the attribute set.
        setCustomFont( textView, customFontReference, context );
        a.recycle();
    }

    /**
     * Applies the font at the given asset path to the text view.
     *
     * @param textView view to apply the font to
     * @param asset    asset path of the font
     * @param context  context used to load the font
     */
    public static void setCustomFont( TextView textView, String asset, Context context )
    {
        // A null asset leaves the view's current typeface unchanged.
        if( asset != null ) {
            Typeface tf = FontCache.get( asset, context );
            // If no typeface is found for the asset, the view keeps its existing typeface.
            if( tf != null ) {
                textView.setTypeface( tf );
            }
        }

    }
}
