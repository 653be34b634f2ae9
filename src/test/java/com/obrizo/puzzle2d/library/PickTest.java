/*
 * Delivers picker results to the activity and checks how a picked image is loaded. The image is
 * turned by its media-store orientation, cut into the configured grid, and replaces a running
 * game. The tests also cover the error paths for a cancelled picker, an undecodable file and a
 * missing picker app.
 */
package com.obrizo.puzzle2d.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PickTest extends PlayerTestBase {

    @Test
    public void pickedImageLoadsTurnedAtGridSizeAndResetsTheGame() throws IOException {
        boardSize(3, 2);
        // With selectOnStartup false, start() ends with the picker open, and answerPicker answers
        // it.
        prefs().edit().putBoolean("selectOnStartup", false).commit();
        start();
        Uri image = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ContentValues turned = new ContentValues();
        // An orientation of 90 should swap width and height. The board's shape is later compared
        // with the raw image's shape.
        turned.put("orientation", 90);
        activity.getContentResolver().update(image, turned, null, null);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the stored, unturned size without decoding pixels.
        bounds.inJustDecodeBounds = true;
        try (InputStream stream = activity.getContentResolver().openInputStream(image)) {
            BitmapFactory.decodeStream(stream, null, bounds);
        }
        answerPicker(image);
        assertNotEquals(bounds.outWidth > bounds.outHeight, board().getWidth() > board().getHeight());
        touchBoard(0, 0);
        // boardSize(3, 2) sets 3 rows and 2 columns, giving six tiles with x up to 1 and y up to
        // 2.
        assertEquals(6, tiles("x").length);
        assertEquals(1, Arrays.stream(tiles("x")).max().getAsInt());
        assertEquals(2, Arrays.stream(tiles("y")).max().getAsInt());
        moveBesideBlank();
        menu(Strings.pickString);
        // Picking another image during a game ends that game and resets the move count to 0.
        answerPicker(CIRCLE);
        assertFalse(activity.hasGame());
        assertEquals("0", text(ViewIds.movesText));
    }

    @Test
    public void cancellingThePickerWithNoPuzzleCloses() {
        prefs().edit().putBoolean("selectOnStartup", false).commit();
        start();
        // No puzzle is loaded yet, so cancelling the picker finishes the activity.
        answer(Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void undecodableImageShowsError3ThenThePicker() throws IOException {
        File bad = File.createTempFile("bad", ".png");
        bad.deleteOnExit();
        try (FileWriter writer = new FileWriter(bad)) {
            // Plain text cannot be decoded as an image, so loading fails with error 3.
            writer.write("no image");
        }
        start();
        menu(Strings.pickString);
        answerPicker(Uri.fromFile(bad));
        assertFalse(board().hasBitmap());
        assertTrue(dialogShows(Strings.error3String));
        // OK on the error dialog opens the picker again, which CIRCLE then answers with a valid
        // image.
        press(ViewIds.okBtn);
        answerPicker(CIRCLE);
        assertTrue(board().hasBitmap());
    }

    @Test
    public void noPickerAppShowsError1() {
        // No app in the test environment handles ACTION_PICK, so starting the picker fails and
        // error 1 is shown.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        start();
        menu(Strings.pickString);
        assertTrue(dialogShows(Strings.error1String));
    }
}
