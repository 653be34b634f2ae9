/*
 * Holds style resource ids; the two table styles format the header and the rows of the high-score
 * tables.
 */
package com.obrizo.puzzle2d.library;

/**
 * Styles used by UI elements.
 */
public final class Styles {
	public final static int TextStylePopup = R.style.TextStylePopup;
	public final static int TextStyleTable = R.style.TextStyleTable;
	public final static int TextStyleTableTitle = R.style.TextStyleTableTitle;
}
