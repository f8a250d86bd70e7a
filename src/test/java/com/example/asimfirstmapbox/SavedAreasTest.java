/*
 * Checks the saved-areas screen against rows written straight into the database through
 * DatabaseHelper before the screen is built. Each row's overflow menu is driven by opening it and
 * calling its item listener directly. Sharing is checked before deleting, so that row 1 still
 * holds "Field" when it is shared.
 */
package com.example.asimfirstmapbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.asimfirstmapbox.Activities.SaveArea;
import com.example.asimfirstmapbox.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/** Saved areas: the stored list, and each row's menu to delete or share. */
@RunWith(RobolectricTestRunner.class)
public class SavedAreasTest {

    /**
     * Measures and lays out at a fixed phone size so that child views exist; it is called again
     * after a delete so the rows are bound again.
     */
    private static RecyclerView laidOut(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    /**
     * Opens a row's overflow menu and fires the given item through the most recently shown popup's
     * listener.
     */
    private static void pick(RecyclerView rows, int row, int item) {
        rows.getChildAt(row).findViewById(R.id.moreIv).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void listsStoredAreasAndDeleteRefreshesShareSends() {
        DatabaseHelper helper = new DatabaseHelper(TestSupport.app());
        helper.addArea("Garden", "0.1 km", "328.1 m", "10000 cm");
        helper.addArea("Field", "2 km", "6561.7 m", "200000 cm");
        // Rows appear in insertion order, so "Garden" is at 0 and "Field" at 1.
        SaveArea screen = Robolectric.buildActivity(SaveArea.class).setup().get();
        RecyclerView rows = laidOut(screen.findViewById(R.id.areaRecyclerView));
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Field", ((TextView) rows.getChildAt(1).findViewById(R.id.titleText)).getText().toString());
        assertEquals("Distance 6561.7 m", ((TextView) rows.getChildAt(1).findViewById(R.id.distanceTextMeter)).getText().toString());

        pick(rows, 1, R.id.menu2);
        // Sharing starts a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Name:\nField\nDistance in meter:\n6561.7 m", send.getStringExtra(Intent.EXTRA_TEXT));

        // Deleting row 0 removes "Garden", so "Field" moves to row 0 both on screen and in the
        // database.
        pick(rows, 0, R.id.menu1);
        laidOut(rows);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Field", ((TextView) rows.getChildAt(0).findViewById(R.id.titleText)).getText().toString());
        assertEquals(1, helper.getAreaList().size());
    }
}
