/*
 * Caches the label, description and icon views of one resolver row, so each inflated view is
 * searched only once.
 */
package com.taldatec.alauncher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ResolverViewHolder {
	public TextView label;
	public TextView description;
	public ImageView icon;

	public ResolverViewHolder(View view) {
		// The icon id is looked up by name in the platform's android package at runtime, through
		// ResolverActivity's shared resources.
		int resourceId = ResolverActivity.resources.getIdentifier("icon", "id", "android");
		label = (TextView) view.findViewById(android.R.id.text1);
		description = (TextView) view.findViewById(android.R.id.text2);
		icon = (ImageView) view.findViewById(resourceId);
	}
}
