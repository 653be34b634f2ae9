/*
 * Solves a 2x2 board and checks the results. The game ends, the score lands in the 2x2 record, the
 * game-over sound plays and the dialog shows the score table. LastSoundPool shadows SoundPool to
 * keep the pool that loaded last, so plays made on another thread can be checked.
 */
package com.obrizo.puzzle2d.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

@Config(shadows = WinTest.LastSoundPool.class)
public class WinTest extends PlayerTestBase {

    /** Keeps the sound pool that loaded last, so the player thread's plays can be seen. */
    @Implements(SoundPool.class)
    public static class LastSoundPool extends ShadowSoundPool {
        /**
         * volatile because the loading thread writes the field and the test thread reads it.
         */
        static volatile LastSoundPool last;

        @Implementation
        @Override
        protected int load(Context context, int resId, int priority) {
            last = this;
            return super.load(context, resId, priority);
        }
    }

    @Test
    public void solvingEndsTheGameRecordsScoresPlaysTheSoundAndShowsThem() throws InterruptedException {
        boardSize(2, 2);
        start();
        win();
        assertFalse(activity.hasGame());
        assertTrue(board().isSolved());
        int moves = Integer.parseInt(text(ViewIds.movesText));
        GameRecord record = activity.highScores.findRecord("2x2");
        assertEquals(moves, record.moveRecords.first().value);
        assertEquals(1, record.timeRecords.size());
        // Polls up to 100 times at 20 ms, about two seconds, for the play on the other thread.
        for (int i = 0; i < 100 && !LastSoundPool.last.wasResourcePlayed(GameOverIds.gameover); i++) {
            Thread.sleep(20);
        }
        assertTrue(LastSoundPool.last.wasResourcePlayed(GameOverIds.gameover));

        TableLayout table = (TableLayout) dialog().findViewById(ViewIds.movesTableLayout);
        assertTrue(dialog().isShowing());
        // Eleven rows: row 0 comes before the best score in row 1, and ten score rows run from
        // there.
        assertEquals(11, table.getChildCount());
        TableRow best = (TableRow) table.getChildAt(1);
        // The new score is highlighted in blue, and the row below it has no background.
        assertEquals(Color.BLUE, ((ColorDrawable) best.getBackground()).getColor());
        assertEquals(String.valueOf(moves), ((TextView) best.getChildAt(2)).getText().toString());
        assertNull(table.getChildAt(2).getBackground());
        assertNotNull(dialog().findViewById(ViewIds.timesTableLayout));
    }
}
