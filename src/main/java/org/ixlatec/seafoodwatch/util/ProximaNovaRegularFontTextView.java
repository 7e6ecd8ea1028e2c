/*
 * Text view that applies the font at Constants.PROXIMA_NOVA_REGULAR_FONT_PATH through
 * CustomFontHelper whenever it is built with XML attributes.
 */
package org.ixlatec.seafoodwatch.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * ProximaNova: Regular Font Text view
 */

public class ProximaNovaRegularFontTextView extends TextView {

	/**
	 * Built without attributes, as when created from code, it keeps the default typeface because
	 * CustomFontHelper is not called.
	 */
	public ProximaNovaRegularFontTextView(Context context) {
		super(context);
	}

	public ProximaNovaRegularFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		CustomFontHelper.setCustomFont(this, context, attrs, Constants.PROXIMA_NOVA_REGULAR_FONT_PATH);
	}

	public ProximaNovaRegularFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		CustomFontHelper.setCustomFont(this, context, attrs, Constants.PROXIMA_NOVA_REGULAR_FONT_PATH);
	}
}
