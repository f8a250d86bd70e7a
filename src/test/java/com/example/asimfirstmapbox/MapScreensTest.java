/*
 * Drives four map screens under Robolectric through their views and the map object: current
 * location, address finder, traffic and distance measuring. Each test calls open() first, which
 * builds the screen and fills the shared activity, mapView and map fields that every helper reads;
 * with located set, it grants location and places the device at DEVICE beforehand. Geocoder
 * answers are registered through geocodes() before the step that looks them up, and search() and
 * shows() wait through TestSupport.await for work the screens finish off the main thread.
 * Measuring tests compare the shown labels with totals(), recomputed from the markers on the map.
 */
package com.example.asimfirstmapbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.asimfirstmapbox.Activities.AddressFinderActivity;
import com.example.asimfirstmapbox.Activities.AreaDistanceActivity;
import com.example.asimfirstmapbox.Activities.CurrentLocation;
import com.example.asimfirstmapbox.Activities.TrafficActivty;
import com.example.asimfirstmapbox.database.DatabaseHelper;
import com.example.asimfirstmapbox.mod.Area;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.turf.TurfMeasurement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** The map screens: current location, address finder, traffic map and distance measure. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {
    /**
     * DEVICE is where the device is placed and where zoomOnDevice centres the camera; TOWER is the
     * point that searches for "Tower Hill" resolve to.
     */
    private static final LatLng DEVICE = new LatLng(51.5007, -0.1246);
    private static final LatLng TOWER = new LatLng(51.5081, -0.0759);
    /**
     * The address line shown for DEVICE once it is registered as "Westminster", "London". A
     * reverse lookup joins line, area and country with commas, while a search shows line and area
     * on two lines, as "Tower Hill\nCity".
     */
    private static final String HERE = "Westminster,London,United Kingdom";

    /**
     * Set by open() and read by every helper, so no helper can run before open() in a test.
     */
    private Activity activity;
    private MapView mapView;
    private MapboxMap map;

    @Before
    public void setUp() {
        TestSupport.startApi();
        TestSupport.DeviceGeocoder.reset();
    }

    private static void geocodes(String line, String area, LatLng at) {
        TestSupport.geocodes(line, area, at.getLatitude(), at.getLongitude());
    }

    /**
     * Location is granted and placed before the activity is built, because setup() runs the
     * screen's start-up, which reads it. With located false, the screen starts without permission.
     */
    private void open(Class<? extends Activity> screen, int mapId, boolean located) {
        if (located) {
            TestSupport.grantLocation();
            TestSupport.deviceAt(DEVICE.getLatitude(), DEVICE.getLongitude());
        }
        activity = Robolectric.buildActivity(screen).setup().get();
        mapView = activity.findViewById(mapId);
        map = TestSupport.mapOf(mapView);
    }

    /**
     * Fixes the camera on DEVICE at the given zoom, so the taps that follow are made against a
     * known view.
     */
    private void zoomOnDevice(double zoom) {
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(DEVICE).zoom(zoom).build()));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        TestSupport.await(() -> true);
    }

    /** Types and searches, then waits for the answer: the found address in the field, or a toast. */
    private void search(int fieldId, String query) {
        EditText field = activity.findViewById(fieldId);
        field.setText(query);
        field.requestFocus();
        // Robolectric's current focus is set as well as the view's own focus, so a screen that
        // asks the activity for its focused view gets the field.
        shadowOf(activity).setCurrentFocus(field);
        // The toast count is taken before the click, so a toast shown earlier in the test cannot
        // end the wait.
        int toasts = ShadowToast.shownToastCount();
        click(R.id.search_rly);
        // The wait ends when the screen replaces the typed text with an answer, or shows a new
        // toast. For example, the empty query "" raises the count by one with "Please enter a
        // location".
        TestSupport.await(() -> !field.getText().toString().equals(query) || ShadowToast.shownToastCount() > toasts);
    }

    /** Waits until the address line shows the text: the lookup answers off the main thread. */
    private void shows(String address) {
        TestSupport.await(() -> text(R.id.showtv).equals(address));
    }

    private String clip() {
        ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // Null when nothing has been copied; otherwise the text of the clip's first item.
        return clip == null ? null : clip.getItemAt(0).getText().toString();
    }

    /**
     * Each coordinate is compared on its own, in degrees; a tolerance of 0 demands an exact match.
     */
    private static void assertNear(LatLng expected, LatLng actual, double tolerance) {
        assertEquals(expected.getLatitude(), actual.getLatitude(), tolerance);
        assertEquals(expected.getLongitude(), actual.getLongitude(), tolerance);
    }

    /**
     * A search must centre the camera on the match to within 1e-9 degrees, at zoom exactly 14, and
     * leave a marker whose position equals the match exactly.
     */
    private void assertSearchMarked(LatLng match) {
        assertNear(match, map.getCameraPosition().target, 1e-9);
        assertEquals(14.0, map.getCameraPosition().zoom, 0);
        assertTrue(map.getMarkers().stream().anyMatch(m -> m.getPosition().equals(match)));
    }

    // ---- current location ----

    @Test
    public void currentLocationShowsDeviceAndItsAddress() {
        geocodes("Westminster", "London", DEVICE);
        open(CurrentLocation.class, R.id.mapView_adfinder, true);
        Location fix = map.getLocationComponent().getLastKnownLocation();
        // A tolerance of 0: the location component's last fix must be the placed device position
        // unchanged.
        assertNear(DEVICE, new LatLng(fix.getLatitude(), fix.getLongitude()), 0);
        shows(HERE);
    }

    @Test
    public void currentLocationSearchMovesCameraToMatchAndMarksIt() {
        open(CurrentLocation.class, R.id.mapView_adfinder, true);
        geocodes("Tower Hill", "City", TOWER);
        search(R.id.adress_editText, "Tower Hill");
        assertSearchMarked(TOWER);
        shows("Tower Hill\nCity");
        // The geocoder received exactly one forward lookup, for the typed name, and the map holds
        // only the searched marker.
        assertEquals(List.of("Tower Hill"), TestSupport.DeviceGeocoder.names);
        assertEquals(1, map.getMarkers().size());
    }

    @Test
    public void currentLocationTapReplacesMarkerWithTappedPointAndShowsItsAddress() {
        open(CurrentLocation.class, R.id.mapView_adfinder, true);
        zoomOnDevice(14);
        // This first tap hits a point with no registered address; the second tap must replace its
        // marker rather than add one.
        TestSupport.tap(mapView, map, new LatLng(51.5020, -0.1300));
        LatLng target = new LatLng(51.5030, -0.1200);
        geocodes("Whitehall", "London", target);
        TestSupport.tap(mapView, map, target);
        assertEquals(1, map.getMarkers().size());
        // A tolerance of 1e-4 degrees lets the marker sit slightly off the tapped LatLng.
        assertNear(target, map.getMarkers().get(0).getPosition(), 1e-4);
        shows("Whitehall,London,United Kingdom");
    }

    @Test
    public void currentLocationCopyPutsShownAddressAndCoordinatesOnClipboard() {
        geocodes("Westminster", "London", DEVICE);
        open(CurrentLocation.class, R.id.mapView_adfinder, true);
        shows(HERE);
        View copy = activity.findViewById(R.id.imageViewCopy);
        // The label beside the copy icon is the second child of their shared parent and must read
        // "Copy".
        assertEquals("Copy", ((TextView) ((ViewGroup) copy.getParent()).getChildAt(1)).getText().toString());
        click(R.id.imageViewCopy);
        // The clip is the shown address followed by the device coordinates, here 51.5007 and
        // -0.1246, each on its own line.
        assertEquals(HERE + "\nLatitude: 51.5007\nLongitude: -0.1246", clip());
    }

    /** A two-line searched address: the clip starts with it, not with blanks. */
    @Test
    public void currentLocationCopyAfterSearchStartsWithFoundAddress() {
        open(CurrentLocation.class, R.id.mapView_adfinder, true);
        geocodes("Tower Hill", "City", TOWER);
        search(R.id.adress_editText, "Tower Hill");
        click(R.id.imageViewCopy);
        // Only the start is checked: the two-line found address, then TOWER's latitude 51.5081.
        assertTrue(clip(), clip().startsWith(text(R.id.showtv) + "\nLatitude: 51.5081"));
    }

    @Test
    public void currentLocationShareSendsMapsLinkOfDevice() {
        open(CurrentLocation.class, R.id.mapView_adfinder, true);
        click(R.id.imageViewShare);
        // Share must start a chooser that wraps a SEND intent whose text is the map query built
        // from the device coordinates.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://maps.google.com/maps?q=loc:51.5007,-0.1246", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void currentLocationWithoutPermissionAsksForItAndShowsDeviceOnceAllowed() {
        open(CurrentLocation.class, R.id.mapView_adfinder, false);
        // Without permission, the screen must have asked for it during setup.
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        // Activities started during setup are dropped, so the null check below only sees what copy
        // and share start.
        shadowOf(activity).clearNextStartedActivities();
        click(R.id.imageViewCopy);
        click(R.id.imageViewShare);
        assertNull(clip());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The user allows it in the dialog: the device and its address are shown.
        geocodes("Westminster", "London", DEVICE);
        // Permission and device position are set before the result is delivered, because the
        // checks right after expect the screen to act on the result at once.
        TestSupport.grantLocation();
        TestSupport.deviceAt(DEVICE.getLatitude(), DEVICE.getLongitude());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The result is delivered by calling the activity directly, with the recorded request code
        // and permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(map.getLocationComponent().isLocationComponentEnabled());
        shows(HERE);
    }

    @Test
    public void currentLocationSearchRejectsEmptyFieldAndLeavesMapOnNoMatch() {
        open(CurrentLocation.class, R.id.mapView_adfinder, true);
        // CameraPosition equality shows below that neither the empty search nor the unmatched one
        // moved the camera.
        CameraPosition before = map.getCameraPosition();
        search(R.id.adress_editText, "");
        assertEquals("Please enter a location", ShadowToast.getTextOfLatestToast());
        // No geocode is registered for "Nowhere", so this search finds no match and must add no
        // marker.
        search(R.id.adress_editText, "Nowhere");
        assertEquals(before, map.getCameraPosition());
        assertTrue(map.getMarkers().isEmpty());
    }

    @Test
    public void currentLocationGeocoderFailureShowsItsMessage() {
        // The failure is set before open(), so the lookup the screen makes after start-up fails
        // and its message must appear as a toast with no further action.
        TestSupport.DeviceGeocoder.error = "Service not available";
        open(CurrentLocation.class, R.id.mapView_adfinder, true);
        TestSupport.await(() -> "Service not available".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- address finder ----

    @Test
    public void addressFinderTapMarksPointAndCopyStartsWithItsAddress() {
        open(AddressFinderActivity.class, R.id.mapView_adfinder, true);
        zoomOnDevice(14);
        LatLng target = new LatLng(51.5030, -0.1200);
        geocodes("Whitehall", "London", target);
        TestSupport.tap(mapView, map, target);
        assertEquals(1, map.getMarkers().size());
        LatLng marked = map.getMarkers().get(0).getPosition();
        assertNear(target, marked, 1e-4);
        shows("Whitehall,London,United Kingdom");
        click(R.id.imageViewCopy);
        // Here the clip carries the marked position's full double values, not the four decimals
        // seen for the device on the current-location screen.
        assertEquals("Whitehall,London,United Kingdom\nLatitude: " + marked.getLatitude()
                + "\nLongitude: " + marked.getLongitude(), clip());
        geocodes("Tower Hill", "City", TOWER);
        search(R.id.adress_editText, "Tower Hill");
        assertSearchMarked(TOWER);
        assertEquals(List.of("Tower Hill"), TestSupport.DeviceGeocoder.names);
        // No geocoder call, from the tap or from the search, ran on the main thread.
        assertEquals(0, TestSupport.DeviceGeocoder.onMainThread);
    }

    @Test
    public void addressFinderSatelliteToggleFlipsStyle() {
        open(AddressFinderActivity.class, R.id.mapView_adfinder, true);
        assertEquals("mapbox://styles/mapbox/streets-v11", map.getStyle().getUri());
        // Each click swaps between the streets and satellite-streets style URIs, so two clicks
        // return to the first.
        click(R.id.satlite_ly);
        assertEquals("mapbox://styles/mapbox/satellite-streets-v11", map.getStyle().getUri());
        click(R.id.satlite_ly);
        assertEquals("mapbox://styles/mapbox/streets-v11", map.getStyle().getUri());
    }

    // ---- traffic ----

    @Test
    public void trafficMapShowsDayTrafficAndSunTogglesNight() {
        open(TrafficActivty.class, R.id.map_view, true);
        assertEquals("mapbox://styles/mapbox/traffic-day-v2", map.getStyle().getUri());
        // The sun control flips between the day and night traffic styles in the same two-state
        // way.
        click(R.id.sun_ly);
        assertEquals("mapbox://styles/mapbox/traffic-night-v2", map.getStyle().getUri());
        click(R.id.sun_ly);
        assertEquals("mapbox://styles/mapbox/traffic-day-v2", map.getStyle().getUri());
    }

    @Test
    public void trafficSearchMovesCameraToMatchAndRejectsEmptyField() {
        open(TrafficActivty.class, R.id.map_view, true);
        // The empty query must toast and add no marker before the real search is tried.
        search(R.id.satellite_editText, "");
        assertEquals("Please enter a location", ShadowToast.getTextOfLatestToast());
        assertTrue(map.getMarkers().isEmpty());
        geocodes("Tower Hill", "City", TOWER);
        search(R.id.satellite_editText, "Tower Hill");
        assertSearchMarked(TOWER);
    }

    // ---- distance measure ----

    private static final LatLng[] STOPS = {new LatLng(51.508, -0.140), new LatLng(51.490, -0.130), new LatLng(51.505, -0.105), new LatLng(51.495, -0.110)};
    /**
     * STOPS holds four tap points in order; AWAY is a fifth point, not among them, used to extend
     * or restart a measure.
     */
    private static final LatLng AWAY = new LatLng(51.515, -0.120);

    /**
     * Taps the first `taps` entries of STOPS in order; a count above four would run past the
     * array.
     */
    private void openMeasure(int taps) {
        open(AreaDistanceActivity.class, R.id.mapView_measure, true);
        zoomOnDevice(12);
        for (int i = 0; i < taps; i++) TestSupport.tap(mapView, map, STOPS[i]);
    }

    /**
     * Positions in the map's marker order, which the tests take to follow tap order.
     */
    private List<LatLng> marked() {
        List<LatLng> points = new ArrayList<>();
        map.getMarkers().forEach(m -> points.add(m.getPosition()));
        return points;
    }

    /** The km, m and cm labels for the sides joining the points in order. */
    private static List<String> totals(List<LatLng> path) {
        // Each side of length d km adds d to km, d·1000 to m and d·100000 to cm; for d = 1.2345
        // that is 1.2345, 1234.5 and 123450.
        double km = 0, m = 0, cm = 0;
        for (int i = 1; i < path.size(); i++) {
            LatLng a = path.get(i - 1), b = path.get(i);
            // Turf's distance is in kilometres by default and is symmetric, so measuring from b to
            // a gives the same side length.
            double d = TurfMeasurement.distance(Point.fromLngLat(b.getLongitude(), b.getLatitude()), Point.fromLngLat(a.getLongitude(), a.getLatitude()));
            km += d;
            cm += d * 100000;
            m += d * 1000;
        }
        // The ###.# pattern keeps at most one decimal and drops a trailing zero: 1.2345 gives
        // "1.2", 1234.5 gives "1234.5" and 123450 gives "123450". A path of fewer than two points
        // gives "0 km", "0 m" and "0 cm".
        DecimalFormat f = new DecimalFormat("###.#");
        return List.of(f.format(km) + " km", f.format(m) + " m", f.format(cm) + " cm");
    }

    private List<String> shownTotals() {
        // The metre label is read from line_length_ft; the order km, m, cm matches totals().
        return List.of(text(R.id.line_length_km), text(R.id.line_length_ft), text(R.id.line_length_cm));
    }

    @Test
    public void measureTapsAddPointsRedSidesAndRunningTotals() {
        openMeasure(1);
        // After a single point, the back control is already visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_back).getVisibility());
        TestSupport.tap(mapView, map, STOPS[1]);
        TestSupport.tap(mapView, map, STOPS[2]);
        List<LatLng> points = marked();
        assertEquals(3, points.size());
        // A tolerance of 1e-3 degrees allows each marker to sit a little off its tapped stop.
        for (int i = 0; i < 3; i++) assertNear(STOPS[i], points.get(i), 1e-3);
        List<Polyline> sides = map.getPolylines();
        assertEquals(2, sides.size());
        // Every side drawn between points must be red.
        for (Polyline side : sides) assertEquals(Color.RED, side.getColor());
        assertEquals(totals(points), shownTotals());
    }

    @Test
    public void tappingFirstMarkerClosesRingOnceWithClosingSideInTotals() {
        openMeasure(3);
        List<LatLng> points = marked();
        // The ring repeats the first point at the end, so its totals include the closing side.
        List<LatLng> ring = new ArrayList<>(points);
        ring.add(points.get(0));
        // The first marker is tapped twice: the second tap must change nothing, leaving one
        // polygon, three sides and the same totals.
        for (int closing = 0; closing < 2; closing++) {
            TestSupport.tap(mapView, map, points.get(0));
            assertEquals(1, map.getPolygons().size());
            assertEquals(3, map.getPolylines().size());
            assertEquals(totals(ring), shownTotals());
        }
    }

    @Test
    public void backUndoesLastPointAndMeasuringGoesOnFromThePointBefore() {
        openMeasure(3);
        List<LatLng> points = marked();
        // Back removes the third point and its side; the totals fall back to the first side only.
        click(R.id.btn_back);
        assertEquals(2, map.getMarkers().size());
        assertEquals(1, map.getPolylines().size());
        assertEquals(totals(points.subList(0, 2)), shownTotals());
        // The new point joins the second one, so the totals are taken over the markers now on the
        // map.
        TestSupport.tap(mapView, map, STOPS[3]);
        List<LatLng> after = marked();
        assertEquals(3, after.size());
        assertEquals(totals(after), shownTotals());
    }

    @Test
    public void backRightAfterClosingUndoesOnlyTheClosing() {
        openMeasure(4);
        List<LatLng> points = marked();
        TestSupport.tap(mapView, map, points.get(0));
        // Back right after closing removes only the polygon and the closing side, keeping all four
        // points, three sides and the open path's totals.
        click(R.id.btn_back);
        assertEquals(4, map.getMarkers().size());
        assertEquals(3, map.getPolylines().size());
        assertTrue(map.getPolygons().isEmpty());
        assertEquals(totals(points), shownTotals());
        // The next tap extends the open path from the fourth point into a fifth.
        TestSupport.tap(mapView, map, AWAY);
        List<LatLng> after = marked();
        assertEquals(5, after.size());
        assertEquals(totals(after), shownTotals());
    }

    @Test
    public void clearAfterClosingStartsANewMeasure() {
        openMeasure(3);
        TestSupport.tap(mapView, map, marked().get(0));
        click(R.id.btn_clear);
        assertTrue(map.getMarkers().isEmpty());
        assertTrue(map.getPolylines().isEmpty());
        assertTrue(map.getPolygons().isEmpty());
        assertEquals(List.of("0 km", "0 m", "0 cm"), shownTotals());
        // After clearing, two taps make exactly one side, so no old point is joined to the new
        // ones.
        TestSupport.tap(mapView, map, AWAY);
        TestSupport.tap(mapView, map, STOPS[3]);
        assertEquals(1, map.getPolylines().size());
        assertEquals(totals(marked()), shownTotals());
    }

    @Test
    public void saveStoresShownTotalsUnderTitleAndFlagsMissingTitle() {
        openMeasure(2);
        List<String> shown = shownTotals();
        click(R.id.btn_save);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText title = dialog.findViewById(R.id.titleEditText);
        // Saving with an empty title sets an error on the field and stores nothing.
        dialog.findViewById(R.id.saveAreaDialogButton).performClick();
        assertNotNull(title.getError());
        assertTrue(new DatabaseHelper(TestSupport.app()).getAreaList().isEmpty());
        title.setText("Park walk");
        dialog.findViewById(R.id.saveAreaDialogButton).performClick();
        List<Area> saved = new DatabaseHelper(TestSupport.app()).getAreaList();
        assertEquals(1, saved.size());
        Area area = saved.get(0);
        assertEquals("Park walk", area.title);
        // The stored strings are exactly the three labels shown before saving.
        assertEquals(shown, List.of(area.distanceKm, area.distanceM, area.distanceCm));
    }

    @Test
    public void saveBeforeMeasuringAsksToMeasureFirst() {
        // With no taps there is no distance to save, so the screen must toast instead of opening
        // the dialog.
        openMeasure(0);
        click(R.id.btn_save);
        assertEquals("First calculate distance!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
