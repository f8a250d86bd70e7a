// Stand-in for the Mapbox Maps SDK 9 base class com.mapbox.mapboxsdk.style.layers.Layer: an id
// and the properties set on it, kept by property name.
package com.mapbox.mapboxsdk.style.layers;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {
    private final String id;
    private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();

    protected Layer(@NonNull String id) {
        this.id = id;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setProperties(@NonNull PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) {
            properties.put(value.name, value);
        }
    }

    @SuppressWarnings("unchecked")
    <T> PropertyValue<T> property(String name) {
        return (PropertyValue<T>) properties.get(name);
    }
}
