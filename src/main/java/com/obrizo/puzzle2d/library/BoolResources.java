package com.obrizo.puzzle2d.library;

/**
 * DO NOT modify class. Class only gets generated on compile.
 */
public final class BoolResources {

    /**
     * A resource id, not the flag itself; read the boolean through Resources.
     */
    public static final int app_is_paid;

    static {
        app_is_paid = 2131558400;
    }

}
