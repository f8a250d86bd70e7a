/*
 * Shows a scrolling list of nearby places, one row per Feature, with each row displaying only the
 * place name. Tapping a row starts VoiceNaviagtionActivity and passes the feature's center as
 * destination coordinates, its name and an "activty" marker of "near" in the intent extras. The
 * constructor keeps the given list itself rather than a copy, so later changes to it show up once
 * the owner notifies the adapter.
 */
package com.example.asimfirstmapbox.adap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.asimfirstmapbox.Activities.VoiceNaviagtionActivity;
import com.example.asimfirstmapbox.R;
import com.example.asimfirstmapbox.mod.Feature;

import java.util.List;

public class NearPlacesAdapter extends RecyclerView.Adapter<NearPlacesAdapter.NearPlacesViewHolder> {

    private final Context context;
    private final List<Feature> features;

    public NearPlacesAdapter(Context context,List<Feature> features){
        this.context = context;
        this.features = features;

    }

    @NonNull
    @Override
    public NearPlacesAdapter.NearPlacesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the row layout's params while leaving
        // RecyclerView to attach the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.places_list_layout,parent,false);
        return new NearPlacesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NearPlacesAdapter.NearPlacesViewHolder holder, int position) {

        holder.placename.setText(features.get(position).getPlaceName());

        holder.itemView.setOnClickListener(view -> {

            Intent intent  = new Intent(context, VoiceNaviagtionActivity.class);

            Bundle bundle = new Bundle();
            // The center list is read longitude first, so index 0 goes to destLongitude and index
            // 1 to destLatitude.
            bundle.putDouble("destLongitude",features.get(position).getCenter().get(0));
            bundle.putDouble("destLatitude",features.get(position).getCenter().get(1));
            bundle.putString("name",features.get(position).getPlaceName());
            bundle.putString("activty","near");

            intent.putExtras(bundle);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    public static class NearPlacesViewHolder extends RecyclerView.ViewHolder{

        final TextView  placename;

        NearPlacesViewHolder(@NonNull View itemView) {
            super(itemView);

            placename = itemView.findViewById(R.id.placename);
        }
    }
}
