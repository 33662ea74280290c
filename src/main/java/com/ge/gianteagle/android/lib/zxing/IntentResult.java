package com.ge.gianteagle.android.lib.zxing;

/**
 * What a barcode scan returned. Both values are null when the scan was cancelled.
 */
public class IntentResult {

    private final String contents;
    private final String formatName;

    IntentResult(String contents, String formatName) {
        this.contents = contents;
        this.formatName = formatName;
    }

    /**
     * The scanned code as text, e.g. "412345678901".
     */
    public String getContents() {
        return contents;
    }

    /**
     * The barcode format, e.g. "UPC_A".
     */
    public String getFormatName() {
        return formatName;
    }
}
