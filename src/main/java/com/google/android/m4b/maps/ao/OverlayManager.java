package com.google.android.m4b.maps.ao;

import android.content.Context;
import android.content.res.Resources;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.TypedValue;

import com.google.android.m4b.maps.bc.af;
import com.google.android.m4b.maps.bl.aj;
import com.google.android.m4b.maps.bl.al;
import com.google.android.m4b.maps.bl.ao;
import com.google.android.m4b.maps.bu.at;
import com.google.android.m4b.maps.bu.au;
import com.google.android.m4b.maps.bu.ax;
import com.google.android.m4b.maps.bu.az;
import com.google.android.m4b.maps.bu.bg;
import com.google.android.m4b.maps.bu.bh;
import com.google.android.m4b.maps.bu.ca;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;
import com.google.android.m4b.maps.model.RuntimeRemoteException;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Keeps overlays in z-order and fans every host callback out to each of them in that order.
 */
public final class OverlayManager
    extends com.google.android.m4b.maps.bl.r
    implements w.a, bg {

  /** Defines how to render overlay components. */
  private static final com.google.android.m4b.maps.bl.r.a renderMode =
      com.google.android.m4b.maps.bl.r.a.DESATURATE;

  /**
   * Controls the sort order of {@link m}s.
   */
  private static final Comparator<m> zOrderComparator = new Comparator<m>() {
    // Sorts by ascending z-index. Ties fall back to the string from e(), so equal z-indexes still
    // get a fixed order.
    @Override
    public int compare(m lhs, m rhs) {
      int result = Float.compare(lhs.f(), rhs.f());
      return result == 0 ? lhs.e().compareTo(rhs.e()) : result;
    }
  };

  private final w host;
  private final ScheduledExecutorService executor;

  /**
   * The set answers membership checks in removeOverlay. The list holds the draw order, and both
   * must be changed together.
   */
  private final Set<m> overlaySet = Sets.a();
  private final List<m> overlays = Lists.a();
  private com.google.android.m4b.maps.bo.e glContext;
  private aj tileRegion;

  /** The listener that gets notified of overlay selections. */
  com.google.android.m4b.maps.r.v overlayListener;

  /** Current timestamp, also handed to newly added overlays. */
  private long timestamp;

  /** The provider for info windows. */
  ax infoWindow;

  public OverlayManager(w host, ScheduledExecutorService executor) {
    this.host = host;
    this.executor = executor;

    // Registers with the host so that this manager receives the w.a callbacks.
    this.host.a((w.a) this);
  }

  /**
   * Adds an overlay to our set.
   */
  private void addOverlay(m overlay) {
    // Adding, sorting and GL setup all happen under the manager lock, so the synchronized loops
    // never see an overlay half set up.
    synchronized (this) {
      this.overlaySet.add(overlay);
      this.overlays.add(overlay);
      sortOverlays();
      // A GL context that is already known is passed on at once. Otherwise the overlay gets it
      // later, through a(gl, region).
      if (this.glContext != null) {
        overlay.a(this.glContext, this.tileRegion);
      }

      // Make sure the overlay is initialized with the current timestamp.
      overlay.a(this.timestamp);
    }
    requestRedraw();
  }

  @Override
  public az.a a(az options) {
    ax provider = this.infoWindow;

    Context context = host.getContext();
    Resources resources = host.getResources();

    com.google.android.m4b.maps.ak.h dispatcher = com.google.android.m4b.maps.ak.h.a();
    ao.a(com.google.android.m4b.maps.bc.bg.x, new j(dispatcher, executor), context, resources);

    com.google.android.m4b.maps.bl.m descriptor =
        al.c(com.google.android.m4b.maps.bc.bg.x, resources);
    k overlay = new k(options, provider,
        descriptor, this);
    addOverlay(overlay);
    return overlay;
  }


  @Override
  public bh.a a(bh options, boolean strokeVisible) {
    m overlay;
    bh.a graphics;
    // A true flag builds a polygon and a false flag builds a polyline. Both paths register the new
    // overlay before returning it.
    if (strokeVisible) {
      PolygonOverlay polygon = new PolygonOverlay(this, options);
      overlay = polygon;
      graphics = polygon;
      addOverlay(overlay);
    } else {
      PolylineOverlay polyline = new PolylineOverlay(this, options);
      overlay = polyline;
      graphics = polyline;
      addOverlay(overlay);
    }
    return graphics;
  }


  @Override
  public ca.a a(ca options) {
    u groundOverlay = u.a(
        options, host.getResources(), this, executor);

    addOverlay(groundOverlay);
    return groundOverlay;
  }


  @Override
  public com.google.android.m4b.maps.bu.v.a a(com.google.android.m4b.maps.bu.v options) {
    g pano =
      new g(this, options);
    addOverlay(pano);
    return pano;
  }

  /**
   * Shows the info window for the selected overlay, as well as calling the
   * listener.
   *
   * @param x x coordinate of the click.
   * @param y y coordinate of the click.
   * @param worldPoint The world coordinate of the click.
   * @param camera The camera at the time of click.
   * @param exclude the marker to exclude from calculations.
   * @param selectedItems List of the selected items.
   */
  public void a(float x, float y, af worldPoint,
      com.google.android.m4b.maps.bn.b camera, com.google.android.m4b.maps.ao.k exclude,
      List<au> selectedItems) {
    // Calculate which items are affected by the selection.
    List<au> adjustedItems = Lists.a();
    // Selected items reach the info window only when exclude.g().k() is true. Otherwise
    // adjustedItems starts empty, and only the other markers below can add to it.
    if (exclude.g().k()) {
      adjustedItems.addAll(selectedItems);
    }

    // Iterate through the overlays, and if it's another marker, let it
    // handle the selection.
    List<m> overlaySnapshot;
    synchronized (this) {
      overlaySnapshot = Lists.a(overlays);
    }
    for (m arbitraryOverlay : overlaySnapshot) {
      if (arbitraryOverlay instanceof com.google.android.m4b.maps.ao.k
          && arbitraryOverlay != exclude) {
        com.google.android.m4b.maps.ao.k overlay = (com.google.android.m4b.maps.ao.k) arbitraryOverlay;
        overlay.a(x, y, worldPoint, camera, selectedItems, adjustedItems);
      }
    }

    if (!adjustedItems.isEmpty() && infoWindow != null) {
      // Determine the geographic bounds of a 52dp box around the click.
      ax provider = infoWindow;
      // Converts 52dp to pixels for this display. At density 2.0 that is 104 px.
      float widthInPixels = TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP, 52.0F,
          host.getResources().getDisplayMetrics());
      // Width and height come from the same call, so the box is square in world units.
      float width = camera.a(widthInPixels, camera.a(worldPoint, true));
      float height = camera.a(widthInPixels, camera.a(worldPoint, true));
      af topLeft = new af(
          (int) (worldPoint.f() + width),
          (int) (worldPoint.g() - height));
      af bottomRight = new af(
          (int) (worldPoint.f() - width),
          (int) (worldPoint.g() + height));
      LatLng topLeftGeo = b.a(topLeft);
      LatLng bottomRightGeo = b.a(bottomRight);
      // Both corners are included, so the bounds come out the same whichever corner ends up west
      // or north.
      LatLngBounds.Builder builder = LatLngBounds.b();
      builder.a(topLeftGeo);
      builder.a(bottomRightGeo);

      LatLngBounds bounds = builder.a();

      provider.a(bounds, adjustedItems);
    }

    // Next, call the listener.
    if (overlayListener != null) {
      List<IBinder> list = Lists.b(selectedItems.size());
      for (au overlay : selectedItems) {
        list.add(overlay);
      }
      try {
        overlayListener.a(list);
      } catch (RemoteException e) {
        // A remote failure is rethrown unchecked, so the selection event below is not posted.
        throw new RuntimeRemoteException(e);
      }
    }

    // The callback notifies the info window and the listener once the event
    // is dispatched.
    at event
        = new at(selectedItems,
            new SelectionCallback(this, adjustedItems, selectedItems));
    // Posted after the listener's first call. SelectionCallback then delivers the adjusted items
    // to the info window and all items to the listener.
    com.google.android.m4b.maps.ak.h.a().c(event);
  }

  @Override
  public synchronized void a(int level) {
    for (m overlay : overlays) {
      overlay.b(level);
    }
  }

  @Override
  public synchronized void a(long time) {
    // Keep the timestamp so that overlays added later get it too.
    this.timestamp = time;
    for (m overlay : overlays) {
      overlay.a(time);
    }
  }

  /**
   * Removes an overlay from our set.
   */
  final synchronized void removeOverlay(m overlay) {
    if (overlaySet.contains(overlay)) {
      overlays.remove(overlay);
      overlaySet.remove(overlay);
      overlay.d();
    }
  }

  @Override
  public synchronized void a(com.google.android.m4b.maps.bo.e gl) {
    for (m overlay : overlays) {
      overlay.a(gl);
    }
  }

  @Override
  public synchronized void a(com.google.android.m4b.maps.bo.e gl, aj currentRegion) {
    // Stored so that overlays added later receive the same context in addOverlay.
    this.glContext = gl;
    this.tileRegion = currentRegion;
    for (m overlay : overlays) {
      overlay.a(this.glContext, this.tileRegion);
    }
  }

  @Override
  public synchronized void a(com.google.android.m4b.maps.bo.e gl, com.google.android.m4b.maps.bn.b camera,
      com.google.android.m4b.maps.bl.j props) {
    for (m overlay : overlays) {
      // Each overlay draws inside its own gl.z() / gl.A() pair, in z-order.
      gl.z();
      overlay.a(gl, camera, props);
      gl.A();
    }
  }

  @Override
  public void a(ax listener) {
    infoWindow = listener;
  }

  @Override
  public void a(com.google.android.m4b.maps.r.v listener) {
    overlayListener = listener;
  }

  @Override
  public synchronized void a(boolean show) {
    for (m overlay : overlays) {
      overlay.a(show);
    }

  }

  @Override
  public synchronized boolean a(float x, float y, af worldPoint,
      com.google.android.m4b.maps.bn.b camera) {
    // The first overlay that returns true takes the tap, and overlays after it are not asked.
    for (m overlay : Lists.a(overlays)) {
      if (overlay.a(x, y, worldPoint, camera)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public synchronized boolean a(com.google.android.m4b.maps.bn.b camera, com.google.android.m4b.maps.bo.e gl) {
    for (m overlay : overlays) {
      overlay.a(camera, gl);
    }
    // Returns true whatever the overlays do.
    return true;
  }

  @Override
  public com.google.android.m4b.maps.bl.r.a d() {
    return renderMode;
  }

  @Override
  public synchronized boolean e() {
    // Ready only when every overlay is ready. With no overlays the result is true.
    for (m overlay : overlays) {
      if (!overlay.c()) {
        return false;
      }
    }
    return true;
  }

  @Override
  public synchronized void e_() {
    for (m overlay : overlays) {
      overlay.b();
    }
  }

  void requestRedraw() {
    host.d();
  }
  /**
   * Sorting changes the list, so callers hold the manager lock, as addOverlay and the z-index
   * updates do.
   */
  void sortOverlays() {
    Collections.sort(overlays, zOrderComparator);
    requestRedraw();
  }

  @Override
  public boolean f() {
    if (infoWindow != null) {
      infoWindow.b();
    }
    // Always returns false, even after the info window has been notified.
    return false;
  }

}
