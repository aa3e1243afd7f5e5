/*
 * Handles the update dialog's positive button by opening the checker's stored APK link through
 * openApkUrl, using the context the dialog was built with.
 */
package com.cylaza.ilauncher;

import android.content.Context;
import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	
	final UpdateChecker checker;
	
	private final Context context;
	
	UpdateConfirmListener(UpdateChecker checker, final Context context) {
		this.checker = checker;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		checker.openApkUrl(context);
	}
}
