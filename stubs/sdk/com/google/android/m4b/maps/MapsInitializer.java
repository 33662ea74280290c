// Stand-in for the public API of the Google Maps for Business Android SDK
// (com.google.android.m4b.maps), written for this project: the SDK is not served by a Maven
// registry. Only what the app calls; it draws no map and loads no tiles.
package com.google.android.m4b.maps;

import android.content.Context;

/**
 * The stand-in needs no set-up; the call only has to succeed.
 */
public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
