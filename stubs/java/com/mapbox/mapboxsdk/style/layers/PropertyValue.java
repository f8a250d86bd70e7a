// Stand-in for the Mapbox Maps SDK 9 class com.mapbox.mapboxsdk.style.layers.PropertyValue: a
// style property name and its value.
package com.mapbox.mapboxsdk.style.layers;

import androidx.annotation.NonNull;

public class PropertyValue<T> {
    public final String name;
    public final T value;

    public PropertyValue(@NonNull String name, T value) {
        this.name = name;
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    @NonNull
    @Override
    public String toString() {
        return name + ": " + value;
    }
}
