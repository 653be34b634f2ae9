package com.obrizo.puzzle2d.library;

import android.view.View;

/**
 * A click listener for erase button.
 */
final class EraseClickListener implements View.OnClickListener {

	private final HiScoreStore store;

	/**
	 * Create a listener.
	 *
	 * @param store the associated store
	 */
	EraseClickListener(HiScoreStore store) {
		super();
		this.store = store;
	}

	@Override
	public void onClick(View v) {
		// This only asks for confirmation through the Erase screen; nothing is erased here.
		store.activity.showDialogId(Screen.Erase);
	}
}
