// Stand-in for the Fabric SDK (io.fabric.sdk.android), written for this project: the SDK is not
// served by a Maven registry. Only what the app calls; nothing is sent anywhere.
package io.fabric.sdk.android;

/**
 * A feature that Fabric.with starts, such as Crashlytics.
 */
public abstract class Kit {
}
