// Stand-in for the Mapbox Maps SDK 9 class com.mapbox.mapboxsdk.annotations.IconFactory: makes
// Icons from drawable resources through BitmapFactory.
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

public final class IconFactory {
    private static IconFactory instance;

    private final Context context;

    private IconFactory(Context context) {
        this.context = context;
    }

    @NonNull
    public static synchronized IconFactory getInstance(@NonNull Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new IconFactory(app);
        }
        return instance;
    }

    @NonNull
    public Icon fromResource(int resourceId) {
        // A vector drawable decodes to a null bitmap here, whereas the SDK draws any drawable into
        // a bitmap.
        return new Icon(BitmapFactory.decodeResource(context.getResources(), resourceId));
    }
}
