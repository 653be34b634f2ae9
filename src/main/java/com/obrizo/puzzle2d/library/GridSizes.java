/*
 * Exposes the integer resource ids for the default and maximum board sizes.
 */
package com.obrizo.puzzle2d.library;

/**
 * The ids of resources.
 */
public final class GridSizes {
	public final static int defaultGridSize = R.integer.defaultGridSize;
	public final static int maxGridSize = R.integer.maxGridSize;
}
