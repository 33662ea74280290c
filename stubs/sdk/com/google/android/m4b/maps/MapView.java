// Stand-in for the public API of the Google Maps for Business Android SDK
// (com.google.android.m4b.maps), written for this project: the SDK is not served by a Maven
// registry. Only what the app calls; it draws no map and loads no tiles.
package com.google.android.m4b.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view that holds a map. It draws nothing; its map keeps markers and the camera. The owner
 * forwards its lifecycle: onCreate, onResume, onPause, onDestroy.
 */
public class MapView extends FrameLayout {
    private GoogleMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Creates the map.
     */
    public void onCreate(Bundle savedInstanceState) {
        map = new GoogleMap(this);
    }

    // Nothing to start or stop: the stand-in draws nothing.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * The map, or null before onCreate.
     */
    public GoogleMap getMap() {
        return map;
    }
}
