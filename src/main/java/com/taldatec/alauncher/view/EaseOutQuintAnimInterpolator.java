package com.taldatec.alauncher.view;

import android.view.animation.Interpolator;

/**
 * An {@code Interpolator} that decelerates over the whole duration of the animation.
 */
class EaseOutQuintAnimInterpolator implements Interpolator {
    public EaseOutQuintAnimInterpolator() {
    }

    /**
     * Computes 1 + (t - 1)^5, so 0 maps to 0 and 1 maps to 1. For example, 0.5 gives 1 - 0.03125 =
     * 0.96875.
     */
    @Override
    public float getInterpolation(float input) {
        float f = input - 1.0f;
        return f * (f * f * f * f) + 1.0f;
    }
}
