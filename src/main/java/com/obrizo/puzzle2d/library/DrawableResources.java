package com.obrizo.puzzle2d.library;

/**
 * DO NOT modify class. Class only gets generated on compile.
 */
public final class DrawableResources {

    /**
     * Values are drawable resource ids. Initialized fields are compile-time constants copied into
     * calling classes, so those classes must be rebuilt when a value changes.
     */
    public static final int empty = 2130837538;
    public static final int blue = 2130837504;
    /**
     * Assigned in the static block, so not a compile-time constant.
     */
    public static final int pressed_blue;
    public static final int menu = 2130837543;
    public static final int moves;
    public static final int puzzle_icon = 2130837548;
    public static final int separator = 2130837549;
    public static final int time;
    public static final int time_paused;
    public static final int button_cancel = 2130837505;
    public static final int button_cancel_on = 2130837506;
    public static final int button_states_cancel = 2130837511;
    public static final int button_erase = 2130837507;
    public static final int button_erase_on = 2130837508;
    public static final int button_states_erase = 2130837512;
    public static final int button_okay = 2130837509;
    public static final int button_okay_on = 2130837510;
    public static final int button_states_okay = 2130837513;

    static {
        pressed_blue = 2130837547;
        moves = 2130837544;
        time = 2130837550;
        time_paused = 2130837551;
    }

}
