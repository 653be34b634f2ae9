package com.obrizo.puzzle2d.library;

/**
 * Refreshes and redraws the board.
 */
final class BoardRedrawTask implements Runnable {

	private final TileAnimator board;

	/**
	 * Create an instance.
	 *
	 * @param board
	 *            the associated board
	 */
	BoardRedrawTask(TileAnimator board) {
		super();
		this.board = board;

	}

	/* (non-Javadoc)
	* @see java.lang.Runnable#run()
	*/
	@Override
	public void run() {
		// The game is ended first so that the invalidate below draws the whole picture.
		board.board.activity.onGameWon();
		board.board.invalidate();
	}
}
