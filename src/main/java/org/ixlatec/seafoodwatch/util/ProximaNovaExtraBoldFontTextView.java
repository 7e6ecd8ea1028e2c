/*
 * Text view that applies the font at Constants.PROXIMA_NOVA_EXTRA_BOLD_FONT_PATH through
 * CustomFontHelper whenever it is built with XML attributes.
 */
package org.ixlatec.seafoodwatch.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * ProximaNova:Extra Bold Font Text View
 */
public class ProximaNovaExtraBoldFontTextView extends TextView {

	/**
	 * Built without attributes, as when created from code, it keeps the default typeface because
	 * CustomFontHelper is not called.
	 */
	public ProximaNovaExtraBoldFontTextView(Context context) {
		super(context);
	}

	public ProximaNovaExtraBoldFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		CustomFontHelper.setCustomFont(this, context, attrs, Constants.PROXIMA_NOVA_EXTRA_BOLD_FONT_PATH);
	}

	public ProximaNovaExtraBoldFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		CustomFontHelper.setCustomFont(this, context, attrs, Constants.PROXIMA_NOVA_EXTRA_BOLD_FONT_PATH);
	}
}
