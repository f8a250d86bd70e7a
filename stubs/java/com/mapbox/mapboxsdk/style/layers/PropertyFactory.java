// Stand-in for the Mapbox Maps SDK 9 class com.mapbox.mapboxsdk.style.layers.PropertyFactory
// (only the symbol icon properties the app sets).
package com.mapbox.mapboxsdk.style.layers;

import androidx.annotation.NonNull;

public final class PropertyFactory {
    private PropertyFactory() {
    }

    @NonNull
    public static PropertyValue<String> iconImage(String value) {
        return new PropertyValue<>("icon-image", value);
    }

    @NonNull
    public static PropertyValue<Boolean> iconAllowOverlap(Boolean value) {
        return new PropertyValue<>("icon-allow-overlap", value);
    }

    @NonNull
    public static PropertyValue<Boolean> iconIgnorePlacement(Boolean value) {
        return new PropertyValue<>("icon-ignore-placement", value);
    }
}
