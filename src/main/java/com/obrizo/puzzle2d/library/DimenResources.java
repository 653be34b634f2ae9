package com.obrizo.puzzle2d.library;

/**
 * The ids of dimensions.
 */
public final class DimenResources {

    /**
     * Values are fixed dimension resource ids, not sizes. res/values/public.xml keeps the ids of
     * those in use.
     */
    public static final int labelFontPadding = 2131427333;
    public static final int labelFontSize = 2131427332;
    public static final int largeTextSize = 2131427335;
    public static final int maxLevelSquareSize = 2131427330;
    public static final int maxSizingSquareSize = 2131427331;
    public static final int menuFontPadding = 2131427337;
    public static final int titleTextSize = 2131427334;
    public static final int buttonMargin = 2131427329;
    public static final int captionMarginBottom = 2131427328;
    public static final int popupTextSize = 2131427336;

}
