/*
 * Int constants that name drawable resources, from plain and pressed colours and status icons to
 * three ids per dialog button: a plain image, an _on variant and a button_states_ variant. Code
 * passes these ids to Android calls that take a drawable id; the ints carry no image data, so a
 * constant must match the id its resource was given.
 */
package com.obrizo.puzzle2d.library;

/**
 * The ids of drawables.
 */
public final class DrawableResources {

    /**
     * Values are fixed drawable resource ids. res/values/public.xml keeps the ids of those in use.
     */
    public static final int empty = 2130837538;
    public static final int blue = 2130837504;
    public static final int pressed_blue = 2130837547;
    public static final int menu = 2130837543;
    public static final int moves = 2130837544;
    public static final int puzzle_icon = 2130837548;
    public static final int separator = 2130837549;
    public static final int time = 2130837550;
    public static final int time_paused = 2130837551;
    public static final int button_cancel = 2130837505;
    public static final int button_cancel_on = 2130837506;
    public static final int button_states_cancel = 2130837511;
    public static final int button_erase = 2130837507;
    public static final int button_erase_on = 2130837508;
    public static final int button_states_erase = 2130837512;
    public static final int button_okay = 2130837509;
    public static final int button_okay_on = 2130837510;
    public static final int button_states_okay = 2130837513;

}
