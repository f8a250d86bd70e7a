/*
 * Stores saved places, routes and areas in one SQLite file, PlaceDatabase.db, through
 * SQLiteOpenHelper. The three tables are created together on first open, and any schema version
 * increase drops and recreates all of them. Each add method opens the writable database and
 * inserts one row, reporting success as a boolean; each delete method removes the rows whose every
 * column other than id equals the given values. Only areas can be read back here, as Area objects
 * in the order SQLite returns them.
 */
package com.example.asimfirstmapbox.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.asimfirstmapbox.mod.Area;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "PlaceDatabase.db";


    public DatabaseHelper(Context context){

        // Version 1 is the schema version; raising it makes SQLiteOpenHelper call onUpgrade on the
        // next open.
        super(context,DATABASE_NAME,null,1);

    }

    /**
     * Runs only when the database file does not exist yet. Each id column is an integer primary
     * key, so SQLite assigns it when an insert leaves it out, as every add method here does.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        //    For locations
        db.execSQL("create table places(id integer primary key, locationName text, latitude real, longitude real)");

        //    For routes
        db.execSQL("create table route(id integer primary key,originName text,destinationName text,originLatitude" +
                " real,originLongitude real,destinationLatitude real,destinationLongitude real)");

        //    For Areas
        db.execSQL("create table area (id integer primary key, title text, distanceKm text, distanceM text, distanceCm text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Every table is dropped before onCreate runs again, so all stored places, routes and
        // areas are lost on an upgrade.
        db.execSQL("drop table if exists places");
        db.execSQL("drop table if exists route");
        db.execSQL("drop table if exists area");
        onCreate(db);

    }

    //------------------ COMMON METHODS -----------------------------------------

    //add a place
    public boolean addLocation(String locationname, double lat, double lng){

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("locationName",locationname);
        contentValues.put("latitude",lat);
        contentValues.put("longitude",lng);

        long res = database.insert("places",null,contentValues);
        // SQLiteDatabase.insert returns -1 when the row could not be inserted and the new row id
        // otherwise, which this maps to false or true.
        return res != -1;

    }

    //add a route
    public boolean addRoute(String originName, String destName, double originLat, double origiLon, double destiLat, double destiLon){

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("originName",originName);
        contentValues.put("destinationName",destName);
        contentValues.put("originLatitude",originLat);
        contentValues.put("originLongitude",origiLon);
        contentValues.put("destinationLatitude",destiLat);
        contentValues.put("destinationLongitude",destiLon);

        long res = database.insert("route",null,contentValues);
        return res != -1;

    }

    //add an area
    public boolean addArea(String areaName, String distanceKm, String distanceMeter, String distanceCm) {

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("title", areaName);
        contentValues.put("distanceKm", distanceKm);
        contentValues.put("distanceM", distanceMeter);
        contentValues.put("distanceCm", distanceCm);

        long res = database.insert("area", null, contentValues);
        return res != -1;
    }

    //    Get list of area
    public ArrayList<Area> getAreaList() {

        ArrayList<Area> areaList = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();

        String query = "select * from area";
        // select * returns columns in table order: id at index 0, then title, distanceKm,
        // distanceM and distanceCm at 1 to 4, which the reads below depend on.
        Cursor cursor = database.rawQuery(query, null);

        while (cursor.moveToNext()) {

            String title = cursor.getString(1);
            String Kilometers = cursor.getString(2);
            String Meters = cursor.getString(3);
            String centimeter = cursor.getString(4);

            areaList.add(new Area(title, Kilometers, Meters, centimeter));
        }
        // The cursor is closed once every row is copied; an empty table yields an empty list, not
        // null.
        cursor.close();
        return areaList;
    }

    //    delete a place
    public void deletePlace(String name, double lat, double lon){

        SQLiteDatabase database = this.getWritableDatabase();
        // The doubles are turned into strings for the selection arguments; for example, 31.5
        // becomes "31.5".
        database.delete("places","locationName = ? and latitude = ? and longitude = ?",new String[]{name, String.valueOf(lat), String.valueOf(lon)});

    }

    //    delete a route
    public void deleteRoute(String originName, String destinationName, double origilLat, double originLon, double destinationLat, double destinationLon){

        SQLiteDatabase database = this.getWritableDatabase();
        database.delete("route","originName = ? and destinationName = ? and originLatitude = ? and originLongitude = ? and destinationLatitude = ? and destinationLongitude = ?",new String[]{originName, destinationName, String.valueOf(origilLat), String.valueOf(originLon), String.valueOf(destinationLat), String.valueOf(destinationLon)});

    }

    //    delete an area

    public void deleteArea(String areaName, String distanceKm, String distanceM, String distanceCm) {

        SQLiteDatabase database = this.getWritableDatabase();
        // All four values must match, and every row sharing them is deleted together.
        database.delete("area", "title = ? and distanceKm = ? and distanceM = ? and distanceCm = ?", new String[]{areaName, distanceKm, distanceM, distanceCm});
    }
}
