/*
 * Holds the view ids looked up across the app; the first group refers to generated R entries and
 * the rest to literal numbers.
 */
package com.obrizo.puzzle2d.library;

/**
 * The ids of views.
 */
public final class ViewIds {
	public static final int boardImage = R.id.boardImage;
	public static final int mainLayout = R.id.mainLayout;
	public static final int levelView = R.id.levelView;
	/**
	 * The high-score store looks up both tables and clears and refills them each time the scores
	 * dialog is populated.
	 */
	public static final int timesTableLayout = R.id.timesTableLayout;
	public static final int movesTableLayout = R.id.movesTableLayout;
	public static final int timeView = R.id.timeView;
	public static final int movesView = R.id.movesView;
	public static final int timeImage = R.id.timeImage;
	public static final int timeText = R.id.timeText;
	public static final int movesText = R.id.movesText;
	public static final int menuView = R.id.menuView;
	public static final int versionText = R.id.versionText;
	public static final int keyText = R.id.keyText;
	public static final int titleLayout = R.id.titleLayout;
	public static final int cancelBtn = R.id.cancelBtn;

	/**
	 * These are literal values rather than R references, so they stay fixed when resources are
	 * regenerated.
	 */
	public static final int eraseBtn = 0x7F090020;
	public static final int okBtn = 0x7F09001F;
	public final static int neutralBtn = 0x7F09002C;
	public final static int neutralButton = 0x7F09002B;
	public final static int posButton = 0x7F09002A;

	/**
	 * The scores dialog sets this text to the board size followed by the high-score label, such as
	 * 4x4 and then the label.
	 */
	public static final int titleText = 0x7F09001C;
	public static final int minmText = 0x7F090016;
	public static final int maxmText = 0x7F090017;
	public static final int avgmText = 0x7F090018;
	public static final int mintText = 0x7F090019;
	public static final int maxtText = 0x7F09001A;
	public static final int avgtText = 0x7F09001B;
	public final static int negButton = 0x7F09002D;

}
