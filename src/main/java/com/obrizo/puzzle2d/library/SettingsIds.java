package com.obrizo.puzzle2d.library;

/**
 * The ids of preferences.
 */
public final class SettingsIds {
	/**
	 * This is the resource id of the preferences XML, not the settings themselves.
	 */
	public final static int settings = R.xml.settings;
}
