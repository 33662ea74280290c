package com.ge.gianteagle.android.lib.zxing;

/**
 * Settings handed to IntentIntegrator.initiateScan with each scan request.
 */
public class ZXingLibConfig {

    /**
     * Whether the scanner may also copy the scanned code to the clipboard. Passed on with the scan
     * request; the app's screens turn it off.
     */
    public boolean copyToClipboard = true;
}
