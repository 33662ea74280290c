// Stand-in for the Fabric SDK (io.fabric.sdk.android), written for this project: the SDK is not
// served by a Maven registry. Only what the app calls; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Keeps the kits the app starts with. It starts no service and sends no report.
 */
public class Fabric {
    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    /**
     * Sets up Fabric with the given kits. The first call wins; later calls return the same instance.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits);
        }
        return singleton;
    }
}
