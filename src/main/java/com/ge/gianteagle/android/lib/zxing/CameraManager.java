package com.ge.gianteagle.android.lib.zxing;

/**
 * Size of the viewfinder frame the scanner shows, in pixels. Callers set both before each scan;
 * 0 leaves the size to the scanner.
 */
public class CameraManager {

    public static int frameWidth;

    public static int frameHeight;
}
