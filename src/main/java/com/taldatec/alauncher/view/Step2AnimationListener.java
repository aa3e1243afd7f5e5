/*
 * Ends the guide's animation chain: once step two has finished fading in, it asks GuideOverlay to
 * start GuidingService. Start and repeat events are ignored.
 */
package com.taldatec.alauncher.view;

import android.view.animation.Animation;

class Step2AnimationListener implements Animation.AnimationListener {
	final GuideView guideView;
	Step2AnimationListener(GuideView guideView) {
		this.guideView = guideView;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		GuideOverlay.startGuidingService();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
