/*
 * Auto-complete text field that applies the font at Constants.INTERSTATE_BOLD_FONT_PATH through
 * CustomFontHelper whenever it is built with XML attributes.
 */
package org.ixlatec.seafoodwatch.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class InterStateBoldFontAutoCompleteTextView extends AutoCompleteTextView {

	/**
	 * Built without attributes, as when created from code, it keeps the default typeface because
	 * CustomFontHelper is not called.
	 */
	public InterStateBoldFontAutoCompleteTextView(Context context) {
		super(context);
	}

	public InterStateBoldFontAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		CustomFontHelper.setCustomFont(this, context, attrs, Constants.INTERSTATE_BOLD_FONT_PATH);
	}

	public InterStateBoldFontAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		CustomFontHelper.setCustomFont(this, context, attrs, Constants.INTERSTATE_BOLD_FONT_PATH);
	}
}
