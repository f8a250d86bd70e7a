package com.example.asimfirstmapbox.mod;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One place in a places reply. The center is [longitude, latitude], the GeoJSON order.
 */
public class Feature {

    @SerializedName("place_name")
    private String placeName;

    @SerializedName("center")
    private List<Double> center;

    public String getPlaceName() {
        return placeName;
    }

    public List<Double> getCenter() {
        return center;
    }
}
