/*
 * Robolectric tests that drive MainActivity and the screens it opens. They cover permission
 * requests, tile routing, the GPS and network checks, the confirmation dialogs, back-to-exit and
 * the native ad frame. TestSupport.startApi runs before each test, and each test builds a fresh
 * activity and runs the main looper until idle, so posted work and dialogs appear before any
 * assertion. The helpers read the latest dialog, started intent or requested permission from
 * Robolectric shadows, so each assertion checks what the activity asked Android to do rather than
 * its fields.
 */
package com.example.asimfirstmapbox;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.asimfirstmapbox.Activities.AddressFinderActivity;
import com.example.asimfirstmapbox.Activities.AreaDistanceActivity;
import com.example.asimfirstmapbox.Activities.BlankActivity;
import com.example.asimfirstmapbox.Activities.CurrentLocation;
import com.example.asimfirstmapbox.Activities.ExitActivity;
import com.example.asimfirstmapbox.Activities.MainActivity;
import com.example.asimfirstmapbox.Activities.NearByPlaces;
import com.example.asimfirstmapbox.Activities.RouteFinderActivity;
import com.example.asimfirstmapbox.Activities.SaveArea;
import com.example.asimfirstmapbox.Activities.TrafficActivty;
import com.example.asimfirstmapbox.Activities.VoiceNaviagtionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Set;

