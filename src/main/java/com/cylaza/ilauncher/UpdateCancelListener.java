/*
 * Handles the update dialog's negative button by dismissing the dialog; no download or further
 * check follows.
 */
package com.cylaza.ilauncher;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {

	final UpdateChecker checker;
	
	UpdateCancelListener(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
