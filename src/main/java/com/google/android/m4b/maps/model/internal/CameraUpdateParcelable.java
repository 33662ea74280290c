/*
 * Carries a camera update across a Parcel as an int kind, an int value and an optional Bundle,
 * serialized and rebuilt by CameraUpdateParcelableCreator through the static CREATOR.
 */
package com.google.android.m4b.maps.model.internal;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.m4b.maps.safeparcel.SafeParcelable;

public final class CameraUpdateParcelable implements SafeParcelable {
  public static final CameraUpdateParcelableCreator CREATOR;
  private int value;
  private final int kind;
  private Bundle extras;

  static {
    CREATOR = new CameraUpdateParcelableCreator();
  }

  CameraUpdateParcelable(int kind, int value, Bundle extras) {
    this.kind = kind;
    this.value = value;
    this.extras = extras;
  }

  public final int getKind() {
    return kind;
  }
  
  public final int getValue() {
    return value;
  }

  public final Bundle getExtras() {
    return extras;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int parcelFlags) {
    // parcelFlags is not forwarded, as none of the written fields is a nested Parcelable.
    CameraUpdateParcelableCreator.writeToParcel(this, parcel);
  }
}
