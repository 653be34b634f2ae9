package com.obrizo.puzzle2d.library;

/**
 * Keys corresponding to the elements in the settings menu.
 */
enum SettingKey {
	/**
	 * Adding or reordering constants changes the ordinal values of the later ones.
	 */
	BoardSize, Volume, DecodeSize
}
