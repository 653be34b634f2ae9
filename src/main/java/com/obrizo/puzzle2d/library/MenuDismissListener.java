package com.obrizo.puzzle2d.library;

import android.content.DialogInterface;

/**
 * Removes the menu when it is dismissed, so that it is built afresh the next time it opens.
 */
final class MenuDismissListener implements DialogInterface.OnDismissListener {

	private final MainActivity activity;

	/* (non-Javadoc)
	 * @param activity the main activity
	 */
	MenuDismissListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Any dismissal, whether by a button, back or an outside touch, returns to the game.
		activity.removeDialogId(Screen.Menu);
	}

}
