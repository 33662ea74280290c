package com.google.android.m4b.maps.ao;

import android.content.res.Resources;
import android.location.Location;

import com.google.android.m4b.maps.R;
import com.google.android.m4b.maps.bc.ae;
import com.google.android.m4b.maps.bc.af;
import com.google.android.m4b.maps.bl.ac;
import com.google.android.m4b.maps.bu.be;
import com.google.common.base.Preconditions;

/**
 * The layer that renders the "my location" dot.
 */
public final class MyLocationLayer implements be.a {

  /** The view's resources. */
  private final Resources resources;
  /** The view. */
  private final w host;
  /** The layer that renders the dot. */
  private ac dotLayer;

  /**
   * Constructs a new dot layer.
   */
  public MyLocationLayer(w view) {
    // Fails fast on a null view, before getResources() is called on it.
    this.host = Preconditions.a(view);
    this.resources = view.getResources();
  }

  @Override
  public final void a() {
    // The dot layer is created and sized only on the first call. Later calls re-add the same
    // instance to the host.
    if (dotLayer == null) {
      dotLayer = host.d(true);

      dotLayer.a(resources.getDimension(R.dimen.vm_mylocation_dot_size),
                             resources.getInteger(R.integer.vm_mylocation_dot_opaque_percent),
                             resources.getInteger(R.integer.vm_mylocation_chevron_opaque_percent));
    }
    host.a(dotLayer);
  }

  /**
   * Specifies the location that the dot should point to. The location is given
   * as a latitude and longitude.
   *
   * @param location the location object which point to the location to show.
   */
  @Override
  public final void a(Location location) {
    af latLng = af.a(location.getLatitude(), location.getLongitude());
    // The int cast truncates accuracy, so 12.9 becomes 12.
    ae dot = new ae(latLng, location.getBearing(), (int) location.getAccuracy());

    dot.a(latLng);
    dot.a(location.hasBearing());

    // Requires a() to have run first, because dotLayer stays null until then.
    dotLayer.a(dot);
    host.a(true, true);
  }

  @Override
  public final void b() {
    host.b(dotLayer);
  }
}
