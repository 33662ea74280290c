/*
 * Carries ground overlay options across a Parcel as an int type and one nested
 * BitmapDescriptorParcelable image, handled by GroundOverlayOptionsParcelableCreator.
 */
package com.google.android.m4b.maps.model.internal;

import android.os.Parcel;

import com.google.android.m4b.maps.safeparcel.SafeParcelable;

public final class GroundOverlayOptionsParcelable implements SafeParcelable {
  public static final GroundOverlayOptionsParcelableCreator CREATOR = new GroundOverlayOptionsParcelableCreator();
  private BitmapDescriptorParcelable image;
  private final int type;

  /**
   * Type is 1 and image stays null; this class has no setter to change either.
   */
  public GroundOverlayOptionsParcelable() {
    this.type = 1;
  }

  GroundOverlayOptionsParcelable(int version, BitmapDescriptorParcelable image) {
    super();
    this.type = version;
    this.image = image;
  }

  /**
   * Package-private; written and read by the creator as field 1.
   */
  final int getType() {
    return this.type;
  }

  public final BitmapDescriptorParcelable getImage() {
    return this.image;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int parcelFlags) {
    GroundOverlayOptionsParcelableCreator.writeToParcel(this, parcel, parcelFlags);
  }
}
