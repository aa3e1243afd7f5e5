/*
 * Works out a view's screen rectangle from its screen origin and its current size.
 */
package com.cylaza.ilauncher;

import android.graphics.Rect;
import android.view.View;

final class ViewBoundsHelper {

    private ViewBoundsHelper() {
    }

    /**
     * The view's rectangle on the screen.
     */
    static Rect getBounds(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Origin (10, 20) and a 100 by 50 view give Rect(10, 20, 110, 70).
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
