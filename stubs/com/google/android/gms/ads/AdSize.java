package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdSize: a banner's height in dp.
 */
public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
