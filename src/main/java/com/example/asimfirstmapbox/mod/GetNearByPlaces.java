package com.example.asimfirstmapbox.mod;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The places reply: a feature collection, nearest place first.
 */
public class GetNearByPlaces {

    @SerializedName("features")
    private List<Feature> features;

    public List<Feature> getFeatures() {
        return features;
    }
}
