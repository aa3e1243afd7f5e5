/*
 * Loads the icon of one ResolveItem in the background, only when it has none yet. It then asks the
 * owner's adapter to redraw so the new icon shows.
 */
package com.taldatec.alauncher.activity;

import android.os.AsyncTask;

class IconLoadTask extends AsyncTask {
	final ResolverActivity owner;

	IconLoadTask(ResolverActivity owner) {
		this.owner = owner;
	}

	/**
	 * Only the first element of the argument array is used; any others are ignored.
	 */
	protected ResolveItem loadIcon(ResolveItem ... items) {
		ResolveItem item = items[0];
		if (item.icon == null) {
			item.icon = owner.loadIconForResolveInfo(item.info);
		}
		return item;
	}

	protected void onIconLoaded(ResolveItem item) {
		owner.adapter.notifyDataSetChanged();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadIcon((ResolveItem []) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.onIconLoaded((ResolveItem) result);
	}
}
