/*
 * Links the guide's two steps: when the step-one fade-in ends, it asks the GuideView to fade in
 * step two. Start and repeat events are ignored.
 */
package com.taldatec.alauncher.view;

import android.view.animation.Animation;

class Step1AnimationListener implements Animation.AnimationListener {
	final GuideView guideView;
	Step1AnimationListener(GuideView guideView) {
		this.guideView = guideView;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		guideView.showStep2();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
