/*
 * Holds one favorite location as an id, a name and a destination latitude and longitude, each kept
 * as a string with its own getter and setter. Callers must parse the coordinates before using them
 * as numbers, so a latitude held as "31.5" stays text here.
 */
package com.example.asimfirstmapbox.mod;

public class FavModel {
    private String LocId , LocName , desLat ,desLon;

    public FavModel(String locId,String locName,String desLat,String desLon) {
        LocId = locId;
        LocName = locName;
        this.desLat = desLat;
        this.desLon = desLon;
    }

    public String getLocId() {
        return LocId;
    }

    public void setLocId(String id) {
        this.LocId = id;
    }

    public String getLocName() {
        return LocName;
    }

    public void setLocName(String locName) {
        LocName = locName;
    }

    public String getDesLat() {
        return desLat;
    }

    public void setDesLat(String desLat) {
        this.desLat = desLat;
    }

    public String getDesLon() {
        return desLon;
    }

    public void setDesLon(String desLon) {
        this.desLon = desLon;
    }
}
