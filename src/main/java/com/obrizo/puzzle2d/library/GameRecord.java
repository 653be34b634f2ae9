package com.obrizo.puzzle2d.library;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Stores game records for a specific size.
 */
final class GameRecord {

	/**
	 * Compares score entries in order to get the correct sorting order.
	 */
	Comparator<ScoreEntry> comparator;
	/**
	 * Records for completing the game at various moves count
	 */
	final TreeSet<ScoreEntry> moveRecords;
	/**
	 * Records for completing the game at various time durations
	 */
	final TreeSet<ScoreEntry> timeRecords;
	/**
	 * The key associated with this record
	 */
	final String key;
	/**
	 * The associated store.
	 */
	final HiScoreStore store;

	/**
	 * Create a record.
	 *
	 * @param key the key associated with this record
	 */
	GameRecord(HiScoreStore store, String key) {
		this.store = store;
		// Both sets share one ordering: lower value first, then older timestamp.
		comparator = new ScoreComparator(this);
		moveRecords = new TreeSet<>(comparator);
		timeRecords = new TreeSet<>(comparator);
		this.key = key;
	}

	/**
	 * Adds a move record and a time record.
	 *
	 * @param timestamp the date
	 * @param moves     the moves count
	 * @param time      the duration in seconds
	 */
	void addRecord(long timestamp, int moves, int time) {
		// Both entries get one timestamp, so a game's move and time records match.
		addMoveRecord(timestamp, moves);
		addTimeRecord(timestamp, time);
	}

	/**
	 * Adds a move record.
	 *
	 * @param timestamp the date
	 * @param moves     the moves count
	 */
	void addMoveRecord(long timestamp, int moves) {
		// Add the record
		ScoreEntry entry = new ScoreEntry(store, timestamp, moves);
		moveRecords.add(entry);
		// At most ten entries are kept by dropping the worst. With ten scores of 20..29 moves,
		// adding 25 removes 29.
		if (moveRecords.size() > 10) moveRecords.remove(moveRecords.last());
		store.lastMove = entry;
	}

	/**
	 * Adds a time record.
	 *
	 * @param timestamp the date
	 * @param time      the duration in seconds
	 */
	final void addTimeRecord(long timestamp, int time) {
		// Add the record
		ScoreEntry entry = new ScoreEntry(store, timestamp, time);
		timeRecords.add(entry);
		if (timeRecords.size() > 10) timeRecords.remove(timeRecords.last());
		store.lastTime = entry;
	}

	/**
	 * Writes the move records and the time records.
	 *
	 * @param bw the writer where to write
	 * @throws IOException on a write error
	 */
	void write(BufferedWriter bw) throws IOException {
		// Order matters: load reads the moves line before the times line.
		writeRecords(bw, moveRecords);
		writeRecords(bw, timeRecords);
	}

	/**
	 * Writes a series of record pairs.
	 *
	 * @param bw      the writer where to write
	 * @param records the records to be written
	 * @throws IOException on a write error
	 */
	private void writeRecords(BufferedWriter bw, TreeSet<ScoreEntry> records) throws IOException {
		if (!records.isEmpty()) {
			store.textBuffer.setLength(0);
			Iterator<ScoreEntry> i = records.iterator();
			while (i.hasNext()) {
				ScoreEntry entry = i.next();
				// Each entry adds ",timestamp,value". Two entries give "t1,12,t2,15" once the
				// first comma is dropped.
				store.textBuffer.append(',').append(entry.timestamp).append(',').append(entry.value);
			}
			bw.write(store.textBuffer.substring(1)); // Skip the leading comma
		}
		bw.newLine(); // Add a new line regardless to have a fixed number of lines in file.
	}
}