/** The home screen: permission, tiles and their checks, rate us, overflow menu, back/exit, native ad. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The store link that rate us opens and that share sends as text.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.example.asimfirstmapbox";
    /**
     * Requested permissions are compared as sets, so this order need not match the order the
     * activity uses.
     */
    private static final String[] PERMS = {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION};

    @Before
    public void setUp() {
        TestSupport.startApi();
    }

    private static MainActivity home() {
        // setup() takes the activity through create, start and resume, and idle() then flushes
        // whatever those steps posted.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return home;
    }

    /**
     * Grants location and gives the device a fix before launch, so launch makes no permission
     * request, as the first test checks.
     */
    private static MainActivity readyHome() {
        TestSupport.grantLocation();
        TestSupport.deviceAt(51.5, -0.12);
        return home();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads android.R.id.message, the standard AlertDialog message view, and compares it with the
     * string resource, so a dialog with other text fails here.
     */
    private static Dialog dialogSaying(int message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue(dialog.isShowing());
        assertEquals(TestSupport.app().getString(message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    private static void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the next
     * start and never repeats one already read.
     */
    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    private static void assertViews(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void launchWithoutPermissionRequestsItAndOnlyOwnDenialsShowDialogs() {
        MainActivity home = home();
        // 111 is the request code the activity uses for location; the later tests recognize its
        // requests by this code.
        assertEquals(111, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(Set.of(PERMS), Set.of(shadowOf(home).getLastRequestedPermission().requestedPermissions));

        // Code 999 is not the activity's, so its denials must show nothing; the granted 111 result
        // shows nothing either, so no dialog is expected at all.
        home.onRequestPermissionsResult(999, PERMS, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        home.onRequestPermissionsResult(111, PERMS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        // With permission granted before launch, no request is made.
        assertNull(shadowOf(readyHome()).getLastRequestedPermission());
    }

    @Test
    public void denialWithoutRationaleOffersAppSettings() {
        MainActivity home = home();
        // Without a rationale flag, a denial leads to the app-settings dialog, and its positive
        // button opens this app's details page.
        home.onRequestPermissionsResult(111, PERMS, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        idle();
        press(dialogSaying(R.string.permission_setting), DialogInterface.BUTTON_POSITIVE);
        Intent settings = next(home);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.example.asimfirstmapbox", settings.getDataString());
    }

    @Test
    public void denialWithRationaleAsksAgain() {
        MainActivity home = readyHome();
        // The grant is withdrawn and the rationale flag is set for FINE, so the activity's own
        // check sees a denial that it should explain.
        shadowOf(TestSupport.app()).denyPermissions(PERMS);
        shadowOf(TestSupport.app().getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        // Only FINE denied: a granted COARSE does not make up for it.
        home.onRequestPermissionsResult(111, PERMS, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        idle();
        // The rationale dialog comes first; the request is repeated only after its positive button
        // is pressed.
        assertNull(shadowOf(home).getLastRequestedPermission());
        press(dialogSaying(R.string.permission_allow), DialogInterface.BUTTON_POSITIVE);
        assertEquals(111, shadowOf(home).getLastRequestedPermission().requestCode);
    }

    @Test
    public void eachTileOpensItsScreenThroughBlankActivity() {
        MainActivity home = readyHome();
        // The two arrays are parallel: tile i must lead to screens[i], and BlankActivity gets i +
        // 1 as the "activity" extra, so tile order is part of what is tested. The last tile,
        // share_app_ll, opens SaveArea.
        int[] tiles = {R.id.voice_nav_ll, R.id.current_loc_ll, R.id.route_finder_ll, R.id.adress_finder_ll,
                R.id.traffic_map_ll, R.id.near_By_ll, R.id.destance_cal_ll, R.id.share_app_ll};
        Class<?>[] screens = {VoiceNaviagtionActivity.class, CurrentLocation.class, RouteFinderActivity.class,
                AddressFinderActivity.class, TrafficActivty.class, NearByPlaces.class, AreaDistanceActivity.class, SaveArea.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Intent toBlank = next(home);
            assertEquals(BlankActivity.class.getName(), toBlank.getComponent().getClassName());
            assertEquals(i + 1, toBlank.getIntExtra("activity", -1));

            // BlankActivity is built from the intent that home sent; it must start the real screen
            // and finish itself, so it leaves the back stack.
            BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, toBlank).setup().get();
            assertEquals(screens[i].getName(), next(blank).getComponent().getClassName());
            assertTrue(blank.isFinishing());
        }
    }

    @Test
    public void tileChecksGpsBeforeNetwork() {
        MainActivity home = readyHome();
        LocationManager location = (LocationManager) TestSupport.app().getSystemService(Context.LOCATION_SERVICE);
        ConnectivityManager connectivity = (ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With GPS off and no network, the GPS dialog must appear, which shows that GPS is checked
        // first.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        home.findViewById(R.id.route_finder_ll).performClick();
        idle();
        Dialog gps = dialogSaying(R.string.gps_disabled);
        assertNull(shadowOf(home).getNextStartedActivity());
        press(gps, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next(home).getAction());

        // With GPS back on, the same tap now stops at the network check.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        home.findViewById(R.id.route_finder_ll).performClick();
        idle();
        dialogSaying(R.string.no_internet);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void tileWithoutPermissionRequestsItAndOpensNothing() {
        MainActivity home = readyHome();
        assertNull(shadowOf(home).getLastRequestedPermission());
        shadowOf(TestSupport.app()).denyPermissions(PERMS);

        home.findViewById(R.id.current_loc_ll).performClick();
        idle();
        assertEquals(111, shadowOf(home).getLastRequestedPermission().requestCode);
        // Drains every started intent; any of them may be implicit, but none may name a component,
        // so no screen opens.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
    }

    @Test
    public void rateUsOpensStorePage() {
        MainActivity home = readyHome();
        home.findViewById(R.id.rate_us_ll).performClick();
        idle();
        press(dialogSaying(R.string.do_rateappp), DialogInterface.BUTTON_POSITIVE);
        assertViews(STORE, next(home));
    }

    @Test
    public void overflowMenuItemsConfirmThenOpen() {
        MainActivity home = readyHome();
        int[] items = {R.id.privacy_policy, R.id.share_app, R.id.more_app};
        int[] messages = {R.string.do_ppappp, R.string.do_shreappp, R.string.do_moreappp};
        // Each menu item shows its own confirmation, and the intent started after the positive
        // button is kept in item order for the checks below.
        Intent[] opened = new Intent[3];
        for (int i = 0; i < items.length; i++) {
            home.findViewById(R.id.moreIv).performClick();
            idle();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            assertNotNull(popup);
            // Items are fired through the popup's registered click listener.
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(items[i]));
            idle();
            press(dialogSaying(messages[i]), DialogInterface.BUTTON_POSITIVE);
            opened[i] = next(home);
        }
        assertViews("https://privacy-policy.example/", opened[0]);
        assertEquals(Intent.ACTION_CHOOSER, opened[1].getAction());
        // Share wraps an ACTION_SEND inside a chooser, so the send intent is read from
        // EXTRA_INTENT.
        Intent send = opened[1].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));
        assertViews("https://play.google.com/store/apps/developer?id=Example+Developer", opened[2]);
    }

    @Test
    public void backOpensExitWhereYesClosesAndNoReturns() {
        MainActivity home = readyHome();
        // Back must not finish home; it only starts ExitActivity.
        home.onBackPressed();
        Intent toExit = next(home);
        assertEquals(ExitActivity.class.getName(), toExit.getComponent().getClassName());
        assertFalse(home.isFinishing());

        // Each button is tried on its own ExitActivity built from the same intent; Yes calls
        // finishAffinity, which leaves the activity finishing.
        ExitActivity yes = Robolectric.buildActivity(ExitActivity.class, toExit).setup().get();
        yes.findViewById(R.id.exitYes).performClick();
        assertTrue(yes.isFinishing());

        // No only finishes and starts nothing, so the user lands back on home.
        ExitActivity no = Robolectric.buildActivity(ExitActivity.class, toExit).setup().get();
        no.findViewById(R.id.exitNo).performClick();
        assertTrue(no.isFinishing());
        assertNull(shadowOf(no).getNextStartedActivity());
    }

    @Test
    public void nativeAdNeverFillsHomeFrame() {
        MainActivity home = readyHome();
        // An extra idle runs anything posted since launch before the frame's children are counted.
        idle();
        assertEquals(0, ((FrameLayout) home.findViewById(R.id.frameForNative)).getChildCount());
    }
}
