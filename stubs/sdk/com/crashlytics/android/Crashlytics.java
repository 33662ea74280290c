// Stand-in for the Crashlytics kit of the Fabric SDK, written for this project: the SDK is not
// served by a Maven registry. Only what the app calls; no crash is reported anywhere.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * The crash reporting kit handed to Fabric.with.
 */
public class Crashlytics extends Kit {
}
