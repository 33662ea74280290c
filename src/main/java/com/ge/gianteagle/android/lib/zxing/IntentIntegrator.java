package com.ge.gianteagle.android.lib.zxing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.ge.gianteagle.utils.GeLog;

/**
 * Starts a barcode scan in the scanner app through its SCAN intent and reads the answer back. The
 * result arrives in the calling activity's onActivityResult with REQUEST_CODE.
 */
public class IntentIntegrator {

    public static final int REQUEST_CODE = 30191;

    private static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";

    /**
     * Asks the scanner for one code, framed by CameraManager's frame size. Without a scanner
     * installed nothing starts and the card number has to be typed.
     */
    public static void initiateScan(Activity activity, ZXingLibConfig config) {
        Intent intent = new Intent(ACTION_SCAN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (CameraManager.frameWidth > 0 && CameraManager.frameHeight > 0) {
            intent.putExtra("SCAN_WIDTH", CameraManager.frameWidth);
            intent.putExtra("SCAN_HEIGHT", CameraManager.frameHeight);
        }
        intent.putExtra("COPY_TO_CLIPBOARD", config.copyToClipboard);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            GeLog.logException(e);
        }
    }

    /**
     * Returns null for another request code. A cancelled scan gives a result whose contents are
     * null.
     */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        if (resultCode == Activity.RESULT_OK && intent != null) {
            return new IntentResult(intent.getStringExtra("SCAN_RESULT"),
                    intent.getStringExtra("SCAN_RESULT_FORMAT"));
        }
        return new IntentResult(null, null);
    }
}
