/*
 * Collects string resource ids under short names so other classes can refer to them without going
 * through R directly.
 */
package com.obrizo.puzzle2d.library;

/**
 * The ids of strings.
 */
public final class Strings {
	public final static int app_name = R.string.app_name;
	public final static int version = R.string.version;
	public final static int copyright = R.string.copyright;
	public final static int website = R.string.website;
	/**
	 * The menu's upgrade action parses this string as a URI.
	 */
	public final static int market = R.string.market;
	public final static int marketName = R.string.marketName;
	public final static int adUnitId = R.string.adUnitId;

	/**
	 * These seven ids label the menu rows and also act as their click tags, so the menu depends on
	 * each of them being distinct.
	 */
	public final static int pickString = R.string.pickString;
	public final static int randomString = R.string.randomString;
	public final static int optionsString = R.string.optionsString;
	public final static int hiscoreString = R.string.hiscoreString;
	public final static int upgradeString = R.string.upgradeString;
	public final static int aboutString = R.string.aboutString;
	public final static int exitGame = R.string.exitGame;

	public final static int sizeString = R.string.sizeString;
	public final static int enableSound = R.string.enableSound;
	public final static int saveString = R.string.saveString;
	public final static int volumeString = R.string.volumeString;
	public final static int numbersString = R.string.numbersString;
	public final static int borderString = R.string.borderString;
	public final static int error1String = R.string.error1String;
	/**
	 * The high-score store shows this when loading, importing or saving scores fails.
	 */
	public final static int error2String = R.string.error2String;
	/**
	 * Shown when a random puzzle cannot be picked; dismissing a message with this id opens the
	 * image picker.
	 */
	public final static int error3String = R.string.error3String;
	public final static int eraseString = R.string.eraseString;
	public final static int bestString = R.string.bestString;
	public final static int selectOnStartup = R.string.selectOnStartup;
	public final static int decodeSize = R.string.decodeSize;
	/**
	 * A format string that takes marketName, used when no app can open the market link.
	 */
	public final static int noMarket = R.string.noMarket;
	public final static int introText = R.string.introText;
}
