package com.taldatec.alauncher.view;

import com.taldatec.alauncher.model.FolderInfo;

/**
 * Posted 200 ms after a folder item closes with apps inside. It reloads that folder through the
 * close listener's workspace.
 */
class FolderRefreshTask implements Runnable {
    final FolderCloseAnimationListener closeListener;

    private final FolderInfo folderInfo;

    FolderRefreshTask(FolderCloseAnimationListener closeListener0, FolderInfo folderInfo1) {
        super();
        closeListener = closeListener0;
        folderInfo = folderInfo1;
    }

    @Override
    public void run() {
    	closeListener.workSpace.addItemAsync(folderInfo);
    }
}
