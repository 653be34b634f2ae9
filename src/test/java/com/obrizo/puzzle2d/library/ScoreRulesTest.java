/*
 * Works on HiScoreStore and GameRecord directly. It checks that each list keeps ten entries with
 * ties going to the older one, that saving and reloading works, that history.dat is imported once,
 * and that a damaged file is reported. reload builds a fresh store from the files, so each check
 * reads what was actually written.
 */
package com.obrizo.puzzle2d.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;

public class ScoreRulesTest extends PlayerTestBase {

    void write(String file, String text) throws IOException {
        try (FileOutputStream out = activity.openFileOutput(file, 0)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    HiScoreStore reload() {
        HiScoreStore store = new HiScoreStore(activity);
        store.load();
        return store;
    }

    @Test
    public void tenBestAreKeptAndTiesGoToTheOlderEntry() {
        start();
        GameRecord record = activity.highScores.recordFor("4x4");
        // Twelve entries go in, with moves 30 down to 19 and timestamps 100 plus moves. Only the
        // ten lowest, 19 to 28, stay, so the last is 28.
        for (int moves = 30; moves >= 19; moves--) record.addMoveRecord(100 + moves, moves);
        assertEquals(10, record.moveRecords.size());
        assertEquals(28, record.moveRecords.last().value);
        // The second 25, at timestamp 50, is older than the existing one at 125. ceiling finds it
        // first, and 28 drops off the end.
        record.addMoveRecord(50, 25);
        ScoreEntry older = record.moveRecords.ceiling(new ScoreEntry(null, 0, 25));
        assertEquals(50, older.timestamp);
        assertEquals(27, record.moveRecords.last().value);
    }

    @Test
    public void scoresAreWrittenAndReadBack() {
        start();
        // 40 moves in 90 s and 35 moves in 120 s: the best moves list gives 35 and the best time
        // list gives 90.
        activity.highScores.addRecord(40, 90);
        activity.highScores.addRecord(35, 120);
        activity.highScores.save();
        HiScoreStore store = reload();
        GameRecord record = store.findRecord("4x4");
        assertEquals(35, record.moveRecords.first().value);
        assertEquals(90, record.timeRecords.first().value);
        assertEquals(2, record.timeRecords.size());
        // A reloaded store has no last move and nothing unsaved.
        assertNull(store.lastMove);
        assertFalse(store.dirty);
    }

    @Test
    public void historyIsImportedOnce() throws IOException {
        start();
        // The first line should give a 3x3 score of 25 moves; the line that cannot be parsed is
        // skipped.
        write("history.dat", "3,3,25,60\nskipped line\n");
        HiScoreStore store = reload();
        assertEquals(25, store.findRecord("3x3").moveRecords.first().value);
        // The file is deleted after import, so saving and reloading keeps one entry instead of
        // importing it twice.
        assertFalse(activity.getFileStreamPath("history.dat").exists());
        store.save();
        assertEquals(1, reload().findRecord("3x3").moveRecords.size());
    }

    @Test
    public void aDamagedFileIsReported() throws IOException {
        start();
        // "1,x" cannot be parsed as numbers, which is reported as error 2 both in activity.message
        // and in a dialog.
        write("hiscores.dat", "4x4\n1,x\n\n");
        reload();
        assertEquals(Strings.error2String, activity.message);
        assertTrue(dialogShows(Strings.error2String));
    }
}
