package com.obrizo.puzzle2d.library;

import android.content.DialogInterface;

/**
 * A cancel listener that finishes the activity.
 */
final class ExitOnCancelListener implements DialogInterface.OnCancelListener {

	private final MainActivity activity;

	/**
	 * Create a listener.
	 * 
	 * @param activity
	 *            the main activity
	 */
	ExitOnCancelListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// Only a cancel ends the activity; a programmatic dismiss() never reaches this listener.
		activity.finish();
	}
}
