package com.obrizo.puzzle2d.library;

import java.util.Comparator;

/**
 * A comparator for sorting scores entries.
 */
final class ScoreComparator implements Comparator<ScoreEntry> {

    private final GameRecord record;

    /**
     * Create a comparator.
     *
     * @param record the record being sorted
     */
    ScoreComparator(GameRecord record) {
        super();
        this.record = record;
    }

    @Override
    public int compare(ScoreEntry r1, ScoreEntry r2) {
        // The smaller value ranks first, and ties go to the older timestamp. Zero is returned only
        // when both match, and a TreeSet then treats the entries as duplicates.
        if (r1.value < r2.value) return -1;
        else if (r1.value > r2.value) return 1;
        else {
            if (r1.timestamp < r2.timestamp) return -1;
            else if (r1.timestamp > r2.timestamp) return 1;
            else return 0;
        }
    }
}
