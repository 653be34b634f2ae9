/*
 * Plays through touches and the time control. It checks the move count, a touch queued during a
 * slide, and that the clock runs only while a game runs and no dialog is open. Timing rests on
 * wait() advancing the main looper's clock.
 */
package com.obrizo.puzzle2d.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;

public class PlayTest extends PlayerTestBase {

    int timeIcon() {
        // The resource that created the drawable tells the running time icon from the paused one.
        return shadowOf(((ImageView) activity.findViewById(ViewIds.timeImage)).getDrawable())
                .getCreatedFromResId();
    }

    @Test
    public void touchStartsAShuffleAndSlidesATileBesideTheBlankQueueingATouchDuringTheSlide() {
        start();
        touchBoard(0, 0);
        assertTrue(activity.hasGame());
        assertFalse(board().isSolved());
        assertEquals("0", text(ViewIds.movesText));
        int[] left = moveBesideBlank();
        assertEquals("1", text(ViewIds.movesText));
        // A touch during the 400 ms slide is held in pendingTile and played once the slide ends,
        // which raises the count to 2.
        touchBoard(left[0], left[1]);
        assertNotEquals(-1, board().pendingTile);
        wait(400);
        assertEquals("2", text(ViewIds.movesText));
        wait(400);
        // -1 in both fields means that nothing is selected or queued.
        assertEquals(-1, board().selectedTile);
        assertEquals(-1, board().pendingTile);
        moveBesideBlank();
        assertEquals("3", text(ViewIds.movesText));
    }

    @Test
    public void timeControlStartsPausesAndResumesAndAMoveOrDialogDoesToo() {
        start();
        click(ViewIds.timeView);
        assertTrue(activity.hasGame());
        wait(2000);
        assertEquals("2 s", text(ViewIds.timeText));
        assertEquals(DrawableResources.time, timeIcon());
        // A second click pauses the clock: three seconds pass while it stays at "2 s", and the
        // icon changes.
        click(ViewIds.timeView);
        wait(3000);
        assertEquals("2 s", text(ViewIds.timeText));
        assertEquals(DrawableResources.time_paused, timeIcon());
        click(ViewIds.timeView);
        wait(1000);
        assertEquals("3 s", text(ViewIds.timeText));
        // The open menu stops the clock. Back closes it, and the move resumes the clock, so only
        // one more second counts.
        click(ViewIds.menuView);
        wait(2000);
        assertEquals("3 s", text(ViewIds.timeText));
        dialog().onBackPressed();
        moveBesideBlank();
        wait(1000);
        assertEquals("4 s", text(ViewIds.timeText));
        assertEquals(DrawableResources.time, timeIcon());
    }
}
