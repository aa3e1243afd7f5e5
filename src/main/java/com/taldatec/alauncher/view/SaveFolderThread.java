package com.taldatec.alauncher.view;

import com.taldatec.alauncher.model.FolderInfo;

/**
 * Writes one folder record on this thread, using the workspace context.
 */
class SaveFolderThread extends Thread {
    final WorkSpace workSpace;

    private final FolderInfo folderInfo;

    SaveFolderThread(WorkSpace workSpace0, FolderInfo folderInfo1) {
        super();
        workSpace = workSpace0;
        folderInfo = folderInfo1;
    }

    @Override
    public void run() {
    	FolderInfo.saveFolder(workSpace.getContext(), folderInfo);
    }
}
