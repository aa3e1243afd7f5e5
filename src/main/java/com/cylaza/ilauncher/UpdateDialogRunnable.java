package com.cylaza.ilauncher;

import android.content.Context;

class UpdateDialogRunnable implements Runnable {
	
	final UpdateChecker checker;
	
	private final Context context;
	
	UpdateDialogRunnable(UpdateChecker updatechecker, final Context context) {
		checker = updatechecker;
		this.context = context;
	}

	@Override
	public void run() {
		checker.showUpdateDialog(context);
	}
}
