package com.taldatec.alauncher.view;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;

/**
 * Runs when the folder-open animation ends. It hides and deactivates the workspace pages and the
 * bottom bar, then enters folder mode.
 */
class PageShowAnimationListener implements Animation.AnimationListener {
    final WorkSpace workSpace;

    PageShowAnimationListener(WorkSpace workSpace) {
        super();
        this.workSpace = workSpace;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        workSpace.pageContainer.setVisibility(View.INVISIBLE);
        workSpace.bottomBar.setVisibility(View.INVISIBLE);
        workSpace.getActivePage().setActive(false);
        workSpace.bottomBar.setActive(false);
        // dragRect is the opened item's cell bounds shifted by dragOffsetX and dragOffsetY. For example, a
        // cell left of 10 with dragOffsetX 5 gives 15. sourceItem must be non-null here.
        Rect rect = ShortcutItem.computeBounds(workSpace.sourceItem.context, workSpace.sourceItem.getCell());
        workSpace.dragRect = new Rect(rect.left + workSpace.dragOffsetX, rect.top + workSpace.dragOffsetY,
        		rect.right + workSpace.dragOffsetX, rect.bottom + workSpace.dragOffsetY);
        workSpace.inFolderMode = true;
        workSpace.inFolderAnimating = false;
    }
}
