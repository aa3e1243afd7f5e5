/*
 * Carries the dialog step from the worker thread to the handler's thread, where showUpdateDialog
 * builds the prompt.
 */
package com.cylaza.ilauncher;

import android.content.Context;

class UpdateDialogRunnable implements Runnable {
	
	final UpdateChecker checker;
	
	private final Context context;
	
	UpdateDialogRunnable(UpdateChecker checker, final Context context) {
		this.checker = checker;
		this.context = context;
	}

	@Override
	public void run() {
		checker.showUpdateDialog(context);
	}
}
