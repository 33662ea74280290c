// Stand-in for the public API of the Google Maps for Business Android SDK
// (com.google.android.m4b.maps), written for this project: the SDK is not served by a Maven
// registry. Only what the app calls; it draws no map and loads no tiles.
package com.google.android.m4b.maps.model;

/**
 * Where the camera looks and how far it is zoomed in.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
