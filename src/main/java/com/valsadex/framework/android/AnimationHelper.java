/*
 * Builds ready-made view animations: four horizontal slides that move a view one parent width into
 * or out of place over 350 ms on an accelerating curve, and fade in/out animations. Each fade
 * overload funnels into one private builder. It wraps an AlphaAnimation in an AnimationSet and
 * attaches a listener, so a fade-in shows and enables the view when it starts and a fade-out hides
 * (GONE) and disables it when it ends. Each call returns a new Animation that the caller starts on
 * a view.
 */
package com.valsadex.framework.android;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {

	public static Animation inFromRightAnimation() {

		// X deltas are fractions of the parent width, so +1.0 starts the view one full width to
		// the right and it slides back to its own position; Y stays 0 throughout.
		Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
		);
		inFromRight.setDuration(350);
		// Accelerate means the motion starts slowly and is fastest as it finishes.
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	public static Animation outToLeftAnimation() {
		// Mirrors the entry slide: from 0 to -1.0 parent width, ending fully past the left edge.
		Animation outtoLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  -1.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
		);
		outtoLeft.setDuration(350);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}
	public static Animation inFromLeftAnimation() {

		Animation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
		);
		inFromLeft.setDuration(350);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}
	public static Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  +1.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
		);
		outtoRight.setDuration(350);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	public static Animation fadeInAnimation(View v) {
		// The default fade length is 200 ms, shorter than the 350 ms slides.
		return fadeAnimation(v, 0f, 1f, 200);
	}
	public static Animation fadeOutAnimation(View v) {
		return fadeAnimation(v, 1f, 0f, 200);
	}

	public static Animation fadeInAnimation(View v, int duration) {
		return fadeAnimation(v, 0f, 1f, duration);
	}
	public static Animation fadeOutAnimation(View v, int duration) {
		return fadeAnimation(v, 1f, 0f, duration);
	}

	/**
	 * fin and fout are the start and end alpha, and the listener tests each for exactly 0: only a
	 * start of 0 reveals the view and only an end of 0 removes it, while other alpha pairs just
	 * fade. v should be the same view the animation runs on.
	 */
	private static Animation fadeAnimation(final View v, final float fin, final float fout, int duration) {
		AlphaAnimation animAlpha = new AlphaAnimation(fin, fout);
		animAlpha.setDuration(duration);
		animAlpha.setFillEnabled(true);
		// Fill-after keeps the final alpha once the animation ends; without it the view would snap
		// back to its original opacity.
		animAlpha.setFillAfter(true);
		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(animAlpha);
		animSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (fin == 0) {
					// The view is made visible before the first frame, because a hidden view draws
					// nothing and the fade-in would not be seen.
					v.setVisibility(View.VISIBLE);
					v.setEnabled(true);
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				if (fout == 0) {
					// GONE also releases the view's layout space, and disabling stops the
					// now-invisible view from handling input.
					v.setVisibility(View.GONE);
					v.setEnabled(false);
				}
			}
		});
		return animSet;
	}
}
