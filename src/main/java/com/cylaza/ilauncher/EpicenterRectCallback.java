package com.cylaza.ilauncher;

import android.graphics.Rect;
import android.transition.Transition;

/**
 * A {@link Transition.EpicenterCallback} that functions by
 * running {@link ViewBoundsHelper#getBounds} the first time it is
 * called, and then caching the result for future
 * calls to {@link #onGetEpicenter(Transition)}
 */
final class EpicenterRectCallback extends Transition.EpicenterCallback {

    /**
     * Read on each call until a bounds result is cached, so the epicenter follows the owner's view
     * as it is at that first successful call.
     */
    final ViewTransition owner;
    private Rect cachedEpicenter;

    EpicenterRectCallback(ViewTransition owner) {
        this.owner = owner;
    }

    @Override
    public Rect onGetEpicenter(Transition transition) {
        // While the owner has no view, null is returned and nothing is cached, so a later call can
        // still compute the bounds.
        if ((cachedEpicenter == null) && (owner.view != null)) {
            cachedEpicenter = ViewBoundsHelper.getBounds(owner.view);
        }

        return cachedEpicenter;
    }
}
