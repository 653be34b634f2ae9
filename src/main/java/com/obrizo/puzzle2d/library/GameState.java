package com.obrizo.puzzle2d.library;

/**
 * Possible game states.
 */
enum GameState {
	/**
	 * Paused and NoGame are separate values, so a "not playing" check must cover both.
	 */
	NoGame, Playing, Paused
}
