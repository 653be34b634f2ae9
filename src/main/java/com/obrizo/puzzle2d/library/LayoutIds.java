/*
 * Gathers layout resource ids in one class; the first group refers to generated R entries, and the
 * second holds literal numbers.
 */
package com.obrizo.puzzle2d.library;

/**
 * The ids of layouts.
 */
public final class LayoutIds {
	public final static int about = R.layout.about;
	public final static int hiscores = R.layout.hiscores;
	public final static int level = R.layout.level;
	public final static int main = R.layout.main;
	public final static int popup = R.layout.popup;

	/**
	 * These are literal values rather than R references, so regenerating resources does not update
	 * them.
	 */
	public final static int adview = 0x7F030001;
	public final static int hiscorerow = 0x7F030002;
	public final static int hiscores_landscape = 0x7F030003;
	public final static int hiscores_portrait = 0x7F030004;
	public final static int popup_buttons = 0x7F030008;
	public final static int popup_noscroll = 0x7F030009;
	public final static int popup_title = 0x7F03000A;
}
