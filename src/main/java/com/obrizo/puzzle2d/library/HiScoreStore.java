package com.obrizo.puzzle2d.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Controller for storing and retrieving hi-scores.
 */
final class HiScoreStore {

    /**
     * Used to store game records indexed by board size (e.g. "4x4")
     */
    final TreeSet<GameRecord> records;
    /**
     * The main activity.
     */
    final MainActivity activity;
    /**
     * The last time record.
     */
    ScoreEntry lastTime;
    /**
     * The last move record.
     */
    ScoreEntry lastMove;
    /**
     * Whether the data contained in memory needs persisting.
     */
    boolean dirty;
    /**
     * Used to avoid frequent allocations.
     */
    final StringBuilder textBuffer;

    /**
     * Create an instance.
     *
     * @param activity the main activity
     */
    HiScoreStore(MainActivity activity) {
        this.activity = activity;
        dirty = false;
        textBuffer = new StringBuilder(400);
        // Records stay sorted by key string, so save writes sizes in lexical order, e.g. "10x10"
        // before "4x4".
        records = new TreeSet<>(new RecordNameComparator(this));
    }

    /**
     * Checks whether there are no scores for the current board size.
     *
     * @return true if no scores are stored for the current board size
     */
    boolean hasNoScores() {
        // The key is rows, "x", cols; 4 rows and 5 columns give "4x5".
        GameRecord gr = findRecord(activity.numRows + "x" + activity.numCols);
        // A missing record and a record with both lists empty both count as having no scores.
        return gr == null || gr.moveRecords.isEmpty() && gr.timeRecords.isEmpty();
    }

    /**
     * Loads the saved high scores, or imports the history if there are none.
     */
    void load() {
        // Reset before reading, so a plain load leaves nothing pending to save. Only a legacy
        // import sets it again.
        dirty = false;
        BufferedReader br;
        String[] times;
        String[] moves;
        try {
            // A missing hiscores.dat is the only case that falls back to importing history.dat.
            br = new BufferedReader(new InputStreamReader(activity.openFileInput("hiscores.dat")), 1024);
            times = null;
            moves = null;
        } catch (FileNotFoundException ex) {
            importLegacyHistory();
            return;
        }
        try {
            while (true) {
                // Each record takes three lines: key, moves and times
                String key = br.readLine();
                if (key == null) break;

                String line = br.readLine();
                // Each line holds alternating timestamp,value pairs. An empty line splits into a
                // zero-length array.
                if (line != null) moves = TextUtils.split(line, ",");
                line = br.readLine();
                if (line != null) times = TextUtils.split(line, ",");

                // A record is kept only with a non-empty key and at least one non-empty list.
                if (!TextUtils.isEmpty(key) && moves != null && times != null && (moves.length != 0 || times.length != 0)) {
                    GameRecord record = recordFor(key);
                    // The loop steps by 2 because each pair is a timestamp followed by its value.
                    // An odd field count throws and ends loading.
                    for (int i = 0; i < moves.length; i += 2) {
                        record.addMoveRecord(Long.valueOf(moves[i]), Integer.valueOf(moves[i + 1]));
                    }
                    for (int i = 0; i < times.length; i += 2) {
                        record.addTimeRecord(Long.valueOf(times[i]), Integer.valueOf(times[i + 1]));
                    }
                }
            }
        } catch (Exception ex) {
            // Any parse failure stops reading. Records read so far stay in memory, and an error
            // message is shown.
            activity.showMessage(Strings.error2String);
        }
        // Adding records sets lastMove and lastTime, so they are cleared here to keep loaded
        // entries from being highlighted as new.
        lastTime = null;
        lastMove = null;
        try {
            br.close();
        } catch (IOException ex) {
        }
    }

