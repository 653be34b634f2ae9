/*
 * Checks the board's rules through the PlayerTestBase helpers. Every shuffle of a 2x3 board starts
 * unsolved and has a solvable layout, and a touch that is not beside the blank moves nothing. Tile
 * cells come from saveTiles through tiles(), and the blank is the last tile.
 */
package com.obrizo.puzzle2d.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class BoardRulesTest extends PlayerTestBase {

    @Test
    public void aShuffleIsNeverSolvedAndStaysSolvable() {
        boardSize(2, 3);
        start();
        click(ViewIds.timeView);
        for (int shuffle = 0; shuffle < 30; shuffle++) {
            assertFalse(board().isSolved());
            int[] x = tiles("x"), y = tiles("y");
            int[] tileAt = new int[6];
            // tileAt maps each cell, numbered row * 3 + column, to the tile in it, so the board
            // reads as a row-major permutation whose inversions can be counted.
            for (int tile = 0; tile < 6; tile++) tileAt[y[tile] * 3 + x[tile]] = tile;
            int inversions = 0;
            for (int i = 0; i < 6; i++) {
                for (int j = i + 1; j < 6; j++) if (tileAt[i] > tileAt[j]) inversions++;
            }
            // This is the blank's step distance from its home cell at column 2, row 1. With the
            // blank counted as tile 5, a layout is reachable only when this parity equals the
            // inversion parity. For example, a blank at (0,0) is 3 steps away, so the inversions
            // must be odd.
            int blankDistance = (2 - x[5]) + (1 - y[5]);
            assertEquals("solvable", inversions % 2, blankDistance % 2);
            // Each pass relies on these two clicks to bring up the next shuffle that the loop
            // checks.
            click(ViewIds.timeView);
            click(ViewIds.movesView);
        }
    }

    @Test
    public void onlyATileBesideTheBlankMoves() {
        start();
        touchBoard(0, 0);
        int[] x = tiles("x"), y = tiles("y");
        // Adding 2 mod 4 to both coordinates lands two cells away on each axis of the default 4x4
        // board, so the touched tile is never beside the blank.
        touchBoard((x[15] + 2) % 4, (y[15] + 2) % 4);
        touchBoard(x[15], y[15]);
        // The wait lets any slide finish before the move count and cells are compared.
        wait(400);
        assertEquals("0", text(ViewIds.movesText));
        assertArrayEquals(x, tiles("x"));
        assertArrayEquals(y, tiles("y"));
        moveBesideBlank();
        assertEquals("1", text(ViewIds.movesText));
    }
}
