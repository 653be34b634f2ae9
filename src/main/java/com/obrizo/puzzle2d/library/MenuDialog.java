/*
 * Builds a popup menu of clickable text rows, one for each string id in menuItems, and sends a
 * click back to the main activity. The constructor chooses the rows once and tags each row with
 * its string id; onClick reads that tag, closes the menu and then runs the matching action.
 */
package com.obrizo.puzzle2d.library;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A menu dialog. This is basically a popup containing menu like buttons.
 */
final class MenuDialog extends Dialog implements View.OnClickListener {

	/**
	 * Menu items
	 */
	private final int[] menuItems = new int[]{Strings.pickString, Strings.randomString, Strings.optionsString, Strings.hiscoreString, Strings.upgradeString, Strings.aboutString, Strings.exitGame};
	/**
	 * The associated activity.
	 */
	final MainActivity activity;

	/**
	 * Create a popup.
	 * 
	 * @param activity the main activity
	 */
	public MenuDialog(MainActivity activity, Context context) {
		super(context, android.R.style.Theme_Panel);
		this.activity = activity;
		setCanceledOnTouchOutside(true);
		// This flag is read once here, so on a paid build the upgrade row is never added.
		boolean paid = activity.getResources().getBoolean(BoolResources.app_is_paid);

		// Compute font padding
		int intPad = activity.getResources().getDimensionPixelSize(DimenResources.menuFontPadding);

		// Create layout
		TableLayout tl = new TableLayout(activity);
		tl.setBackgroundColor(Color.DKGRAY);

		LinearLayout.LayoutParams wrapper = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// Add items
		for (int menuItem : menuItems) {
			// Skipped rows are not created, so the menu holds five to seven rows.
			if ((menuItem == Strings.upgradeString) && paid) continue;
			// hasNoScores checks only the current board size, so this row appears once that size
			// has at least one move or time record.
			if ((menuItem == Strings.hiscoreString) && activity.highScores.hasNoScores()) continue;

			LinearLayout ll = new LinearLayout(activity);
			// The one-pixel top and bottom padding lets the light grey background show as a
			// separator between rows.
			ll.setPadding(0, 1, 0, 1);
			ll.setBackgroundColor(Color.LTGRAY);

			TextView tv = new TextView(activity);
			tv.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
			tv.setBackgroundResource(DrawableResources.pressed_blue);
			tv.setTextColor(Color.WHITE);
			tv.setText(menuItem);
			// The string id also serves as the tag that onClick compares against to choose the
			// action.
			tv.setTag(menuItem);
			tv.setClickable(true);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setOnClickListener(this);

			tv.setPadding(2 * intPad, intPad, 2 * intPad, intPad);
			ll.addView(tv, wrapper);

			tl.addView(ll);
		}

		// Wrap in a scroll view
		ScrollView sv = new ScrollView(activity);
		sv.addView(tl);

		this.setContentView(sv);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		int id = (Integer) v.getTag();
		dismiss();
		if (id == Strings.hiscoreString) {
			activity.showDialogId(Screen.Scores);
		} else if (id == Strings.pickString) {
			activity.pickImage();
		} else if (id == Strings.randomString) {
			// A new game starts only when a random puzzle was picked; otherwise the error is shown
			// briefly and the picker opens instead.
			if (activity.pickRandomPuzzle()) activity.resetGame();
			else {
				Toast.makeText(activity, Strings.error3String, Toast.LENGTH_LONG).show();
				activity.pickImage();
			}
		} else if (id == Strings.optionsString) {
			Intent intent = new Intent(activity, SettingsActivity.class);
			// The activity receives request code 1 when the settings screen returns its result.
			activity.startActivityForResult(intent, 1);
		} else if (id == Strings.upgradeString) {
			// Show market link
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(Strings.market))));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(activity, activity.getString(Strings.noMarket, activity.getString(Strings.marketName)), Toast.LENGTH_LONG).show();
			}
		} else if (id == Strings.aboutString) {
			activity.showDialogId(Screen.About);
		} else if (id == Strings.exitGame) {
			activity.onBackPressed();
		}
	}
}
