/*
 * Carries a bitmap descriptor across a Parcel as an int type, a byte of flags, an optional Bundle
 * and an optional Bitmap. Writing is handed to BitmapDescriptorParcelableCreator, whose field
 * numbers decide the wire layout, and reading goes through the static CREATOR.
 */
package com.google.android.m4b.maps.model.internal;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.m4b.maps.safeparcel.SafeParcelable;

public final class BitmapDescriptorParcelable implements SafeParcelable {
  public static final BitmapDescriptorParcelableCreator CREATOR = new BitmapDescriptorParcelableCreator();
  private byte flags;
  private Bitmap bitmap;
  private Bundle extras;
  private final int type;

  /**
   * Package-private, so outside this package instances come only through CREATOR; no argument is
   * checked, so extras and bitmap may be null.
   */
  BitmapDescriptorParcelable(int version, byte flags, Bundle extras, Bitmap bitmap) {
    this.type = version;
    this.flags = flags;
    this.extras = extras;
    this.bitmap = bitmap;
  }

  public final int getType() {
    return this.type;
  }

  public final byte getFlags() {
    return this.flags;
  }

  public final Bundle getExtras() {
    return this.extras;
  }

  public final Bitmap getBitmap() {
    return this.bitmap;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int parcelFlags) {
    BitmapDescriptorParcelableCreator.writeToParcel(this, parcel, parcelFlags);
  }
}
