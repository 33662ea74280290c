package com.google.android.m4b.maps.ao;

import android.graphics.Point;

import com.google.android.m4b.maps.bc.af;
import com.google.android.m4b.maps.bc.bp;
import com.google.android.m4b.maps.bc.bq;
import com.google.android.m4b.maps.bu.bk;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;
import com.google.android.m4b.maps.model.VisibleRegion;
import com.google.common.base.Objects;

/**
 * Converts between geographic coordinates ({@link LatLng}) and screen
 * coordinates ({@link Point} with units in display pixels) for a camera
 * and viewport.
 */
public final class Projection implements bk.a {
  private final com.google.android.m4b.maps.bn.b camera;
  private final int viewportLeft;
  private final int viewportTop;
  private final int viewportRight;
  private final int viewportBottom;

  public Projection(com.google.android.m4b.maps.bn.b camera,
      int viewportLeft,
      int viewportTop,
      int viewportRight,
      int viewportBottom) {
    this.camera = camera;
    this.viewportLeft = viewportLeft;
    this.viewportTop = viewportTop;
    this.viewportRight = viewportRight;
    this.viewportBottom = viewportBottom;
  }

  /**
   * Converts a latitude/longitude coordinate to a {@link Point} containing
   * the corresponding x and y coordinates in device pixels, in the Maps view.
   * 
   * @param location a latitude and longitude on the map.
   * @return a Point containing the corresponding pixel coordinates.
   */
  @Override
  public Point a(LatLng location) {
    // Index 0 of the result is read as x and index 1 as y.
    int[] xy = camera.b(b.b(location));
    return new Point(xy[0], xy[1]);
  }
  /**
   * Returns the geographic location that corresponds to a screen location,
   * or null if there is none.
   * 
   * @param screenLocation a Point on the screen, in screen pixels.
   * @return the corresponding latitude and longitude.
   */
  @Override
  public LatLng a(Point screenLocation) {
    af worldPoint = camera.d(
        screenLocation.x, screenLocation.y);
    // A screen point with no world point gives null instead of a LatLng.
    if (worldPoint == null) {
      return null;
    }
    return b.a(worldPoint);
  }

  /**
   * Returns a {@link VisibleRegion} that represents the area of the visible
   * map.
   */
  @Override
  public VisibleRegion a() {
    // Corner order matters: g() gives farLeft and f() gives farRight.
    bp frustum =
      camera.a(
          viewportLeft, viewportTop, viewportRight, viewportBottom);
    LatLng nearLeft = b.a(frustum.d());
    LatLng nearRight = b.a(frustum.e());
    LatLng farLeft = b.a(frustum.g());
    LatLng farRight = b.a(frustum.f());
    bq bounds = frustum.a();
    // The bounds come from the frustum's bounding box, with f() as southwest and g() as northeast.
    LatLng southwest = b.a(bounds.f());
    LatLng northeast = b.a(bounds.g());
    
    LatLngBounds llBounds = new LatLngBounds(southwest, northeast);
    return new VisibleRegion(nearLeft, nearRight, farLeft, farRight,
                             llBounds);
  }

  @Override
  public String toString() {
    // Only the camera is printed, not the viewport.
    return Objects.a(this).a("camera", camera).toString();
  }
}
