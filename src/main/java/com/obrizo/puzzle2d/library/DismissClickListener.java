package com.obrizo.puzzle2d.library;

import android.app.Dialog;
import android.view.View;

/**
 * A click listener used to dismiss a dialog.
 */
final class DismissClickListener implements View.OnClickListener {

	private final Dialog dialog;

	/**
	 * Create a listener.
	 *
	 * @param store  the associated store
	 * @param dialog the dialog to be dismissed
	 */
	DismissClickListener(HiScoreStore store, Dialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Closing the dialog this way also runs its dismiss listeners.
		dialog.dismiss();
	}
}
