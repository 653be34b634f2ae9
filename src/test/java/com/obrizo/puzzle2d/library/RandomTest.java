/*
 * Checks the Random menu item and the bundled puzzles. A random draw changes the image, an empty
 * media store leads to a toast and the picker, and a first launch fills an empty store with two
 * images and starts one without the picker.
 */
package com.obrizo.puzzle2d.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.database.Cursor;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RandomTest extends PlayerTestBase {

    /**
     * The board's shape tells the images apart; each switch is expected to flip it.
     */
    boolean wide() {
        return board().getWidth() > board().getHeight();
    }

    int mediaImages() {
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void randomFromMenuTakesAnotherImage() {
        start();
        boolean wide = wide();
        for (int i = 0; i < 6; i++) {
            // The toast count before and after the click tells the picker fallback apart from a
            // new image.
            int toasts = ShadowToast.shownToastCount();
            menu(Strings.randomString);
            if (ShadowToast.shownToastCount() > toasts) {
                // Both draws may hit the current image: then the picker is the fallback.
                assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
            } else {
                // The assignment inside the call stores the new shape for the next pass while the
                // old one is compared.
                assertNotEquals(wide, wide = wide());
            }
        }
    }

    @Test
    public void noImagesGiveAToastAndThePicker() {
        start();
        // Deletes ids 1 and 2, the two images that the first launch put in the store.
        for (int id = 1; id <= 2; id++) {
            activity.getContentResolver().delete(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), null, null);
        }
        assertEquals(0, mediaImages());
        menu(Strings.randomString);
        assertEquals(activity.getString(Strings.error3String), ShadowToast.getTextOfLatestToast());
        answerPicker(CIRCLE);
    }

    @Test
    public void bundledPuzzlesFillAnEmptyMediaStoreAndOneStarts() {
        launch();
        assertEquals(2, mediaImages());
        press(ViewIds.okBtn);
        // No activity was started for a result, so the board got a bundled image without the
        // picker.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(board().hasBitmap());
    }
}
