/*
 * Wins a 2x2 game before each test, so the score dialog is showing and that size has a score. The
 * tests then check the dialog's OK and erase buttons, and that scores are written to hiscores.dat
 * and read back on the next launch.
 */
package com.obrizo.puzzle2d.library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Before;
import org.junit.Test;

public class HiScoresTest extends PlayerTestBase {

    @Before
    public void winA2x2Game() {
        boardSize(2, 2);
        start();
        win();
    }

    @Test
    public void okClosesAndEraseAsksFirstThenErasesTheCurrentSize() {
        Dialog scores = dialog();
        press(ViewIds.okBtn);
        assertFalse(scores.isShowing());
        // Reopening from the menu shows the same Dialog object, which the isShowing check on the
        // kept reference needs.
        menu(Strings.hiscoreString);
        assertTrue(scores.isShowing());
        press(ViewIds.eraseBtn);
        assertTrue(dialogShows(Strings.eraseString));
        press(ViewIds.cancelBtn);
        assertFalse(activity.highScores.hasNoScores());
        // The button is clicked through the kept dialog because dialog() now returns the erase
        // confirmation, and press(okBtn) next confirms it.
        scores.findViewById(ViewIds.eraseBtn).performClick();
        idle();
        press(ViewIds.okBtn);
        // The only scored size is erased, so the menu no longer offers high scores.
        assertNull(menuItem(Strings.hiscoreString));
    }

    @Test
    public void scoresAreSavedOnPauseAndLoadedAtStart() {
        controller.pause().stop().destroy();
        assertTrue(activity.getFileStreamPath("hiscores.dat").exists());
        launch();
        assertNotNull(menuItem(Strings.hiscoreString));
    }
}
