package com.obrizo.puzzle2d.library;

/**
 * The follow up action for showing the hi scores.
 */
final class ShowScoresTask implements Runnable {

	private final MainActivity activity;

	/**
	 * Create a task.
	 *
	 * @param activity the main activity
	 */
	ShowScoresTask(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// This only opens the scores dialog; it neither adds nor saves any score.
		activity.showDialogId(Screen.Scores);
	}
}
