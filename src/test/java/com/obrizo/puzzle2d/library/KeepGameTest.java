/*
 * Plays one move, then checks that the game, its move count and its tile cells survive two cases:
 * saving on exit and relaunching, and rotation. It also checks that turning saveOnExit off removes
 * the saved game held under the "SGuri" preference. playAMove returns the cells after the move,
 * and assertKept compares them with the restored board.
 */
package com.obrizo.puzzle2d.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class KeepGameTest extends PlayerTestBase {

    int[][] playAMove() {
        touchBoard(0, 0);
        // The clock reaches about 2.4 s before and during the move, so it reads "2 s" when the
        // game comes back.
        wait(2000);
        moveBesideBlank();
        wait(400);
        return new int[][]{tiles("x"), tiles("y")};
    }

    void assertKept(int[][] tiles) {
        assertTrue(activity.hasGame());
        assertEquals("1", text(ViewIds.movesText));
        assertArrayEquals(tiles[0], tiles("x"));
        assertArrayEquals(tiles[1], tiles("y"));
    }

    @Test
    public void withSaveOnExitAGameComesBackPaused() {
        prefs().edit().putBoolean("saveOnExit", true).commit();
        start();
        int[][] tiles = playAMove();
        controller.pause().stop().destroy();
        launch();
        assertKept(tiles);
        // Three more seconds pass with the time unchanged, which shows that the restored game is
        // paused.
        wait(3000);
        assertEquals("2 s", text(ViewIds.timeText));
    }

    @Test
    public void withoutSaveOnExitTheSavedGameIsRemoved() {
        prefs().edit().putBoolean("saveOnExit", true).commit();
        start();
        playAMove();
        // Pausing while saveOnExit is on writes the saved game that the next assertion finds.
        controller.pause().resume();
        assertTrue(prefs().contains("SGuri"));
        prefs().edit().putBoolean("saveOnExit", false).commit();
        menu(Strings.optionsString);
        // Answering the Options activity with RESULT_OK makes the game read saveOnExit again
        // before the next stop.
        answer(Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        assertFalse(prefs().contains("SGuri"));
        launch();
        assertFalse(activity.hasGame());
    }

    @Test
    public void aRotationKeepsTheGameAndItsTiles() {
        start();
        int[][] tiles = playAMove();
        controller.recreate();
        // recreate builds a new activity instance, so the field must point at it before assertKept
        // reads views and state.
        activity = controller.get();
        idle();
        assertKept(tiles);
    }
}
