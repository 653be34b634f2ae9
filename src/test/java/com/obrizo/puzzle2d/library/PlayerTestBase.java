package com.obrizo.puzzle2d.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obrizo.puzzle2d.free.FreeActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives FreeActivity as a player does: launched, its views clicked or touched, its dialogs
 * answered and the picker's result delivered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class PlayerTestBase {
    static final Uri CIRCLE = Uri.fromFile(new File("src/main/assets/puzzles/circle.png").getAbsoluteFile());

    ActivityController<FreeActivity> controller;
    MainActivity activity;

    void launch() {
        controller = Robolectric.buildActivity(FreeActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** A first launch: OK on the Intro, and a random puzzle from the media store. */
    void start() {
        launch();
        press(ViewIds.okBtn);
    }

    /** Answers the activity started last for a result; gives the intent that started it. */
    Intent answer(int resultCode, Intent data) {
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, resultCode, data);
        idle();
        return started;
    }

    void answerPicker(Uri uri) {
        assertEquals(Intent.ACTION_PICK, answer(Activity.RESULT_OK, new Intent().setData(uri)).getAction());
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static void wait(int millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a view of the dialog shown last. */
    static void press(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }

    BoardView board() {
        return (BoardView) activity.findViewById(ViewIds.boardImage);
    }

    void touchBoard(int col, int row) {
        BoardView board = board();
        float w = (board.getWidth() + 1f) / activity.numCols;
        float h = (board.getHeight() + 1f) / activity.numRows;
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                col * w + w / 2, row * h + h / 2, 0));
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    void boardSize(int rows, int cols) {
        prefs().edit().putInt("numRows", rows).putInt("numCols", cols).commit();
    }

    SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0);
    }

    /** Opens the menu; the item with that string, or null when the menu leaves it out. */
    View menuItem(int item) {
        click(ViewIds.menuView);
        return dialog().getWindow().getDecorView().findViewWithTag(item);
    }

    void menu(int item) {
        menuItem(item).performClick();
        idle();
    }

    /** Solves a 2x2 board: the blank, led round the ring of cells, passes every order of it. */
    void win() {
        int[][] ring = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
        touchBoard(0, 0);
        for (int i = 0; activity.hasGame() && i < 40; i++) {
            touchBoard(ring[i % 4][0], ring[i % 4][1]);
            wait(400);
        }
        wait(100);
    }

    /** The board's tile cells, x or y, as saveTiles keeps them while a game runs. */
    int[] tiles(String axis) {
        Bundle state = new Bundle();
        board().saveTiles(state);
        return state.getIntArray("C" + axis + "vals");
    }

    /** Touches a tile beside the blank, which is the last tile; gives the cell the tile leaves. */
    int[] moveBesideBlank() {
        int last = activity.numCols * activity.numRows - 1;
        int x = tiles("x")[last], y = tiles("y")[last];
        int[] cell = {x > 0 ? x - 1 : x + 1, y};
        touchBoard(cell[0], cell[1]);
        return cell;
    }

    /** The text that the dialog shown last holds. */
    static String dialogText() {
        return shadowOf(dialog().getWindow().getDecorView()).innerText();
    }

    boolean dialogShows(int stringId) {
        return dialogText().contains(activity.getString(stringId));
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
