package com.example.asimfirstmapbox;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.asimfirstmapbox.Activities.RouteFinderActivity;
import com.example.asimfirstmapbox.Activities.VoiceNaviagtionActivity;
import com.example.asimfirstmapbox.database.DatabaseHelper;
import com.mapbox.api.stub.MapboxApiServer;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.services.android.navigation.ui.v5.MapboxNavigationActivity;
import com.mapbox.turf.TurfMeasurement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Routes in voice navigation and the route finder: typed, spoken, from a nearby place, from saved points. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private static final LatLng DEVICE = new LatLng(51.5007, -0.1246);
    private static final LatLng SQUARE = new LatLng(51.5080, -0.1281);
    private static final String[] PERMS = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
    /**
     * These texts must match the screens' toasts character for character, since the waits compare
     * them with equals.
     */
    private static final String NO_FIX = "Please wait , your currnt location is not accurate";
    private static final String NO_ROUTE = "No route found, please try again";

    @Before
    public void setUp() {
        TestSupport.startApi();
        TestSupport.DeviceGeocoder.reset();
        TestSupport.grantLocation();
        TestSupport.deviceAt(DEVICE.getLatitude(), DEVICE.getLongitude());
        // Every test starts with this forward geocode registered, so typing "Trafalgar Square"
        // resolves to SQUARE.
        TestSupport.geocodes("Trafalgar Square", "Westminster", SQUARE.getLatitude(), SQUARE.getLongitude());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Nothing waits here; callers wait afterwards for the route line or the toast. Focus is set on
     * both the view and Robolectric's record of it.
     */
    private static void search(Activity activity, int field, int button, String text) {
        EditText editText = activity.findViewById(field);
        editText.setText(text);
        editText.requestFocus();
        shadowOf(activity).setCurrentFocus(editText);
        activity.findViewById(button).performClick();
    }

    /** Waits for the one drawn route line and checks it runs between the two points. */
    private static void assertRouteDrawn(MapboxMap map, LatLng from, LatLng to) {
        // Waits until exactly one route line is on the map. Then it compares the first point's
        // latitude with from and the last point's longitude with to, each within 1e-5 degrees.
        TestSupport.await(() -> map.getPolylines().size() == 1);
        List<LatLng> points = map.getPolylines().get(0).getPoints();
        assertEquals(from.getLatitude(), points.get(0).getLatitude(), 1e-5);
        assertEquals(to.getLongitude(), points.get(points.size() - 1).getLongitude(), 1e-5);
    }

    /** Start opens the navigation screen with the drawn route: its distance is the one from the device. */
    private static void assertStartOpensNavigation(Activity activity, int start) {
        activity.findViewById(start).performClick();
        Intent navigation = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapboxNavigationActivity.class.getName(), navigation.getComponent().getClassName());
        // The navigation screen is built from the very intent that Start sent, so its summary
        // reflects the route passed along.
        Activity screen = open(MapboxNavigationActivity.class, navigation);
        // The summary must be the first child of the content view and a TextView, or the cast
        // fails.
        TextView summary = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Turf gives about 0.847 km from DEVICE to SQUARE, so the summary must contain "Distance:
        // 0.8 km"; Locale.US keeps the decimal point whatever the default locale is.
        double km = TurfMeasurement.distance(Point.fromLngLat(DEVICE.getLongitude(), DEVICE.getLatitude()),
                Point.fromLngLat(SQUARE.getLongitude(), SQUARE.getLatitude()));
        assertTrue(summary.getText().toString(), summary.getText().toString().contains(String.format(Locale.US, "Distance: %.1f km", km)));
    }

    private static Intent near() {
        // The keys and the "near" value are the ones the screens read; the name is what the
        // destination field should show.
        return new Intent().putExtra("activty", "near").putExtra("destLatitude", SQUARE.getLatitude())
                .putExtra("destLongitude", SQUARE.getLongitude()).putExtra("name", "The Square");
    }

    /** Opens the screen: it shows the message and leaves no progress dialog showing. */
    private static void assertToldWithNoDialogLeft(Class<? extends Activity> screen, Intent intent, String told) {
        // Toasts are reset first, so a toast left by an earlier screen cannot satisfy the wait.
        ShadowToast.reset();
        open(screen, intent);
        // Both must hold at once: the message is the latest toast, and no dialog Robolectric
        // recorded is still showing.
        TestSupport.await(() -> told.equals(ShadowToast.getTextOfLatestToast())
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** A second search whose route fails is told, and Start no longer opens the first route. */
    private static void assertSecondSearchFails(Activity activity, int field, int button, int start) {
        ShadowToast.reset();
        // The same search that routed before must now fail, with route requests going to the
        // address the caller set.
        search(activity, field, button, "Trafalgar Square");
        TestSupport.await(() -> NO_ROUTE.equals(ShadowToast.getTextOfLatestToast()));
        // Start must then report that no destination is chosen and start nothing, so the earlier
        // route is not kept.
        activity.findViewById(start).performClick();
        assertEquals(activity.getString(R.string.selectDestFirst), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void typedDestinationIsRoutedFromTheDeviceAndStarts() {
        VoiceNaviagtionActivity activity = open(VoiceNaviagtionActivity.class, new Intent());
        MapboxMap map = TestSupport.mapOf(activity.findViewById(R.id.mapView));
        search(activity, R.id.serch_bar_dest, R.id.searchIv, "Trafalgar Square");
        assertRouteDrawn(map, DEVICE, SQUARE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_iv).getVisibility());
        // Two markers are expected on the map alongside the route line.
        assertEquals(2, map.getMarkers().size());
        assertStartOpensNavigation(activity, R.id.start_iv);
    }

    @Test
    public void spokenDestinationIsRoutedTheSameWay() {
        VoiceNaviagtionActivity activity = open(VoiceNaviagtionActivity.class, new Intent());
        MapboxMap map = TestSupport.mapOf(activity.findViewById(R.id.mapView));
        activity.findViewById(R.id.mic_iv).performClick();
        // The mic starts speech recognition for a result; the test answers it below with two
        // candidates in place of a recogniser.
        Intent speech = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        ArrayList<String> heard = new ArrayList<>(List.of("trafalgar square", "trafalgar"));
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        assertRouteDrawn(map, DEVICE, SQUARE);
        // The field ends up holding the geocoded two-line address, not the lower-case spoken
        // words.
        assertEquals("Trafalgar Square\nWestminster", ((EditText) activity.findViewById(R.id.serch_bar_dest)).getText().toString());
        // No geocoder call ran on the main thread.
        assertEquals(0, TestSupport.DeviceGeocoder.onMainThread);
    }

    @Test
    public void nearbyPlaceExtrasRouteFromTheDeviceInBothScreens() {
        // A geocode for DEVICE is registered, so the origin field can show the device's address,
        // "Westminster" over "London".
        TestSupport.geocodes("Westminster", "London", DEVICE.getLatitude(), DEVICE.getLongitude());
        Intent near = near();
        VoiceNaviagtionActivity voice = open(VoiceNaviagtionActivity.class, near);
        assertRouteDrawn(TestSupport.mapOf(voice.findViewById(R.id.mapView)), DEVICE, SQUARE);
        // The destination field shows the "name" extra rather than a looked-up address.
        assertEquals("The Square", ((EditText) voice.findViewById(R.id.serch_bar_dest)).getText().toString());
        TestSupport.await(() -> ((TextView) voice.findViewById(R.id.serch_bar)).getText().toString().equals("Westminster\nLondon"));
        assertEquals(View.VISIBLE, voice.findViewById(R.id.start_iv).getVisibility());
        assertStartOpensNavigation(voice, R.id.start_iv);
        // The same intent is reused, so the route finder must route from the device in the same
        // way.
        RouteFinderActivity finder = open(RouteFinderActivity.class, near);
        assertRouteDrawn(TestSupport.mapOf(finder.findViewById(R.id.mapView_route)), DEVICE, SQUARE);
    }

    @Test
    public void savedPointsAreRoutedBetweenThemInBothScreens() {
        LatLng from = new LatLng(51.52, -0.10);
        // With "saved", the origin comes from culat and culng rather than from the device, so the
        // line must start at from.
        Intent saved = new Intent().putExtra("activty", "saved").putExtra("culat", from.getLatitude()).putExtra("culng", from.getLongitude())
                .putExtra("deslat", SQUARE.getLatitude()).putExtra("deslng", SQUARE.getLongitude())
                .putExtra("srcName", "Home").putExtra("desName", "Square");
        RouteFinderActivity finder = open(RouteFinderActivity.class, saved);
        assertRouteDrawn(TestSupport.mapOf(finder.findViewById(R.id.mapView_route)), from, SQUARE);
        // The route finder's destination field shows the desName extra.
        assertEquals("Square", ((EditText) finder.findViewById(R.id.route_editText)).getText().toString());
        VoiceNaviagtionActivity voice = open(VoiceNaviagtionActivity.class, saved);
        assertRouteDrawn(TestSupport.mapOf(voice.findViewById(R.id.mapView)), from, SQUARE);
    }

    @Test
    public void routeFinderSavesTheRouteAndStarts() {
        RouteFinderActivity activity = open(RouteFinderActivity.class, new Intent());
        MapboxMap map = TestSupport.mapOf(activity.findViewById(R.id.mapView_route));
        search(activity, R.id.route_editText, R.id.search_rly, "Trafalgar Square");
        assertRouteDrawn(map, DEVICE, SQUARE);
        View save = activity.findViewById(R.id.save_ly);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        assertEquals(activity.getString(R.string.route_saved), ShadowToast.getTextOfLatestToast());
        // Save is hidden after saving, so the same route cannot be saved twice from this screen.
        assertEquals(View.GONE, save.getVisibility());
        // try-with-resources closes the cursor. The row must hold the geocoded name, the device
        // latitude as origin and SQUARE's longitude as destination, and exactly one row must
        // exist.
        try (Cursor route = new DatabaseHelper(activity).getReadableDatabase().rawQuery(
                "select destinationName, originLatitude, destinationLongitude from route", null)) {
            assertTrue(route.moveToFirst());
            assertEquals("Trafalgar Square\nWestminster", route.getString(0));
            assertEquals(DEVICE.getLatitude(), route.getDouble(1), 1e-9);
            assertEquals(SQUARE.getLongitude(), route.getDouble(2), 1e-9);
            assertEquals(1, route.getCount());
        }
        assertStartOpensNavigation(activity, R.id.start_ly);
    }

    @Test
    public void emptyOrUnknownDestinationsAreFlaggedAndNothingStarts() {
        RouteFinderActivity finder = open(RouteFinderActivity.class, new Intent());
        search(finder, R.id.route_editText, R.id.search_rly, "");
        // An empty destination gives the desLoc toast.
        assertEquals(finder.getString(R.string.desLoc), ShadowToast.getTextOfLatestToast());
        finder.findViewById(R.id.start_ly).performClick();
        assertEquals(finder.getString(R.string.selectDestFirst), ShadowToast.getTextOfLatestToast());
        // Save without a route must start nothing; the null check covers both the Start and Save
        // clicks.
        finder.findViewById(R.id.save_ly).performClick();
        assertNull(shadowOf(finder).getNextStartedActivity());

        TestSupport.DeviceGeocoder.reset();
        VoiceNaviagtionActivity voice = open(VoiceNaviagtionActivity.class, new Intent());
        MapboxMap map = TestSupport.mapOf(voice.findViewById(R.id.mapView));
        search(voice, R.id.serch_bar_dest, R.id.searchIv, "Nowhere at all");
        // An unregistered destination ends in the R.string.enter toast, and no line is drawn.
        TestSupport.await(() -> voice.getString(R.string.enter).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(map.getPolylines().isEmpty());
    }

    @Test
    public void nearbyPlaceWithoutPermissionOrFixClosesTheDialogInBothScreens() {
        // With location denied, both screens must report NO_FIX for a nearby place and close their
        // progress dialog.
        shadowOf(TestSupport.app()).denyPermissions(PERMS);
        assertToldWithNoDialogLeft(VoiceNaviagtionActivity.class, near(), NO_FIX);
        assertToldWithNoDialogLeft(RouteFinderActivity.class, near(), NO_FIX);
        TestSupport.grantLocation();
        // With permission back but no last known GPS fix, the screens must still report NO_FIX and
        // close the dialog.
        shadowOf((LocationManager) TestSupport.app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        assertToldWithNoDialogLeft(VoiceNaviagtionActivity.class, near(), NO_FIX);
        assertToldWithNoDialogLeft(RouteFinderActivity.class, near(), NO_FIX);
    }

    @Test
    public void failedRouteRequestsAreToldAndLeaveNoRouteToStart() {
        RouteFinderActivity finder = open(RouteFinderActivity.class, new Intent());
        search(finder, R.id.route_editText, R.id.search_rly, "Trafalgar Square");
        assertRouteDrawn(TestSupport.mapOf(finder.findViewById(R.id.mapView_route)), DEVICE, SQUARE);
        VoiceNaviagtionActivity voice = open(VoiceNaviagtionActivity.class, new Intent());
        search(voice, R.id.serch_bar_dest, R.id.searchIv, "Trafalgar Square");
        assertRouteDrawn(TestSupport.mapOf(voice.findViewById(R.id.mapView)), DEVICE, SQUARE);
        // The current setting is kept, so the finally block can restore it for later tests.
        String api = System.getProperty(MapboxApiServer.SETTING);
        // Route requests now go to port 1 on the loopback address; the two screens opened above
        // stay open for the second searches.
        System.setProperty(MapboxApiServer.SETTING, "http://127.0.0.1:1/");
        try {
            assertSecondSearchFails(finder, R.id.route_editText, R.id.search_rly, R.id.start_ly);
            assertSecondSearchFails(voice, R.id.serch_bar_dest, R.id.searchIv, R.id.start_iv);
            // A saved-route intent without names, and the near intent, must also report NO_ROUTE
            // when the screen opens.
            Intent saved = new Intent().putExtra("activty", "saved").putExtra("culat", DEVICE.getLatitude()).putExtra("culng", DEVICE.getLongitude())
                    .putExtra("deslat", SQUARE.getLatitude()).putExtra("deslng", SQUARE.getLongitude());
            assertToldWithNoDialogLeft(RouteFinderActivity.class, saved, NO_ROUTE);
            assertToldWithNoDialogLeft(VoiceNaviagtionActivity.class, saved, NO_ROUTE);
            assertToldWithNoDialogLeft(VoiceNaviagtionActivity.class, near(), NO_ROUTE);
        } finally {
            System.setProperty(MapboxApiServer.SETTING, api);
        }
    }

    @Test
    public void aPermissionResultReachingARecreatedScreenIsTakenCalmly() {
        shadowOf(TestSupport.app()).denyPermissions(PERMS);
        // Both screens are set up while location is denied; permission is granted only after.
        ActivityController<RouteFinderActivity> finder = Robolectric.buildActivity(RouteFinderActivity.class).setup();
        ActivityController<VoiceNaviagtionActivity> voice = Robolectric.buildActivity(VoiceNaviagtionActivity.class).setup();
        TestSupport.grantLocation();
        int[] granted = {PERMISSION_GRANTED, PERMISSION_GRANTED};
        // The result reaches the recreated instance with request code 0 and both permissions
        // granted. The test has no asserts, so it passes as long as handling the result throws
        // nothing.
        finder.recreate().get().onRequestPermissionsResult(0, PERMS, granted);
        voice.recreate().get().onRequestPermissionsResult(0, PERMS, granted);
    }
}
