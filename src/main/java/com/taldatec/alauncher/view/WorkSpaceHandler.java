/*
 * Runs the workspace's timed work on one handler, keyed by message number, and shares state
 * through WorkSpace fields. Message 2 turns shaking mode off on all three containers and refreshes
 * pages. Message 3 turns a long press on a selected item into shaking mode and a drag. Message 4
 * scrolls pages when the dragged item touches a screen edge. Message 5 blinks a hovered item and
 * then opens it as a folder. Message 6 redraws every 25 ms while shaking. Message 7 updates the
 * boost, calendar and clock widgets each second. Message 8 recaptures the background.
 */
package com.taldatec.alauncher.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class WorkSpaceHandler extends Handler {
    final WorkSpace workSpace;

    WorkSpaceHandler(WorkSpace workSpace) {
        super();
        this.workSpace = workSpace;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                workSpace.pageContainer.setShakingMode(false);
                workSpace.bottomBar.setShakingMode(false);
                workSpace.folderLayer.setShakingMode(false);
                workSpace.refreshPagesAsync();

                break;
            case 3:
                // A long-press message that arrives while scrollingPage is set is dropped and no drag starts.
                if (workSpace.scrollingPage) {
                    break;
                }

                // A null selectedItem means the press was not on an item, so no drag starts.
                if (workSpace.selectedItem != null) {
                    // 发现长时间按住某个Item, 认为用户想移动该Item了
                    workSpace.enterShakingMode();
                    workSpace.dragingLayer.invalidate();
                    workSpace.startDrag();
                }

                break;
            case 4:
            	Log.e(WorkSpace.TAG ,"handleMessage  MSG_CHECK_CHANGE_PAGE");
                if (workSpace.dragItem != null) {
                    // A left edge at or below 0 scrolls left, and a right edge at or past the
                    // workspace width scrolls right. For example, with width 720 a right edge of
                    // 730 scrolls right.
                    if (workSpace.dragItem.getBounds().left <= 0) {
                        Page page = workSpace.getActivePage();
                        page.setActive(true);
                        if (workSpace.pendingItem != null) {
                            // The pending item is handed to the current page before the scroll,
                            // then cleared so it is added only once.
                            page.addPendingItem(workSpace.pendingItem);
                            workSpace.pendingItem = null;
                        }

                        if (workSpace.inFolderMode) {
                            // While a folder is open, the folder's own page container scrolls
                            // instead of the main one.
                            workSpace.folderLayer.pageContainer.scrollLeft();
                        } else {
                            workSpace.pageContainer.scrollLeft();
                        }
                    } else if (workSpace.dragItem.getBounds().right >= workSpace.getWidth()) {
                        Page page = workSpace.getActivePage();
                        page.setActive(true);
                        if (workSpace.pendingItem != null) {
                            page.addPendingItem(workSpace.pendingItem);
                            workSpace.pendingItem = null;
                        }

                        if (workSpace.inFolderMode) {
                            workSpace.folderLayer.pageContainer.scrollRight();
                        } else {
                            workSpace.pageContainer.scrollRight();
                        }
                    }

                    // Scrolling cancels a ready hover: the queued blink message is removed and
                    // both highlights are cleared.
                    if (workSpace.hoverItem != null && workSpace.hoverItem.isHoverReady()) {
                        workSpace.handler.removeMessages(5);
                        workSpace.waitingForDrop = false;
                        workSpace.hoverItem.setHighlighted(false);
                        workSpace.dragItem.setOverTarget(false);
                    }

                    // Set on every check while dragging, whether or not a scroll happened.
                    workSpace.pendingPageCheck = true;
                }

                break;
            case 5:
                // Each run toggles the selected state, which makes the border blink, and
                // hoverBlinkCount counts the blinks. Until the count reaches hoverBlinkLimit, the
                // message re-posts itself after hoverBlinkDelay. After that, the hovered item's
                // drag start is invoked and hovering ends.
                if (workSpace.hoverItem != null) {
                    boolean selected = workSpace.hoverItem.isSelectedState();
                    workSpace.hoverItem.setSelectedState(!selected);
                    workSpace.hoverBlinkCount++;

                 // 选中Item边框闪烁一段时间之后，会打开文件夹
                    workSpace.waitingForDrop = true;
                    workSpace.handler.removeMessages(5);
                    // Counting from 0 with hoverBlinkLimit 6, runs one to five re-post and the
                    // sixth opens the folder. Removing first keeps only one blink queued.
                    if (workSpace.hoverBlinkCount < workSpace.hoverBlinkLimit) {
                        workSpace.handler.sendEmptyMessageDelayed(5, workSpace.hoverBlinkDelay);
                    } else {
                    	workSpace.openFolder(workSpace.hoverItem);
                        workSpace.hoverItem.setHighlighted(false);
                        if (workSpace.dragItem != null) {
                            workSpace.dragItem.setOverTarget(false);
                        }
                        workSpace.waitingForDrop = false;
                    }
                }

                break;
            case 6:
                // Dropping queued copies first keeps a single frame loop running even if message 6
                // is sent repeatedly.
                workSpace.handler.removeMessages(6);
                if (workSpace.inFolderMode) {
                    workSpace.folderLayer.update();
                } else {
                    workSpace.pageContainer.update();
                    // refreshCount counts only main page-container updates, not folder updates.
                    workSpace.refreshCount++;
                    workSpace.bottomBar.update();
                }

                if (workSpace.shaking) {
                    // 继续重绘下一帧
                    workSpace.handler.sendEmptyMessageDelayed(6, 25);
                }

                break;
            case 7:
                // Widget updates are skipped while shaking, dragging or animating, but the
                // one-second tick below is still rescheduled.
                if (workSpace.shaking || workSpace.dragingLayer.isAnimating() || workSpace.hasDragItem || workSpace.inFolderAnimating) {
                    // 现在正在搬运Item或者有动画在播放，暂不更新
                    // 推迟更新的操作
                } else {
                    if (workSpace.boostItem != null) {
                        workSpace.boostItem.startBatteryLevelThread();
                    }

                    if (workSpace.calendarItem != null) {
                        workSpace.calendarItem.update();
                    }

                    if (workSpace.clockItem != null) {
                        workSpace.clockItem.update();
                    }
                }

                // Removed and re-sent every time, so the tick keeps running once started and never
                // stacks.
                workSpace.handler.removeMessages(7);
                workSpace.handler.sendEmptyMessageDelayed(7, 1000);

                break;
            case 8:
                // Duplicate queued requests are dropped, so one capture and alpha update serve
                // them all.
                workSpace.handler.removeMessages(8);
                workSpace.captureBackground();
                workSpace.updateBackgroundAlpha();
                break;

            default:
                break;
        }
    }
}
