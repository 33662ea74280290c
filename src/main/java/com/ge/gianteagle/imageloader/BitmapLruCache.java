package com.ge.gianteagle.imageloader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    // initialize with default size
    public BitmapLruCache() {
        this(defaultCacheSize());
    }

    private BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    // Returns a cache size of one eighth of the available memory, in kilobytes.
    private static int defaultCacheSize() {
        // Example: a 256 MB max heap gives 262144 KB / 8 = 32768 KB of cache.
        return (int) (Runtime.getRuntime()
                    .maxMemory() / 1024) / 8;
    }

    @Override
    public Bitmap getBitmap(String key) {
        return get(key);
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        put(key, bitmap);
    }

    // Measure item size in kilobytes rather than units which is more practical
    // for a bitmap cache
    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Must use the same kilobyte unit as the max size. A bitmap under 1 KB counts as 0 and
        // takes no capacity.
        return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
    }
}
