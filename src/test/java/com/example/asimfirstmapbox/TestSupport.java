package com.example.asimfirstmapbox;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.mapbox.api.stub.MapboxApiServer;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The device's parts, as a user's phone would have them, and the stub web API on localhost. */
public final class TestSupport {
    private static MapboxApiServer server;

    private TestSupport() {
    }

    /**
     * Starts the stub web API once and points the app's setting at it. As on a device, Retrofit is
     * told it runs on Android's VM, so that it hands replies to the main thread.
     */
    public static void startApi() {
        System.setProperty("java.vm.name", "Dalvik");
        if (server == null) {
            try {
                server = MapboxApiServer.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantLocation() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** GPS on, with a last fix at the given point. */
    public static void deviceAt(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The geocoder's answer, in either direction. */
    public static Address geocodes(String line, String area, double latitude, double longitude) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, line);
        address.setSubAdminArea(area);
        address.setCountryName("United Kingdom");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        DeviceGeocoder.answers = List.of(address);
        return address;
    }

    /**
     * The device's geocoder, answering both ways with what a test set (Robolectric's own shadow
     * leaves getFromLocationName(name, max) unanswered on SDK 35). Registered in robolectric.properties.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static List<Address> answers = List.of();
        static String error;
        /** The names looked up, in order. */
        static final List<String> names = new CopyOnWriteArrayList<>();
        /** Lookups made on the main thread, where a slow answer would freeze the screen. */
        static volatile int onMainThread;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            return answer(maxResults);
        }

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
            names.add(locationName);
            return answer(maxResults);
        }

        private static List<Address> answer(int maxResults) throws IOException {
            if (Looper.myLooper() == Looper.getMainLooper()) onMainThread++;
            if (error != null) throw new IOException(error);
            return answers.subList(0, Math.min(maxResults, answers.size()));
        }

        public static void reset() {
            answers = List.of();
            error = null;
            names.clear();
            onMainThread = 0;
        }
    }

    /** Runs the main looper until the condition holds: replies from the stub server arrive on other threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The map that a MapView hands out once it is ready. */
    public static MapboxMap mapOf(MapView mapView) {
        MapboxMap[] map = new MapboxMap[1];
        mapView.getMapAsync(ready -> map[0] = ready);
        await(() -> map[0] != null);
        return map[0];
    }

    /** A finger tap on the map at a point (Web Mercator, 512-px world at zoom 0, camera target at the centre). */
    public static void tap(MapView mapView, MapboxMap map, LatLng point) {
        CameraPosition camera = map.getCameraPosition();
        double world = 512 * Math.pow(2, camera.zoom);
        float x = (float) (mapView.getWidth() / 2.0 + (mercatorX(point.getLongitude()) - mercatorX(camera.target.getLongitude())) * world);
        float y = (float) (mapView.getHeight() / 2.0 + (mercatorY(point.getLatitude()) - mercatorY(camera.target.getLatitude())) * world);
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
