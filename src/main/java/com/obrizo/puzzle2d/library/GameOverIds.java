package com.obrizo.puzzle2d.library;

/**
 * The id of the game over resource.
 */
public final class GameOverIds {
	/**
	 * This is a fixed literal resource id, not taken from R.
	 */
	public final static int gameover = 0x7F050000;
}
