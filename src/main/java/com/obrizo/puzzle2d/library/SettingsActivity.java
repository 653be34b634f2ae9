/*
 * Shows the settings screen. The grid size, volume and decode size entries open custom popups
 * instead of the default preference editors, and the chosen values are saved as ints in the same
 * preferences MainActivity reads. Dialog ids are SettingKey ordinals, and button presses map
 * popup.getStyle() back to the same key to tell which dialog answered.
 */
package com.obrizo.puzzle2d.library;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class SettingsActivity extends PreferenceActivity implements PopupListener {

	/**
	 * The SettingKey ordinal is the dialog id that onCreateDialog and onPrepareDialog decode.
	 */
	private void showSettingDialog(SettingKey setting) { showDialog(setting.ordinal()); }

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	private SizingView sizingView;
	private Preference gridSizePref;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These are the default shared preferences, the same file MainActivity opens by package
		// name.
		prefs = getPreferenceManager().getSharedPreferences();
		prefsEditor = prefs.edit();
		
		addPreferencesFromResource(SettingsIds.settings);
		
		int r, c;
		r = prefs.getInt("numRows", getResources().getInteger(GridSizes.defaultGridSize));
		c = prefs.getInt("numCols", getResources().getInteger(GridSizes.defaultGridSize));
		gridSizePref = findPreference("gridSize");
		// Example: 3 rows and 5 columns give the summary "3x5"; it is updated again when the size
		// dialog's OK is pressed.
		gridSizePref.setSummary(r + "x" + c);
		
	}

	
	@Override
	public boolean onPreferenceTreeClick(
			PreferenceScreen preferenceScreen, Preference preference) {

		String key = preference.getKey();

		// Each of these three keys opens its own dialog and returns false; any other key gets the
		// default handling.
		if (key.equals("gridSize")) {
			showSettingDialog(SettingKey.BoardSize);
			return false;
        } else if (key.equals("volume")) {
            showSettingDialog(SettingKey.Volume);
            return false;
        } else if (key.equals("decodeSize")) {
			showSettingDialog(SettingKey.DecodeSize);
			return false;
		}
		else return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	
	@Override
	protected Dialog onCreateDialog(int id) {
		PopupDialog dialog;

		// Volume and decode size share one level layout; onPrepareDialog sets each one's range and
		// current value.
		switch (SettingKey.values()[id]) {
		case Volume:
        case DecodeSize:
            dialog = new PopupDialog(this, id)
            .addLayout(LayoutIds.level)
            .showPositiveAndNegativeButtons()
            .setListener(this);
            break;
		case BoardSize:
			// Kept in a field because onPrepareDialog and onBtnPressed read it after the dialog is
			// created.
			sizingView = new SizingView(this);
			dialog =  new PopupDialog(this, id)
			.addCustomView(sizingView)
			.showPositiveAndNegativeButtons()
			.setListener(this);
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (SettingKey.values()[id]) {
		case BoardSize:
            // Each showing resets the view to the saved values, so touches not confirmed with OK
            // are lost.
            sizingView.set(
                    getResources().getInteger(GridSizes.maxGridSize),
                    getResources().getInteger(GridSizes.maxGridSize),
                    prefs.getInt("numRows", getResources().getInteger(GridSizes.defaultGridSize)),
                    prefs.getInt("numCols", getResources().getInteger(GridSizes.defaultGridSize)));
            break;
		case Volume:
            ((LevelView)dialog.findViewById(ViewIds.levelView)).set(MainActivity.volumeLevels.length, prefs.getInt("volume", 2));
            break;
		// Five decode size levels, with 4 as the default.
		case DecodeSize:
            ((LevelView)dialog.findViewById(ViewIds.levelView)).set(5, prefs.getInt("decodeSize", 4));
		}
	}

	
	@Override
	public void onBtnPressed(PopupDialog popup, int which) {
		switch (SettingKey.values()[popup.getStyle()]) {
		case BoardSize:
            if (which == ViewIds.okBtn)	{
                // Rows and columns go into one editor, so the single commit on the next line saves
                // both together.
                prefsEditor.putInt("numRows", sizingView.getSelectedRows());
                prefsEditor.putInt("numCols", sizingView.getSelectedCols()).commit();
                gridSizePref.setSummary(sizingView.getSelectedRows() + "x" + sizingView.getSelectedCols());
            }
            break;
		case Volume:
            if (which == ViewIds.okBtn) prefsEditor.putInt("volume", ((LevelView)popup.findViewById(ViewIds.levelView)).getLevel()).commit();
            break;
		case DecodeSize:
            // Uses a new editor, not the shared prefsEditor.
            if (which == ViewIds.okBtn) prefs.edit().putInt("decodeSize", ((LevelView)popup.findViewById(ViewIds.levelView)).getLevel()).commit();
            break;
		}
	}
}
