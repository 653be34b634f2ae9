package com.obrizo.puzzle2d.library;

import android.os.SystemClock;

/**
 * Each run reposts itself at the next whole second after gameStartTime, so ticks do not drift. At
 * 3.4 s elapsed, the tick is 3 and the next run is due at 4 s.
 */
final class TimerTick implements Runnable {

	private final MainActivity activity;

	/**
	 * Create a task.
	 * 
	 * @param activity the main activity
	 */
	TimerTick(MainActivity activity) {
		super();
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Recompute the elapsed time
		activity.timeTick = (SystemClock.uptimeMillis() - activity.gameStartTime) / 1000;

		// Update the hud
		activity.updateHud();

		// Schedule next execution
		activity.handler.postAtTime(this, activity.gameStartTime + (1 + activity.timeTick) * 1000);
	}
}
