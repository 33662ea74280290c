// Stand-in for the public API of the Google Maps for Business Android SDK
// (com.google.android.m4b.maps), written for this project: the SDK is not served by a Maven
// registry. Only what the app calls; it draws no map and loads no tiles.
package com.google.android.m4b.maps.model;

import android.graphics.Bitmap;

/**
 * Makes marker images.
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
