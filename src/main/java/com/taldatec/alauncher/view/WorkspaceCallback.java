package com.taldatec.alauncher.view;

/**
 * What a page item reports to the workspace that hosts it (WorkSpace implements it).
 */
public interface WorkspaceCallback {

	void closeFolder();

	void updateItemCount(int count, String packageName);

	void onItemDropped(ShortcutItem item);

	void openFolder(ShortcutItem item);

	/**
	 * While this is true, ShortcutItem.onClick ignores taps.
	 */
	boolean isShaking();

	/**
	 * Also called after an app is started from a tap.
	 */
	void onItemDragEnd(ShortcutItem item);

	void onItemDragEnter(ShortcutItem item);

	void setSelectedItem(ShortcutItem item);
}
