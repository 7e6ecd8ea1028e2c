package org.ixlatec.seafoodwatch.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Interstate:Bold Font edit field that hands the keys it gets before the IME to a listener
 * (the back key closing the keyboard).
 */
public class InterStateBoldFontEditFieldView extends EditText {

	private KeyImeChange keyImeChangeListener;

	public interface KeyImeChange {
		void onKeyIme(int keyCode, KeyEvent event);
	}

	public InterStateBoldFontEditFieldView(Context context, AttributeSet attrs) {
		super(context, attrs);
		CustomFontHelper.setCustomFont(this, context, attrs, Constants.INTERSTATE_BOLD_FONT_PATH);
	}

	public void setKeyImeChangeListener(KeyImeChange listener) {
		keyImeChangeListener = listener;
	}

	/**
	 * The listener only observes the key. The event still goes on to super, so the listener cannot
	 * consume it. With no listener set, keys pass straight through.
	 */
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyImeChangeListener != null) {
			keyImeChangeListener.onKeyIme(keyCode, event);
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
