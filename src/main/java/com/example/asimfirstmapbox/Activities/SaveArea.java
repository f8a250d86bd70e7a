/*
 * Shows the saved areas from DatabaseHelper in a vertical RecyclerView and acts as the delete
 * listener for SaveAreaAdapter. After a delete it rebuilds the adapter from a fresh getAreaList()
 * read instead of patching the old list, so the screen shows the table as it stands after the
 * delete.
 */
package com.example.asimfirstmapbox.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.asimfirstmapbox.R;
import com.example.asimfirstmapbox.Utills.AreaDeleteListener;
import com.example.asimfirstmapbox.adap.SaveAreaAdapter;
import com.example.asimfirstmapbox.database.DatabaseHelper;

/**
 * Lists the saved areas; the list is reloaded after a row deletes its area.
 */
public class SaveArea extends AppCompatActivity implements AreaDeleteListener {

    private RecyclerView areaRecyclerView;
    private DatabaseHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_area);
        // The helper and the layout manager must both be in place before loadAreas, which reads
        // from the one and renders through the other.
        helper = new DatabaseHelper(this);
        areaRecyclerView = findViewById(R.id.areaRecyclerView);
        areaRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadAreas();
    }

    /**
     * Each call re-reads every row and swaps in a new adapter instead of updating the old one.
     */
    private void loadAreas() {
        areaRecyclerView.setAdapter(new SaveAreaAdapter(this, helper.getAreaList()));
    }

    @Override
    public void onAreaDelete() {
        loadAreas();
    }
}
