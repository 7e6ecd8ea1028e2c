/*
 * Turns a SeekBar into a slider that only moves when the gesture starts on its thumb: setThumb
 * keeps the thumb drawable, and onTouchEvent checks the down touch against its bounds before
 * handing events to SeekBar.
 */
package org.ixlatec.seafoodwatch.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class FeedbackSlider extends SeekBar {
	public FeedbackSlider(Context context) {
		super(context);
	}

	public FeedbackSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Kept so onTouchEvent can check a down touch against the thumb's current bounds.
	 */
	private Drawable mThumb;

	@Override
	public void setThumb(Drawable thumb) {
		super.setThumb(thumb);
		mThumb = thumb;
	}

	// Only touches that start on the thumb move the slider
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if ((event.getX() >= mThumb.getBounds().left)
					&& (event.getX() <= mThumb.getBounds().right)
					&& (event.getY() <= mThumb.getBounds().bottom)
					&& (event.getY() >= mThumb.getBounds().top)) {
				super.onTouchEvent(event);
			} else {
				// Declining the down event means this view does not take the gesture, so its later
				// move and up events are not delivered here.
				return false;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			super.onTouchEvent(event);
		} else {
			super.onTouchEvent(event);
		}
		// Returning true keeps this view receiving the rest of a gesture that began on the thumb.
		return true;
	}

}
