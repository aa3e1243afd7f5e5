/*
 * Persists, off the calling thread, each shortcut on the pages and bottom bar whose page or
 * position differs from its stored values. Folders are walked child by child. Changed children are
 * saved, and the folder itself is saved when any child changed or its own slot moved. After each
 * save the original fields are set to the current ones. A second run therefore saves nothing that
 * has not moved again.
 */
package com.taldatec.alauncher.view;

import android.util.Log;

import com.taldatec.alauncher.model.FolderInfo;
import com.taldatec.alauncher.model.LauncherItem;

import java.util.ArrayList;

class SaveItemPositionsThread extends Thread {
    final WorkSpace workSpace;

    SaveItemPositionsThread(WorkSpace workSpace) {
        super();
        this.workSpace = workSpace;
    }

    @Override
    public void run() {
        // 把位置有变化的Item保存起来
        ArrayList<ShortcutItem> items = new ArrayList<ShortcutItem>();
        items.addAll(workSpace.pageContainer.getItemList());
        items.addAll(workSpace.bottomBar.getItemList());
        for (ShortcutItem item : items) {
            if (item.isFolder()) {
                FolderInfo folderInfo = item.getFolderInfo();
                
                boolean needSave = false;
                for (int i = 0; i < folderInfo.items.size(); i++) {
                    LauncherItem itemInf = folderInfo.items.get(i);
                    // Every child is stamped with the folder's id, whether or not it is saved.
                    itemInf.folderId = folderInfo.id;
                    // A page or position of -1 also forces a save, even when it matches the stored
                    // value.
                    if ((itemInf.page != itemInf.originalPage) || 
                        (itemInf.position != itemInf.originalPosition) ||
                        (itemInf.page == -1) || (itemInf.position == -1)) {
                        LauncherItem.saveItem(workSpace.getContext(), itemInf);
                        itemInf.originalPage = itemInf.page;
                        itemInf.originalPosition = itemInf.position;

                        needSave = true;
                    }
                }
                        
                if (needSave || (folderInfo.page != folderInfo.originalPage)
                        || (folderInfo.position != folderInfo.originalPosition)) {
                    FolderInfo.saveFolder(workSpace.getContext(), folderInfo);
                    Log.e(WorkSpace.TAG ,"saveItemPositions folder page="+folderInfo.page +", pos="+folderInfo.position +", name="+folderInfo.title
                    		+", folderid="+folderInfo.id +", storePage="+folderInfo.originalPage+", storePos="+folderInfo.originalPosition);
                    folderInfo.originalPage = folderInfo.page;
                    folderInfo.originalPosition = folderInfo.position;
                }
            } else {
                // A plain item is saved when its page or position differs from the stored
                // values, or when it has just been taken out of a folder.
                LauncherItem itemInfo = item.getLauncherItem();
                // Read before folderId is reset to -1, so an item just taken out of a folder is
                // saved once with its free-standing folderId.
                boolean leftFolder = itemInfo.folderId != -1;
                itemInfo.folderId = -1;
                if ((itemInfo.page != itemInfo.originalPage)
                        || leftFolder
                        || (itemInfo.position != itemInfo.originalPosition)) {
                    LauncherItem.saveItem(workSpace.getContext(), itemInfo);
                    itemInfo.originalPage = itemInfo.page;
                    itemInfo.originalPosition = itemInfo.position;
                }
            }
        }
    }
}
