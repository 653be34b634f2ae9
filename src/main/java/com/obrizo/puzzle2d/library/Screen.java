package com.obrizo.puzzle2d.library;

/**
 * Possible screens to be shown.
 */
public enum Screen {
	/**
	 * The menu and dialog code refers to Menu, About, Scores and Erase by name.
	 */
	Menu, About, Intro, Scores, Erase, Message
}
