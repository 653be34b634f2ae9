package com.google.android.gms.common;

/**
 * Stand-in for Google Play Services' ConnectionResult: the one constant the app reads.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
