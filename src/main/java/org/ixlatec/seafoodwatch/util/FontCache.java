package org.ixlatec.seafoodwatch.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Cache of the typefaces loaded from the app's font assets.
 */
public class FontCache {

	private static final String TAG = FontCache.class.getSimpleName();

	private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();

	/**
	 * Returns the typeface of a font asset.
	 *
	 * @param assetPath path of the font in the assets
	 * @param context   context used to reach the assets
	 * @return the typeface, or null if the font cannot be loaded
	 */
	public static Typeface get(String assetPath, Context context) {
		Typeface tf = fontCache.get(assetPath);
		if (tf == null) {
			try {
				tf = Typeface.createFromAsset(context.getAssets(), assetPath);
			} catch (Exception e) {
				Log.w(TAG, "Font not loaded: " + assetPath);
				return null;
			}
			fontCache.put(assetPath, tf);
		}
		return tf;
	}
}
