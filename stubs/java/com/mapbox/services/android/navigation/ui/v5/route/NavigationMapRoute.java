// Stand-in for the Mapbox Navigation SDK 0.42 (not served).
package com.mapbox.services.android.navigation.ui.v5.route;

import android.content.res.TypedArray;
import android.graphics.Color;

import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.core.constants.Constants;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.services.android.navigation.v5.navigation.MapboxNavigation;

/** Draws a route's geometry as one polyline on the map, in the colour its style names. */
public class NavigationMapRoute {
    private final MapboxMap mapboxMap;
    private final int routeColor;
    private Polyline routeLine;

    /**
     * Reads only android:color from styleRes, blue when absent, while the SDK reads its own route
     * attributes.
     */
    public NavigationMapRoute(MapboxNavigation navigation, MapView mapView, MapboxMap mapboxMap, int styleRes) {
        this.mapboxMap = mapboxMap;
        TypedArray style = mapView.getContext().obtainStyledAttributes(styleRes, new int[]{android.R.attr.color});
        routeColor = style.getColor(0, Color.BLUE);
        style.recycle();
    }

    /**
     * navigation and belowLayer are ignored here, and the line is always blue.
     */
    public NavigationMapRoute(MapboxNavigation navigation, MapView mapView, MapboxMap mapboxMap, String belowLayer) {
        this.mapboxMap = mapboxMap;
        routeColor = Color.BLUE;
    }

    public void addRoute(DirectionsRoute route) {
        removeRoute();
        PolylineOptions line = new PolylineOptions().color(routeColor);
        for (Point point : PolylineUtils.decode(route.geometry(), Constants.PRECISION_6)) {
            line.add(new LatLng(point.latitude(), point.longitude()));
        }
        routeLine = mapboxMap.addPolyline(line);
    }

    public void removeRoute() {
        if (routeLine != null) {
            routeLine.remove();
            routeLine = null;
        }
    }
}
