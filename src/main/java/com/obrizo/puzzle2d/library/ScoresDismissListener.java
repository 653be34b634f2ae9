package com.obrizo.puzzle2d.library;

import android.content.DialogInterface;

/**
 * Forgets about the latest score records when the scores dialog is dismissed.
 */
final class ScoresDismissListener implements DialogInterface.OnDismissListener {

	private final HiScoreStore store;

	/**
	 * Create a listener.
	 *
	 * @param store the associated store
	 */
	ScoresDismissListener(HiScoreStore store) {
		super();
		this.store = store;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Both are cleared so the newest entries lose their highlight before the hud is redrawn.
		store.lastTime = store.lastMove = null;
		store.activity.updateHud();
	}
}
