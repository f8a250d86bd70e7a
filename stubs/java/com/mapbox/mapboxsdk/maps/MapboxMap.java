// Stand-in for the Mapbox Maps SDK 9 class com.mapbox.mapboxsdk.maps.MapboxMap: keeps the style,
// the annotations, the camera and the listeners, and renders nothing.
//
// Projection (used for taps and marker hit tests; screen pixels of the MapView, no density
// scaling): Web Mercator with a 512 px world at zoom 0, the camera target at the view centre.
//   worldSize = 512 * 2^zoom
//   mx(lng)   = (lng + 180) / 360                                        (0..1)
//   my(lat)   = 0.5 - ln((1 + sin(lat)) / (1 - sin(lat))) / (4 * PI)    (0..1, lat in radians,
//               = 0.5 - ln(tan(PI/4 + lat/2)) / (2 * PI); lat clamped to +-85.05112878)
//   screenX   = width / 2  + (mx(lng) - mx(target.lng)) * worldSize
//   screenY   = height / 2 + (my(lat) - my(target.lat)) * worldSize
// with width/height = MapView.getWidth()/getHeight() and target/zoom = getCameraPosition().
// (For markers, mx(lng) - mx(target.lng) is taken on the nearest world copy, i.e. within +-0.5.)
// Inverse for a tap at (x, y): mx = mx(target.lng) + (x - width/2) / worldSize,
// my = my(target.lat) + (y - height/2) / worldSize (clamped to 0..1), lng = mx * 360 - 180
// (wrapped into -180..180), lat = atan(sinh(PI * (1 - 2 * my))) in degrees.
// A tap within 24 px of a marker's screen point goes to the OnMarkerClickListener (nearest
// marker), otherwise to the OnMapClickListeners in the order added until one returns true.
package com.mapbox.mapboxsdk.maps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;

import java.util.ArrayList;
import java.util.List;

public final class MapboxMap {
    public interface OnMapClickListener {
        boolean onMapClick(@NonNull LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(@NonNull Marker marker);
    }

    static final double TILE_SIZE = 512;
    static final double MAX_LATITUDE = 85.05112878;
    static final double MARKER_HIT_RADIUS_PX = 24;

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final LocationComponent locationComponent;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<OnMapClickListener> mapClickListeners = new ArrayList<>();
    private final List<Style.OnStyleLoaded> styleWaiters = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;
    private Style style;
    private CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(0).build();

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        this.locationComponent = new LocationComponent(this);
    }

    // ---- style ----

    public void setStyle(@NonNull String uri) {
        setStyle(uri, null);
    }

    /** Loads at once: the new Style replaces the old one, then the callbacks run. */
    public void setStyle(@NonNull String uri, @Nullable Style.OnStyleLoaded callback) {
        Style loaded = new Style(uri);
        style = loaded;
        if (callback != null) {
            callback.onStyleLoaded(loaded);
        }
        List<Style.OnStyleLoaded> waiting = new ArrayList<>(styleWaiters);
        styleWaiters.clear();
        for (Style.OnStyleLoaded waiter : waiting) {
            waiter.onStyleLoaded(loaded);
        }
    }

    @Nullable
    public Style getStyle() {
        return style;
    }

    public void getStyle(@NonNull Style.OnStyleLoaded callback) {
        if (style != null) {
            callback.onStyleLoaded(style);
        } else {
            styleWaiters.add(callback);
        }
    }

    // ---- annotations ----

    @NonNull
    public Marker addMarker(@NonNull MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("A marker needs a position");
        }
        Marker marker = new Marker(options);
        marker.setMapboxMap(this);
        markers.add(marker);
        return marker;
    }

    @NonNull
    public Polyline addPolyline(@NonNull PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polyline.setMapboxMap(this);
        polylines.add(polyline);
        return polyline;
    }

    @NonNull
    public Polygon addPolygon(@NonNull PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygon.setMapboxMap(this);
        polygons.add(polygon);
        return polygon;
    }

    /** Takes one annotation off the map (what Annotation.remove() calls). */
    public void removeAnnotation(@NonNull Annotation annotation) {
        markers.remove(annotation);
        polylines.remove(annotation);
        polygons.remove(annotation);
        annotation.setMapboxMap(null);
    }

    /** Removes every marker, polyline and polygon. */
    public void clear() {
        List<Annotation> all = new ArrayList<>();
        all.addAll(markers);
        all.addAll(polylines);
        all.addAll(polygons);
        for (Annotation annotation : all) {
            removeAnnotation(annotation);
        }
    }

    @NonNull
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    @NonNull
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    @NonNull
    public List<Polygon> getPolygons() {
        return new ArrayList<>(polygons);
    }

    // ---- camera ----

    @NonNull
    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Every camera change is immediate; durations are ignored. */
    public void moveCamera(@NonNull CameraUpdate update) {
        camera = update.getCameraPosition(camera, mapView.getWidth(), mapView.getHeight());
    }

    public void animateCamera(@NonNull CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(@NonNull CameraUpdate update, int durationMs) {
        moveCamera(update);
    }

    public void easeCamera(@NonNull CameraUpdate update) {
        moveCamera(update);
    }

    public void easeCamera(@NonNull CameraUpdate update, int durationMs) {
        moveCamera(update);
    }

    // ---- other parts ----

    @NonNull
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    @NonNull
    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    public void addOnMapClickListener(@NonNull OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    public void setOnMarkerClickListener(@Nullable OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    // ---- taps (called by MapView) ----

    void onTap(float x, float y) {
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        Marker hit = null;
        double best = MARKER_HIT_RADIUS_PX;
        for (Marker marker : markers) {
            double[] p = toScreen(marker.getPosition(), width, height);
            double d = Math.hypot(p[0] - x, p[1] - y);
            if (d <= best) {
                best = d;
                hit = marker;
            }
        }
        if (hit != null) {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(hit);
            }
            return;
        }
        LatLng point = fromScreen(x, y, width, height);
        for (OnMapClickListener listener : new ArrayList<>(mapClickListeners)) {
            if (listener.onMapClick(point)) {
                break;
            }
        }
    }

    private double[] toScreen(LatLng latLng, int width, int height) {
        double worldSize = TILE_SIZE * Math.pow(2, camera.zoom);
        double dx = mercatorX(latLng.getLongitude()) - mercatorX(camera.target.getLongitude());
        dx -= Math.floor(dx + 0.5);
        double dy = mercatorY(latLng.getLatitude()) - mercatorY(camera.target.getLatitude());
        return new double[] {width / 2.0 + dx * worldSize, height / 2.0 + dy * worldSize};
    }

    private LatLng fromScreen(double x, double y, int width, int height) {
        double worldSize = TILE_SIZE * Math.pow(2, camera.zoom);
        double mx = mercatorX(camera.target.getLongitude()) + (x - width / 2.0) / worldSize;
        double my = mercatorY(camera.target.getLatitude()) + (y - height / 2.0) / worldSize;
        my = Math.max(0, Math.min(1, my));
        double lng = mx * 360 - 180;
        if (lng < -180 || lng > 180) {
            lng = ((lng + 180) % 360 + 360) % 360 - 180;
        }
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, lng);
    }

    static double mercatorX(double lng) {
        return (lng + 180) / 360;
    }

    static double mercatorY(double lat) {
        double clamped = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat));
        double sin = Math.sin(Math.toRadians(clamped));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
