/*
 * Opens Options as a SettingsActivity built from the intent the menu sent, and changes each
 * setting through its list item and pick dialog. It then returns RESULT_OK to the game and checks
 * that the game read the settings again. pick touches a fraction of the picker view's size, so
 * each fraction falls on one square of the picker.
 */
package com.obrizo.puzzle2d.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends PlayerTestBase {

    SettingsActivity settings;

    /** Clicks the settings item at that position: 0 size, 1 volume, 2 decode size, then the check boxes. */
    void item(int position) {
        ListView list = settings.getListView();
        // The position is passed as both position and id, and the adapter builds the row view the
        // click needs.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Touches the picker of the dialog shown last at that share of its width and height, then OK. */
    void pick(float x, float y) {
        // The picker is the first child of the dialog's main layout.
        View view = ((ViewGroup) dialog().findViewById(ViewIds.mainLayout)).getChildAt(0);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                view.getWidth() * x, view.getHeight() * y, 0));
        press(ViewIds.okBtn);
    }

    /** Opens Options from the menu as SettingsActivity; gives the intent that started it. */
    Intent openSettings() {
        menu(Strings.optionsString);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        return intent;
    }

    int pixel(int x, int y) {
        // The board is drawn into a bitmap so that single pixels can be compared before and after
        // the settings change.
        Bitmap picture = Bitmap.createBitmap(board().getWidth(), board().getHeight(), Bitmap.Config.ARGB_8888);
        board().draw(new Canvas(picture));
        return picture.getPixel(x, y);
    }

    @Test
    public void optionsChangeTheSettingsAndTheGameReadsThemAgain() {
        start();
        // These two pixels change once numbers are turned off and the border is turned on.
        int numbered = pixel(3, 3);
        int edge = pixel(0, 20);
        touchBoard(0, 0);
        assertTrue(activity.hasGame());
        Intent intent = openSettings();

        item(0);
        // On a picker nine squares wide, as the clamped drag shows, 0.25 falls in column 3 and
        // 0.35 in row 4. The summary names rows first, as "4x3".
        pick(0.25f, 0.35f);
        item(1);
        // Touching near the left edge sets volume 0.
        pick(0.01f, 0.5f);
        item(2);
        pick(0.5f, 0.5f);
        // Items 5 and 6 turn showNumbers off and the border on.
        item(5);
        item(6);
        assertEquals(3, prefs().getInt("numCols", 4));
        assertEquals(4, prefs().getInt("numRows", 4));
        assertEquals("4x3", settings.findPreference("gridSize").getSummary());
        assertEquals(0, prefs().getInt("volume", 2));
        assertEquals(2, prefs().getInt("decodeSize", 4));
        assertFalse(prefs().getBoolean("showNumbers", true));
        assertTrue(prefs().getBoolean("border", false));

        // RESULT_OK ends the running game and redraws the board with the new settings.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
        assertFalse(activity.hasGame());
        assertNotEquals(numbered, pixel(3, 3));
        assertNotEquals(edge, pixel(0, 20));
        touchBoard(0, 0);
        // 4 rows by 3 columns give 12 tiles.
        assertEquals(12, tiles("x").length);
    }

    @Test
    public void dragsPastThePickersStopAtTheirLastSquare() {
        start();
        openSettings();
        item(0);
        // 1.5 lies outside the view; the picker clamps to its last square, giving 9x9 and the top
        // volume of 3.
        pick(1.5f, 1.5f);
        item(1);
        pick(1.5f, 0.5f);
        assertEquals(9, prefs().getInt("numCols", 4));
        assertEquals(9, prefs().getInt("numRows", 4));
        assertEquals(3, prefs().getInt("volume", 2));
    }
}
