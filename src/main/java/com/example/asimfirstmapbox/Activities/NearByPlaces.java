/*
 * Shows the place categories from a string-array resource as a one-line-per-row list and opens
 * ShowNearActivity for the row that is tapped.
 */
package com.example.asimfirstmapbox.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.asimfirstmapbox.R;

/**
 * Lists the kinds of place; a tap opens the places of that kind near the device.
 */
public class NearByPlaces extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by_places);
        String[] categories = getResources().getStringArray(R.array.place_categories);
        ListView categoryList = findViewById(R.id.categoryList);
        categoryList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categories));
        // The adapter is built over this same array, so position indexes it directly; the category
        // text itself, not its index, goes out as the "type" extra.
        categoryList.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, ShowNearActivity.class).putExtra("type", categories[position])));
    }
}
