package com.obrizo.puzzle2d.library;

/**
 * The ids of booleans.
 */
public final class BoolResources {

    /**
     * A resource id, not the flag itself; read the boolean through Resources.
     * res/values/public.xml keeps this id.
     */
    public static final int app_is_paid = 2131558400;

}
