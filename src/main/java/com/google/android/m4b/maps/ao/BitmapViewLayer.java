/*
 * Passes each incoming bitmap through two conversions, applies the result right away, then queues
 * a second call with the same bitmap and point on an executor.
 */
package com.google.android.m4b.maps.ao;

import android.graphics.Bitmap;
import android.view.View;

import com.google.android.m4b.maps.r.af;

import java.util.concurrent.Executor;

/**
 * Renders a View by wrapping it in a bitmap.
 */
public final class BitmapViewLayer extends com.google.android.m4b.maps.bu.a {

  public BitmapViewLayer(w host, View child, View scrollChild, boolean overlay,
      Executor executor) {
    // The cast throws ClassCastException if the host is not also a View.
    super((View) host, child, scrollChild, overlay, executor);
  }

  @Override
  protected final void a(final Bitmap bitmap, final af point, final boolean scrollChanged) {
    Bitmap scaledBitmap = ((w) this.a).a(bitmap);
    // Declared final so the Runnable below can capture it.
    final Bitmap scaledBitmap2 = com.google.android.m4b.maps.al.d.a(scaledBitmap);
    a(scaledBitmap2, scrollChanged);
    b.execute(new Runnable() {
        @Override
        public void run() {
          // Runs whenever the executor schedules it, after the direct call above has returned.
          a(point, scaledBitmap2);
        }
    });
  }
}
