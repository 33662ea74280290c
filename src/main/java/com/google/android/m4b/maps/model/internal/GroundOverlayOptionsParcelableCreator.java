/*
 * Writes and reads GroundOverlayOptionsParcelable in the safe-parcel format, with the type as
 * field 1 and the image as field 2. The image is itself a safe parcel, so its own creator writes
 * and reads a nested object header inside this one.
 */
package com.google.android.m4b.maps.model.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.m4b.maps.safeparcel.SafeParcelReader;
import com.google.android.m4b.maps.safeparcel.SafeParcelWriter;

public class GroundOverlayOptionsParcelableCreator implements Parcelable.Creator {
  public GroundOverlayOptionsParcelableCreator() {
    super();
  }

  static void writeToParcel(GroundOverlayOptionsParcelable parcelable, Parcel parcel, int parcelFlags) {
    int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, parcelable.getType());
    // parcelFlags is passed through so the image is written with the flags this object received;
    // the image is null when the default constructor was used.
    SafeParcelWriter.writeParcelable(parcel, 2, parcelable.getImage(), parcelFlags, false);
    SafeParcelWriter.finishObjectHeader(parcel, headerStart);
  }

  public GroundOverlayOptionsParcelable create(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int version = 0;
    BitmapDescriptorParcelable image = null;
    while(true) {
      if(parcel.dataPosition() < end) {
        int header = parcel.readInt();
        // the low 16 bits of a field header hold the field id
        switch(65535 & header) {
          case 1: {
            version = SafeParcelReader.readInt(parcel, header);
            continue;
          }
          case 2: {
            // Decoding is delegated to BitmapDescriptorParcelable.CREATOR, which runs its own
            // bounded loop; this loop then continues from wherever that read left the position.
            image = SafeParcelReader.createParcelable(parcel, header, BitmapDescriptorParcelable.CREATOR);
            continue;
          }
        }

        SafeParcelReader.skipUnknownField(parcel, header);
      }
      else {
        break;
      }
    }

    if(parcel.dataPosition() != end) {
      throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }

    return new GroundOverlayOptionsParcelable(version, image);
  }

  public GroundOverlayOptionsParcelable[] createArray(int size) {
    return new GroundOverlayOptionsParcelable[size];
  }

  @Override
  public Object createFromParcel(Parcel parcel) {
    return this.create(parcel);
  }

  @Override
  public Object[] newArray(int size) {
    return this.createArray(size);
  }
}
