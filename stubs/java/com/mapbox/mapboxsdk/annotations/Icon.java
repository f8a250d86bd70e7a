// Stand-in for the Mapbox Maps SDK 9 class com.mapbox.mapboxsdk.annotations.Icon: wraps a Bitmap
// (which may be null when the drawable could not be decoded).
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public class Icon {
    private final Bitmap bitmap;

    Icon(@Nullable Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }
}