    /**
     * Import high score history, if any.
     */
    final void importLegacyHistory() {
        // Load saved history
        BufferedReader br = null;
        try {
            // Lines in history.dat are rows,cols,moves,seconds. Lines with any other field count
            // are skipped.
            br = new BufferedReader(new InputStreamReader(activity.openFileInput("history.dat")), 1024);
            while (true) {
                String line = br.readLine();
                if (line == null) break;

                String[] parts = TextUtils.split(line, ",");
                if (parts.length != 4) continue;

                // Use current time as the history file does not have the dates
                String key = parts[0] + "x" + parts[1];
                // A non-numeric field throws and jumps to the generic handler. Lines after it are
                // not imported.
                int moves = Integer.valueOf(parts[2]);
                int duration = Integer.valueOf(parts[3]);
                GameRecord record = recordFor(key);
                long t = new Date().getTime();
                record.addMoveRecord(t, moves);
                record.addTimeRecord(t, duration);
            }
            // Erase high score history and mark for saving new history
            activity.deleteFile("history.dat");
            // This is reached only after the whole file was read. On a failure, history.dat stays
            // and nothing is marked for saving.
            dirty = true;
        } catch (FileNotFoundException ex) {
            // No history found, ignore.
            return;
        } catch (Exception ex) {
            // If a failure occurred, ignore the current history and continue.
            ex.printStackTrace();
            activity.showMessage(Strings.error2String);
        }
        // Same reason as in load: imported entries must not be highlighted as new.
        lastTime = null;
        lastMove = null;
        if (br != null) {
            try {
                br.close();
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Saves the high scores if they changed.
     */
    void save() {
        // Nothing is written unless something changed since the last load or save.
        if (dirty) {
            BufferedWriter bw = null;
            try {
                // MODE_PRIVATE replaces the file, so every save rewrites all records from memory.
                bw = new BufferedWriter(new OutputStreamWriter(activity.openFileOutput("hiscores.dat", Context.MODE_PRIVATE)), 1024);
                Iterator<GameRecord> i = records.iterator();
                while (i.hasNext()) {
                    GameRecord gr = i.next();
                    // The key line comes first, then write adds exactly one moves line and one
                    // times line, the three-line layout load expects.
                    bw.write(gr.key);
                    bw.newLine();
                    gr.write(bw);
                }
                bw.flush();
                // Cleared only after a full flush. On failure, the data stays marked for a later
                // save.
                dirty = false;
            } catch (Exception ex) {
                activity.showMessage(Strings.error2String);
            }
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    /**
     * Finds or creates the game record corresponding to a specific board size.
     *
     * @param key the key used for searching or creating the record
     * @return the associated record
     */
    final GameRecord recordFor(String key) {
        // Search for an already existing record
        GameRecord gr;
        // This is a linear search by key. Adding a second record with an existing key would be
        // dropped by the set, because the comparator treats equal keys as duplicates.
        Iterator<GameRecord> i = records.iterator();
        while (i.hasNext()) {
            gr = i.next();
            if (gr.key.equals(key)) return gr;
        }

        // If no record was found, create a new one
        gr = new GameRecord(this, key);
        records.add(gr);
        return gr;
    }

    /**
     * Finds the game record corresponding to a specific board size.
     *
     * @param key the key used for searching or creating the record
     * @return the associated record or null if it does not exist
     */
    final GameRecord findRecord(String key) {
        Iterator<GameRecord> i = records.iterator();
        while (i.hasNext()) {
            GameRecord gr = i.next();
            if (gr.key.equals(key)) return gr;
        }
        return null;
    }

    /**
     * Erases the scores of the current board size.
     */
    void eraseScores() {
        // The record is emptied but kept, and hasNoScores reports true for it afterwards.
        GameRecord gr = findRecord(activity.numRows + "x" + activity.numCols);
        if (gr != null) {
            gr.moveRecords.clear();
            gr.timeRecords.clear();
            dirty = true;
        }
    }

    /**
     * Adds a score for the current board size.
     *
     * @param moves the moves count
     * @param time  the duration in seconds
     */
    void addRecord(int moves, int time) {
        // Both lists get one shared timestamp. Either entry may be dropped at once if it misses
        // the top ten.
        recordFor(activity.numRows + "x" + activity.numCols)
                .addRecord(new Date().getTime(), moves, time);
        dirty = true;
    }

    /**
     * Fills the scores dialog with the records of the current board size.
     *
     * @param dialog the scores dialog
     */
    void populateDialog(Dialog dialog) {
        Context context = dialog.getContext();
        ((TextView) dialog.findViewById(ViewIds.titleText))
                .setText(activity.numRows + "x" + activity.numCols + " " + activity.getString(Strings.hiscoreString));
        // Precondition: a record for the current size must exist, since gr is dereferenced below
        // without a check.
        GameRecord gr = findRecord(activity.numRows + "x" + activity.numCols);
        int iconSize = activity.getResources().getDimensionPixelSize(DimenResources.titleTextSize);
        Drawable movesIcon = activity.getResources().getDrawable(DrawableResources.moves);
        // setCompoundDrawables uses drawable bounds as given, so they must be set before the
        // header uses the icon.
        movesIcon.setBounds(0, 0, iconSize, iconSize);
        Drawable timeIcon = activity.getResources().getDrawable(DrawableResources.time);
        timeIcon.setBounds(0, 0, iconSize, iconSize);
        populateTable(context, (TableLayout) dialog.findViewById(ViewIds.movesTableLayout), gr.moveRecords, movesIcon, lastMove);
        populateTable(context, (TableLayout) dialog.findViewById(ViewIds.timesTableLayout), gr.timeRecords, timeIcon, lastTime);
    }

    /**
     * Creates a table containing scores.
     *
     * @param context  the context of the scores dialog
     * @param table    the table to contain the scores sheet
     * @param scores   the scores sorted table
     * @param drawable the icon to be rendered
     * @param active   the entry that needs highlighting: null if none
     */
    final void populateTable(Context context, TableLayout table, TreeSet<ScoreEntry> scores, Drawable drawable, ScoreEntry active) {
        // Compute padding in pixels
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // This is 5 dp in pixels, rounded. At density 1.5 it gives (int)(7.5 + 0.5) = 8.
        int intPadding = (int) (5 * metrics.density + 0.5f);

        TableRow.LayoutParams l = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        // Dates show month and day only, in the default locale.
        SimpleDateFormat df = new SimpleDateFormat("MMM d");
        Iterator<ScoreEntry> it = scores.iterator();
        // Old rows are removed so that repopulating does not append a second list.
        table.removeAllViews();

        // 1st row - header
        TextView tv = new TextView(context);
        tv.setTextAppearance(context, Styles.TextStyleTableTitle);
        tv.setText(Strings.bestString);
        tv.setCompoundDrawables(null, null, drawable, null);
        tv.setCompoundDrawablePadding(intPadding);

        LinearLayout ll = new LinearLayout(context);
        ll.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        ll.addView(tv, l);
        table.addView(ll, new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        // Other rows - the score list
        for (int i = 1; i <= 10; i++) {
            // There are always ten rows. Past the last entry, rows show "***" and have no value
            // column.
            ScoreEntry e = (it.hasNext() ? it.next() : null);
            TableRow tr = new TableRow(context);
            // This is a reference check: only the very entry just added is highlighted, not an
            // equal score.
            if ((e != null) && (e == active)) {
                tr.setBackgroundColor(Color.BLUE);
            }

            tv = new TextView(context);
            tv.setText(i + ".");
            tv.setTextAppearance(context, Styles.TextStyleTable);
            tv.setGravity(Gravity.RIGHT);
            tv.setPadding(intPadding, 0, intPadding, 0);
            tr.addView(tv, l);

            tv = new TextView(context);
            tv.setText(e != null ? df.format(e.timestamp) : "***");
            tv.setTextAppearance(context, Styles.TextStyleTable);
            tv.setPadding(intPadding, 0, intPadding, 0);
            tr.addView(tv, l);

            if (e != null) {
                tv = new TextView(context);
                tv.setText(String.valueOf(e.value));
                tv.setTextAppearance(context, Styles.TextStyleTable);
                tv.setGravity(Gravity.RIGHT);
                // Double left padding separates the value from the date column.
                tv.setPadding(2 * intPadding, 0, intPadding, 0);
                tr.addView(tv, l);
            }

            table.addView(tr);
        }
    }
}
