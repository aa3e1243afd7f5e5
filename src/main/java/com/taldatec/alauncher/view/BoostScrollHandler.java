/*
 * Drives the boost item's two-phase progress animation on the handler's thread. Message 1 steps a
 * scroller that drains progress from savedProgress toward zero, and message 2 steps one that fills
 * it up to targetProgress. Each phase reschedules itself every tickDelay ms while the scroller
 * still computes. When phase 1 finishes it sends message 3. Message 4 comes after cache cleaning.
 * Once both have arrived, the finish animation starts. When phase 2 ends it shows a toast, sets
 * the final progress and restores the title.
 */
package com.taldatec.alauncher.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixvivio.mobolauncherplus.R;

class BoostScrollHandler extends Handler {
    final BoostItem view;

    BoostScrollHandler(BoostItem boostView) {
        super();
        view = boostView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                view.workSpace.isShaking();
                // Ticks that arrive after scrolling has been cleared do nothing and do not
                // reschedule.
                if (!view.scrolling) break;
                if (view.scroller.isFinished()) {
                    view.handler.sendEmptyMessage(3);
                    break;
                }
                if (view.scroller.computeScrollOffset()) {
                    // While shaking there is no redraw, but the tick still reschedules after
                    // tickDelay ms.
                    if (!view.workSpace.isShaking()) {
                        int offset = view.scroller.getCurrX();
                        // Progress falls linearly with the offset. For savedProgress 80,
                        // scrollDistance 100 and offset 25, this gives 80 - 2000/100 = 60.
                        // Multiplying before dividing keeps integer precision.
                        view.progress = view.savedProgress - offset * view.savedProgress
                                / view.scrollDistance;
                        view.needsRedraw = true;
                        view.hostView.postInvalidate();
                    }
                    view.handler.sendEmptyMessageDelayed(1, view.tickDelay);
                }
                break;
            case 2:
                if (!view.scrolling) break;
                if (view.scroller.isFinished()) {
                    view.scrolling = false;
                    // A positive freed size is formatted into the finish text; zero or less
                    // selects the already-perfect text.
                    String text = view.freedCache.sizeBytes > 0 ? String.format(view.context
                            .getResources().getString(R.string.boost_finish),
                            view.freedCache.sizeBytes) : view.context.getResources().getString(
                            R.string.boost_allready_perfect);
                    Toast.makeText(view.context, text, 2000).show();
                    // Sets the end value directly instead of relying on the last tick's truncated
                    // value.
                    view.progress = view.targetProgress;
                    view.subtitle = null;
                    view.title = view.context.getResources().getString(R.string.item_boost_title);
                    view.refreshText();
                    view.hostView.postInvalidate();
                    break;
                }
                if (view.scroller.computeScrollOffset()) {
                    if (!view.workSpace.isShaking()) {
                        int offset = view.scroller.getCurrX();
                        // For example, offset 50 of scrollDistance 100 with targetProgress 70
                        // gives 35.
                        view.progress = offset * view.targetProgress / view.scrollDistance;
                        view.needsRedraw = true;
                        view.hostView.postInvalidate();
                    }
                    view.handler.sendEmptyMessageDelayed(2, view.tickDelay);
                }
                break;
            // Messages 3 and 4 may arrive in either order, and finishSignals counts them. It resets to 0
            // so the next boost waits for both again.
            case 3:
            case 4:
                // 两个消息都到达之后才开始结束动画
                view.finishSignals++;
                if (view.finishSignals >= 2) {
                    view.startFinishAnimation();
                    view.finishSignals = 0;
                }
                break;
            default:
                break;
        }
    }
}
