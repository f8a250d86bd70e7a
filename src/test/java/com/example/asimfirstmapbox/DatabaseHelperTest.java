/*
 * Robolectric tests of DatabaseHelper's storage calls against a SQLite database in the test
 * application. count gets a table's row count with raw SQL, so the place and route checks rely on
 * no read method of the helper. A place or route is deleted only when every stored field matches,
 * and an area delete removes all identical rows at once.
 */
package com.example.asimfirstmapbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.example.asimfirstmapbox.database.DatabaseHelper;
import com.example.asimfirstmapbox.mod.Area;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** DatabaseHelper's public calls: add and delete places, routes and areas, list areas. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final DatabaseHelper helper = new DatabaseHelper(TestSupport.app());

    /**
     * try-with-resources closes the cursor after getCount and before the count is returned.
     */
    private int count(String table) {
        try (Cursor rows = helper.getReadableDatabase().rawQuery("select * from " + table, null)) {
            return rows.getCount();
        }
    }

    @Test
    public void placesAndRoutesAreAddedAndDeletedOnlyOnAnExactMatch() {
        assertTrue(helper.addLocation("Home", 51.5, -0.12));
        assertTrue(helper.addLocation("Work", 51.52, -0.1));
        // A longitude of -0.13 differs from the stored -0.12 by 0.01, so nothing is deleted and
        // both rows stay.
        helper.deletePlace("Home", 51.5, -0.13);
        assertEquals(2, count("places"));
        helper.deletePlace("Home", 51.5, -0.12);
        assertEquals(1, count("places"));

        assertTrue(helper.addRoute("Home", "Work", 51.5, -0.12, 51.52, -0.1));
        helper.deleteRoute("Home", "Park", 51.5, -0.12, 51.52, -0.1);
        assertEquals(1, count("route"));
        helper.deleteRoute("Home", "Work", 51.5, -0.12, 51.52, -0.1);
        assertEquals(0, count("route"));
    }

    @Test
    public void areasAreListedInOrderAndIdenticalOnesDeleteTogether() {
        assertTrue(helper.getAreaList().isEmpty());
        helper.addArea("Garden", "0.1 km", "328.1 m", "10000 cm");
        helper.addArea("Field", "2 km", "6561.7 m", "200000 cm");
        // The duplicate Garden is stored as a row of its own, which makes three rows, with Field
        // second in insertion order.
        helper.addArea("Garden", "0.1 km", "328.1 m", "10000 cm");
        List<Area> areas = helper.getAreaList();
        assertEquals(3, areas.size());
        assertEquals("Field", areas.get(1).getTitle());
        assertEquals("2 km", areas.get(1).getDistanceKm());
        assertEquals("6561.7 m", areas.get(1).getDistanceM());
        assertEquals("200000 cm", areas.get(1).getDistanceCm());

        // Only the cm value differs, so nothing is deleted; the exact match below then removes
        // both Garden rows and leaves only Field.
        helper.deleteArea("Garden", "0.1 km", "328.1 m", "99 cm");
        assertEquals(3, helper.getAreaList().size());
        helper.deleteArea("Garden", "0.1 km", "328.1 m", "10000 cm");
        assertEquals(1, helper.getAreaList().size());
    }
}
