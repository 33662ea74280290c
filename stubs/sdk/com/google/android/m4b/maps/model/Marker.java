// Stand-in for the public API of the Google Maps for Business Android SDK
// (com.google.android.m4b.maps), written for this project: the SDK is not served by a Maven
// registry. Only what the app calls; it draws no map and loads no tiles.
package com.google.android.m4b.maps.model;

import com.google.android.m4b.maps.GoogleMap;

/**
 * A marker placed on a map by GoogleMap.addMarker. Its info window is built by the map's
 * InfoWindowAdapter when the window is shown.
 */
public final class Marker {
    private final String id;
    private final GoogleMap map;
    private final LatLng position;
    private final String title;

    /**
     * Stand-in only: used by GoogleMap.addMarker.
     */
    public Marker(String id, GoogleMap map, MarkerOptions options) {
        this.id = id;
        this.map = map;
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    /**
     * The marker's id, unique within its map.
     */
    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
