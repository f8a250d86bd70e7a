// Stand-in for the Mapbox Maps SDK 9 class com.mapbox.mapboxsdk.maps.UiSettings (only the
// compass flag is kept; nothing is drawn).
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {
    private boolean compassEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean compassEnabled) {
        this.compassEnabled = compassEnabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }
}
