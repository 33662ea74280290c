// Stand-in for Google Analytics of Google Play services (com.google.android.gms.analytics),
// written for this project: the SDK is not served by Maven Central. Only what the app calls;
// nothing is sent anywhere.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps every hit it is sent, in order, as a copy of the hit's parameter map. It sends nothing.
 */
public class Tracker {
    private final String trackingId;
    private final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();
    private boolean exceptionReporting;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enable) {
        this.exceptionReporting = enable;
    }

    /**
     * Records one hit.
     */
    public synchronized void send(Map<String, String> params) {
        sentHits.add(new HashMap<String, String>(params));
    }

    /**
     * Stand-in only: the hits sent so far, oldest first.
     */
    public synchronized List<Map<String, String>> getSentHits() {
        return Collections.unmodifiableList(new ArrayList<Map<String, String>>(sentHits));
    }
}
