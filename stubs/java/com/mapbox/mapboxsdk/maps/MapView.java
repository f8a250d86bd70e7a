// Stand-in for the Mapbox Maps SDK 9 view com.mapbox.mapboxsdk.maps.MapView: a plain FrameLayout
// that draws nothing. It owns one MapboxMap, hands it out after onCreate, and turns taps into
// map coordinates (see MapboxMap for the projection used).
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MapboxMap mapboxMap = new MapboxMap(this);
    private final List<OnMapReadyCallback> waitingForCreate = new ArrayList<>();
    private boolean created;
    private boolean destroyed;

    private boolean touchDown;
    private float downX;
    private float downY;

    public MapView(@NonNull Context context) {
        super(context);
    }

    public MapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (created || destroyed) {
            return;
        }
        created = true;
        List<OnMapReadyCallback> waiting = new ArrayList<>(waitingForCreate);
        waitingForCreate.clear();
        for (OnMapReadyCallback callback : waiting) {
            deliver(callback);
        }
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
        waitingForCreate.clear();
    }

    /**
     * Hands the view's one MapboxMap to the callback on the main thread, in a later message;
     * before onCreate the callback waits for onCreate. Every call gets its own delivery.
     */
    public void getMapAsync(@NonNull OnMapReadyCallback callback) {
        if (destroyed) {
            return;
        }
        if (created) {
            deliver(callback);
        } else {
            waitingForCreate.add(callback);
        }
    }

    private void deliver(OnMapReadyCallback callback) {
        mainHandler.post(() -> {
            if (!destroyed) {
                callback.onMapReady(mapboxMap);
            }
        });
    }

    /**
     * ACTION_DOWN is taken; an ACTION_UP that moved no more than the touch slop from the down
     * point is a tap at the up position, passed to the map (marker or map click).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown = true;
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!touchDown) {
                    return false;
                }
                touchDown = false;
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (dx * dx + dy * dy <= slop * slop && created && !destroyed) {
                    mapboxMap.onTap(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchDown = false;
                return true;
            default:
                return touchDown;
        }
    }
}
