// Stand-in for the public API of the Google Maps for Business Android SDK
// (com.google.android.m4b.maps), written for this project: the SDK is not served by a Maven
// registry. Only what the app calls; it draws no map and loads no tiles.
package com.google.android.m4b.maps;

import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;

/**
 * Makes camera moves.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /**
     * Centres the camera on the point and keeps the zoom.
     */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN, null, 0);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom, null, 0);
    }

    /**
     * Centres the camera on the bounds, zoomed in as far as the bounds fit in the map's size less
     * the padding (pixels) on each side.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, Float.NaN, bounds, padding);
    }
}
