package com.obrizo.puzzle2d.library;

import java.util.Comparator;

/**
 * A comparator for sorting game records by key.
 */
final class RecordNameComparator implements Comparator<GameRecord> {

    private final HiScoreStore store;

    /**
     * Create a comparator.
     *
     * @param store the store being sorted
     */
    RecordNameComparator(HiScoreStore store) {
        super();
        this.store = store;
    }

    @Override
    public int compare(GameRecord r1, GameRecord r2) {
        // Plain string order puts "10x10" before "4x4". Equal keys count as the same record.
        return r1.key.compareTo(r2.key);
    }
}
