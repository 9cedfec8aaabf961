// Stand-in for the Google Mobile Ads SDK's AdSize; the ad service is not served here. Only the
// size the project asks for exists.
package com.google.android.gms.ads;

public final class AdSize {

    /** A banner as wide as the screen, its height chosen by the service. */
    public static final AdSize SMART_BANNER = new AdSize("SMART_BANNER");

    private final String name;

    private AdSize(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
