package com.example.asimfirstmapbox.Utills;

/**
 * Told by SaveAreaAdapter after it deletes an area, so the host can reload its list.
 */
public interface AreaDeleteListener {
    void onAreaDelete();
}
