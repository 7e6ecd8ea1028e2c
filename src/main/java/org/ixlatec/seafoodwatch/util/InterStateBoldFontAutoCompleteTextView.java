package org.ixlatec.seafoodwatch.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class InterStateBoldFontAutoCompleteTextView extends AutoCompleteTextView {

	public InterStateBoldFontAutoCompleteTextView(Context context) {
		super(context);
	}

	public InterStateBoldFontAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		CustomFontHelper.setCustomFont(this, context, attrs, "fonts/Interstate-BoldComp.otf");
	}

	public InterStateBoldFontAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		CustomFontHelper.setCustomFont(this, context, attrs, "fonts/Interstate-BoldComp.otf");
	}
}
