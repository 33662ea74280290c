// Stand-in for Google Analytics of Google Play services (com.google.android.gms.analytics),
// written for this project: the SDK is not served by Maven Central. Only what the app calls;
// nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * One instance per process; it hands out trackers that keep their hits in memory.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private boolean dryRun;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * Makes a tracker for the given tracking id.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /**
     * In dry run mode hits are only kept, never dispatched. The stand-in never dispatches either way.
     */
    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }
}
