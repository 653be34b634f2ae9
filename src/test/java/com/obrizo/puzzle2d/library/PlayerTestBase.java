package com.obrizo.puzzle2d.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.obrizo.puzzle2d.free.FreeActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives FreeActivity as a player does: launched, its views clicked or touched, its dialogs
 * answered and the picker's result delivered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayerTestBase {
    static final Uri CIRCLE = image("circle.png");
    static final Uri SQUARE = image("square.png");

    ActivityController<FreeActivity> controller;
    MainActivity activity;

    static Uri image(String name) {
        return Uri.fromFile(new File("src/main/assets/puzzles", name).getAbsoluteFile());
    }

    MainActivity launch(Bundle state) {
        controller = Robolectric.buildActivity(FreeActivity.class);
        controller = state == null ? controller.setup() : controller.setup(state);
        activity = controller.get();
        idle();
        return activity;
    }

    /** A first launch: OK on the Intro, then the picker answered with an image. */
    MainActivity start(Uri uri) {
        launch(null);
        press(ViewIds.okBtn);
        answerPicker(uri);
        return activity;
    }

    Intent answerPicker(Uri uri) {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        return picker;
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

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
