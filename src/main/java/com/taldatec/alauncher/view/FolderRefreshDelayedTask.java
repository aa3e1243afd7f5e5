/*
 * Queued 200 ms after a closed item turns into a new folder shortcut, it hands the captured
 * FolderInfo to the workspace's addItemAsync.
 */
package com.taldatec.alauncher.view;

import com.taldatec.alauncher.model.FolderInfo;

class FolderRefreshDelayedTask implements Runnable {
    final FolderCloseAnimationListener closeListener;

    private final FolderInfo folderInfo;

    FolderRefreshDelayedTask(FolderCloseAnimationListener closeListener, FolderInfo folderInfo) {
        super();
        this.closeListener = closeListener;
        this.folderInfo = folderInfo;
    }

    @Override
    public void run() {
    	closeListener.workSpace.addItemAsync(folderInfo);
    }
}
