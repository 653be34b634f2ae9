/*
 * Listens for a dialog being dismissed and opens the image picker only when the activity's current
 * message is error3String.
 */
package com.obrizo.puzzle2d.library;

import android.content.DialogInterface;

/**
 * A {@link DialogInterface.OnDismissListener} that runs the after-error task.
 */
final class ErrorDismissListener implements DialogInterface.OnDismissListener {

	private final MainActivity activity;

	ErrorDismissListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Any other message closes with no follow-up.
		if (activity.message == Strings.error3String) activity.pickImage();
	}
}
