/*
 * Counts down 367 ms in 17 ms ticks, shrinking the board's slide offset from slideDx/slideDy
 * toward zero. On finish it swaps the tile, then highlights a solved board or starts the queued
 * pendingTile animation.
 */
package com.obrizo.puzzle2d.library;

import android.os.CountDownTimer;

final class TileAnimator extends CountDownTimer {
	final BoardView board;

	
	TileAnimator(BoardView b) {
		super(367L, 17L);
		board = b;
	}

	
	@Override
	public final void onTick(long millisUntilFinished) {
		millisUntilFinished -= 17L; // offset by one tick interval
		if (board.selectedTile != -1 && millisUntilFinished >= 0) {
			// Example: 175 ms left after the offset gives half of slideDx.
			board.slideX = (int)(millisUntilFinished*board.slideDx/350);
			board.slideY = (int)(millisUntilFinished*board.slideDy/350);
			board.invalidate();
		}
	}

	
	@Override
	public final void onFinish() {
		board.slideY = board.slideX = 0;
		board.swap();
		board.invalidate();
		if (board.isSolved()) {
			board.highlight();
			board.postDelayed(new BoardRedrawTask(this), 0L);
		} else if (board.pendingTile != -1) {
			board.startAnimation(board.pendingTile);
			board.highlight();
		}
	}
}
