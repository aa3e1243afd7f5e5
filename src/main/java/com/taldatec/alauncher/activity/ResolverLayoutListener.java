/*
 * On every global layout pass, calls ResolverActivity.adjustLayout with the owner's contentView
 * and maxHeight. Both values are read fresh on each pass rather than captured at construction.
 */
package com.taldatec.alauncher.activity;

import android.view.ViewTreeObserver;

class ResolverLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ResolverActivity owner;
	ResolverActivity resolver;

	ResolverLayoutListener(ResolverActivity owner, ResolverActivity resolver) {
		this.owner = owner;
		this.resolver = resolver;
	}

	@Override
	public void onGlobalLayout() {
		ResolverActivity.adjustLayout(resolver, owner.contentView, owner.maxHeight);
	}
}
