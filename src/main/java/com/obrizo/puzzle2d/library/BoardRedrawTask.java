package com.obrizo.puzzle2d.library;

/**
 * Refreshes and redraws the board.
 */
final class BoardRedrawTask implements Runnable {

	private final TileAnimator animator;

	/**
	 * Create an instance.
	 *
	 * @param animator
	 *            the animator whose slide solved the board
	 */
	BoardRedrawTask(TileAnimator animator) {
		super();
		this.animator = animator;

	}

	/* (non-Javadoc)
	* @see java.lang.Runnable#run()
	*/
	@Override
	public void run() {
		// The game is ended first so that the invalidate below draws the whole picture.
		animator.board.activity.onGameWon();
		animator.board.invalidate();
	}
}
