/*
 * Builds accelerating Android alpha animations that fade a view in or out after a delay, holding
 * the final opacity.
 */
package org.ixlatec.seafoodwatch.util;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class UIAnimationUtils{

	public Animation FadeIn(int duration, int offset){

		Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setStartOffset(offset);

		fadeIn.setDuration(duration);
		// Without fill-after the view would snap back to transparent when the animation ends.
		fadeIn.setFillAfter(true);
		fadeIn.setInterpolator(new AccelerateInterpolator());

		return fadeIn;
	}

	public Animation FadeOut(int duration, int offset) {

		Animation fadeOut = new AlphaAnimation(1.0f,0.0f);
		fadeOut.setStartOffset(offset);

		fadeOut.setDuration(duration);
		// Keeps the view invisible after fading out, though it still occupies layout space.
		fadeOut.setFillAfter(true);
		fadeOut.setInterpolator(new AccelerateInterpolator()); 

		return fadeOut;
	}
}
