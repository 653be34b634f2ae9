package com.obrizo.puzzle2d.library;

/**
 * DO NOT modify class. Class only gets generated on compile.
 */
public final class DimenResources {

    /**
     * Values are dimension resource ids. Fields set in the static block are not compile-time
     * constants, unlike initialized ones, so they cannot be switch labels and are not inlined into
     * callers.
     */
    public static final int labelFontPadding;
    public static final int labelFontSize;
    public static final int largeTextSize = 2131427335;
    public static final int maxLevelSquareSize;
    public static final int maxSizingSquareSize;
    public static final int menuFontPadding;
    public static final int titleTextSize;
    public static final int buttonMargin = 2131427329;
    public static final int captionMarginBottom = 2131427328;
    public static final int popupTextSize = 2131427336;

    static {
        labelFontPadding = 2131427333;
        labelFontSize = 2131427332;
        maxLevelSquareSize = 2131427330;
        maxSizingSquareSize = 2131427331;
        menuFontPadding = 2131427337;
        titleTextSize = 2131427334;
    }

}
