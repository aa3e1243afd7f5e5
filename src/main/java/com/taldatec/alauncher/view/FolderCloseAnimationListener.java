package com.taldatec.alauncher.view;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.taldatec.alauncher.model.FolderInfo;
import com.taldatec.alauncher.model.LauncherItem;

/**
 * Finishes closing a folder. It hides the folder layer, puts the source item back on animPage, and
 * rebuilds the folder item from what is left inside. targetIndex is the slot for a newly created
 * folder shortcut.
 */
class FolderCloseAnimationListener implements Animation.AnimationListener {
    final WorkSpace workSpace;

    private final int targetIndex;

    FolderCloseAnimationListener(WorkSpace workSpace, int targetIndex) {
        super();
        this.workSpace = workSpace;
        this.targetIndex = targetIndex;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        workSpace.folderLayer.setVisibility(View.INVISIBLE);
        // The folder flags are cleared before the branches below run.
        workSpace.animPage.placeItemAt(workSpace.sourceItem, false);
        workSpace.inFolderMode = false;
        workSpace.inFolderAnimating = false;
        
        // Opened item is a folder. If the folder is empty, the item is placed back with animating
        // on. Otherwise its title and icon are copied from the folder info, and a reload is posted
        // 200 ms later.
        if (workSpace.sourceItem.isFolder()) {
            if (workSpace.folderLayer.getItemCount() == 0) {
                // 文件夹是空的
                workSpace.animPage.removeItem(workSpace.sourceItem);
                workSpace.animPage.setAnimating(true);
            } else {
                FolderInfo folderInfo = workSpace.folderLayer.getFolderInfo();
                // 文件夹里面有App存在,更新文件夹的名字和图标
                workSpace.sourceItem.setTitle(folderInfo.title);
                workSpace.sourceItem.setIcon(folderInfo.icon);
                Log.e(WorkSpace.TAG ,"closeFolder  folderid="+folderInfo.id);
                for(int k=0; k<folderInfo.items.size();k++) {
                	Log.e(WorkSpace.TAG ,"closeFolder folder item="+folderInfo.items.get(k).title+", folderId="+folderInfo.items.get(k).folderId);
                }
                workSpace.sourceItem.updateView();
                workSpace.handler.postDelayed(new FolderRefreshTask(this, folderInfo), 200); // 延迟200毫秒刷新
            }
        } else {
            // Opened item is a plain shortcut. An empty folder layer just puts it back.
            if (workSpace.folderLayer.getItemCount() == 0) {
                workSpace.animPage.removeItem(workSpace.sourceItem);
                workSpace.animPage.setAnimating(true);
            } else {
                FolderInfo folderInfo = workSpace.folderLayer.getFolderInfo();
                // 文件夹里面还有App存在
                LauncherItem itemInfo = folderInfo.items.get(0);
                // A new folder shortcut goes to targetIndex only if the layer holds more than one
                // item, or if its single item is not the opened item.
                if ((workSpace.folderLayer.getItemCount() > 1) || 
                    (itemInfo != workSpace.sourceItem.getLauncherItem())) {
                	Log.e(WorkSpace.TAG ,"closeFolder  folderid="+folderInfo.id);
                	for(int k=0; k<folderInfo.items.size();k++) {
                    	Log.e(WorkSpace.TAG ,"closeFolder folder item="+folderInfo.items.get(k).title+", folderId="+folderInfo.items.get(k).folderId);
                    }
                    workSpace.handler.postDelayed(new FolderRefreshDelayedTask(this, folderInfo), 200); // 延迟200毫秒刷新
                    ShortcutItem folderShortcut = new ShortcutItem(workSpace.getContext(), folderInfo);
                    workSpace.animPage.placeItem(folderShortcut, targetIndex);
                    workSpace.animPage.removeItem(workSpace.sourceItem);
                    workSpace.animPage.setAnimating(false);
                } else {
                    // The only item left is the opened item itself, so no folder shortcut is
                    // created; it keeps its slot (the folder page had renumbered it).
                    itemInfo.page = workSpace.animPage.getPageIndex();
                    itemInfo.position = targetIndex;
                    workSpace.animPage.setAnimating(false);
                }
            }
        }

        // The pages and the bottom bar stay active only if shaking is still on. sourceItem is
        // cleared after this point, so nothing later may read it.
        Page page = workSpace.getActivePage();
        if (!workSpace.shaking) {
            page.setActive(false);
            workSpace.bottomBar.setActive(false);
        } else {
            page.setActive(true);
            workSpace.bottomBar.setActive(true);
        }

        // 文件夹动画播完了,重置sourceItem
        workSpace.sourceItem = null;

        // While shaking, the 25 ms redraw loop repaints these views. Otherwise they are
        // invalidated once here.
        if (!workSpace.shaking) {
            // 非抖动模式时重绘上面的Page和底面的Bottomcontainer
            page.postInvalidate();
            workSpace.bottomBar.postInvalidate();
        }
    }
}
