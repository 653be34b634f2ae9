package com.obrizo.puzzle2d.library;

/**
 * A record for storing the game completion determining values.
 */
final class ScoreEntry {

	/**
	 * The date in milliseconds.
	 */
	long timestamp;
	/**
	 * The number of moves or the duration in seconds.
	 */
	int value;
	/**
	 * The associated store.
	 */
	final HiScoreStore store;

	/**
	 * Create a record.
	 *
	 * @param store     the associated store
	 * @param timestamp the date in milliseconds
	 * @param value     the number of moves or the duration in seconds
	 */
	ScoreEntry(HiScoreStore store, long timestamp, int value) {
		// value holds either a move count or seconds, depending on the list. Do not change
		// timestamp or value while the entry is in a sorted set, or its position goes stale.
		this.store = store;
		this.timestamp = timestamp;
		this.value = value;
	}
}
