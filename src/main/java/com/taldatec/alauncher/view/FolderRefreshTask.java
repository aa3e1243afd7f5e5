/*
 * Queued 200 ms after a folder closes with items still inside, it hands the captured FolderInfo to
 * the workspace's addItemAsync.
 */
package com.taldatec.alauncher.view;

import com.taldatec.alauncher.model.FolderInfo;

class FolderRefreshTask implements Runnable {
    final FolderCloseAnimationListener closeListener;

    private final FolderInfo folderInfo;

    FolderRefreshTask(FolderCloseAnimationListener closeListener, FolderInfo folderInfo) {
        super();
        this.closeListener = closeListener;
        this.folderInfo = folderInfo;
    }

    @Override
    public void run() {
    	closeListener.workSpace.addItemAsync(folderInfo);
    }
}
