// Stand-in for the Mapbox Maps SDK 9 constants com.mapbox.mapboxsdk.location.modes.RenderMode.
package com.mapbox.mapboxsdk.location.modes;

public final class RenderMode {
    public static final int NORMAL = 18;
    public static final int COMPASS = 4;
    public static final int GPS = 8;

    private RenderMode() {
    }
}
