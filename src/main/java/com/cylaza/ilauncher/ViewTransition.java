package com.cylaza.ilauncher;

import android.transition.Transition;
import android.view.View;

/**
 * A transition whose epicenter is the on-screen bounds of a view. The view may be set later; the
 * bounds are taken the first time the transition asks for its epicenter with a view set.
 */
final class ViewTransition {

    final Transition transition;
    View view;

    ViewTransition(Transition transition, View view) {
        this.transition = transition;
        this.view = view;
        // The callback gets this wrapper, not the view, so a view set on the field later is still
        // seen.
        transition.setEpicenterCallback(new EpicenterRectCallback(this));
    }
}
