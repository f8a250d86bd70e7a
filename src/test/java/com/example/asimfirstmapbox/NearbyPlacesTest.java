/*
 * Drives the nearby-places flow end to end: a category is clicked on the category screen, the
 * started intent opens the results screen, and its rows are laid out and read. setUp runs before
 * each test so the stub web API is up and location is granted. Each test then places the device's
 * last GPS fix before calling placesFor, because the results screen uses that fix to order what it
 * lists.
 */
package com.example.asimfirstmapbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.asimfirstmapbox.Activities.NearByPlaces;
import com.example.asimfirstmapbox.Activities.ShowNearActivity;
import com.example.asimfirstmapbox.Activities.VoiceNaviagtionActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nearby places: a category, then the places of that kind near the device, then voice navigation to one. */
@RunWith(RobolectricTestRunner.class)
public class NearbyPlacesTest {

    @Before
    public void setUp() {
        TestSupport.startApi();
        TestSupport.grantLocation();
    }

    /**
     * Returns the laid-out results list for a category. The category must appear in the
     * place_categories array, or indexOf yields -1 and no row can be clicked.
     */
    private static RecyclerView placesFor(String category) {
        NearByPlaces categories = Robolectric.buildActivity(NearByPlaces.class).setup().get();
        ListView list = categories.findViewById(R.id.categoryList);
        int position = java.util.Arrays.asList(categories.getResources().getStringArray(R.array.place_categories)).indexOf(category);
        // The row's own position doubles as its id, and the click is what makes the category
        // screen start the results screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent show = shadowOf(categories).getNextStartedActivity();
        assertEquals(category, show.getStringExtra("type"));
        ShowNearActivity places = Robolectric.buildActivity(ShowNearActivity.class, show).setup().get();
        RecyclerView rows = places.findViewById(R.id.recyclerView);
        // The list is filled from a reply that lands on another thread, so the main looper is run
        // until an adapter is set.
        TestSupport.await(() -> rows.getAdapter() != null);
        // Without an exact 1080 by 1920 measure and layout the RecyclerView creates no child
        // views, and getChildAt in row would return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        FrameLayout banner = places.findViewById(R.id.fbly);
        // The results screen is also expected to put a banner ad as the first child of its ad
        // frame.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        return rows;
    }

    /**
     * Reads the place name shown in a laid-out row; index counts visible children, not adapter
     * positions.
     */
    private static String row(RecyclerView rows, int index) {
        return ((TextView) rows.getChildAt(index).findViewById(R.id.placename)).getText().toString();
    }

    @Test
    public void categoryListsPlacesNearestFirstAndARowNavigatesThere() {
        TestSupport.deviceAt(51.5007, -0.1246);
        RecyclerView rows = placesFor("hospital");
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("St Thomas' Hospital, Westminster Bridge Road, London", row(rows, 0));
        assertEquals("Royal London Hospital, Whitechapel, London", row(rows, 1));

        // The next started intent is read from the application, not the results screen, and must
        // carry the tapped place's exact coordinates.
        rows.getChildAt(0).performClick();
        Intent navigate = shadowOf(TestSupport.app()).getNextStartedActivity();
        assertEquals(VoiceNaviagtionActivity.class.getName(), navigate.getComponent().getClassName());
        assertEquals("near", navigate.getStringExtra("activty"));
        assertEquals(51.4988, navigate.getDoubleExtra("destLatitude", 0), 1e-9);
        assertEquals(-0.1185, navigate.getDoubleExtra("destLongitude", 0), 1e-9);
    }

    @Test
    public void theNearestCityComesFirstAndAtMostFivePlacesAreListed() {
        // From Manhattan the nearby result comes first, yet the third row is a London place, so
        // farther places still fill the list up to five rows.
        TestSupport.deviceAt(40.7306, -73.9866);
        RecyclerView rows = placesFor("restaurant");
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals("Midtown Noodle Bar, Manhattan, New York", row(rows, 0));
        assertTrue(row(rows, 2).endsWith("London"));
    }
}
