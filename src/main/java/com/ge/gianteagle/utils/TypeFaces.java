/*
 * Caches Typeface objects by asset path, so each font file loads from assets once per process. The
 * synchronized block makes check-then-create atomic, so two threads never load the same path
 * twice.
 */
package com.ge.gianteagle.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.concurrent.ConcurrentHashMap;

public class TypeFaces {

	private static final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<String, Typeface>();

	public static Typeface getTypeface(Context context, String assetPath) {
		synchronized (typefaceCache) {
			if (!typefaceCache.containsKey(assetPath)) {
				Typeface typeface = Typeface.createFromAsset(
						context.getAssets(), assetPath);
				typefaceCache.put(assetPath, typeface);
			}
			return typefaceCache.get(assetPath);
		}
	}
}
