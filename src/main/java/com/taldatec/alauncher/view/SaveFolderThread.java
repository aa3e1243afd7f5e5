/*
 * Writes one folder's record through FolderInfo.saveFolder on a background thread, using the
 * workspace's context.
 */
package com.taldatec.alauncher.view;

import com.taldatec.alauncher.model.FolderInfo;

class SaveFolderThread extends Thread {
    final WorkSpace workSpace;

    private final FolderInfo folderInfo;

    SaveFolderThread(WorkSpace workSpace, FolderInfo folderInfo) {
        super();
        this.workSpace = workSpace;
        this.folderInfo = folderInfo;
    }

    @Override
    public void run() {
    	FolderInfo.saveFolder(workSpace.getContext(), folderInfo);
    }
}
