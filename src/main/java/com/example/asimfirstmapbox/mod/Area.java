/*
 * Holds one saved area as four strings: a title and distances in kilometers, meters and
 * centimeters. DatabaseHelper.getAreaList builds instances from the table columns, and
 * SaveAreaAdapter reads them through the getters.
 */
package com.example.asimfirstmapbox.mod;

public class Area {

    public String title;
    public String distanceKm;
    public String distanceM;
    public String distanceCm;

    public String getTitle() {
        return title;
    }

    public String getDistanceKm() {
        return distanceKm;
    }

    public String getDistanceM() {
        return distanceM;
    }

    public String getDistanceCm() {
        return distanceCm;
    }

    public Area(String title, String distanceKm, String distanceM, String distanceCm) {
        this.title = title;
        this.distanceKm = distanceKm;
        this.distanceM = distanceM;
        this.distanceCm = distanceCm;
    }

}
