/*
 * Converts BitmapDescriptorParcelable to and from the safe-parcel format. writeToParcel emits
 * numbered fields 1 to 4 inside one object header, and create walks that header's range,
 * dispatching on each field id and skipping ids it does not know. The ids on both sides must stay
 * paired, since a value written under one id is read back only by the case with that id; fields
 * absent from the parcel keep 0 or null.
 */
package com.google.android.m4b.maps.model.internal;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.m4b.maps.safeparcel.SafeParcelReader;
import com.google.android.m4b.maps.safeparcel.SafeParcelWriter;

public class BitmapDescriptorParcelableCreator implements Parcelable.Creator {
  public BitmapDescriptorParcelableCreator() {
    super();
  }

  static void writeToParcel(BitmapDescriptorParcelable parcelable, Parcel parcel, int parcelFlags) {
    // The position returned here is passed to finishObjectHeader, so every field write must fall
    // between the two calls.
    int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, parcelable.getType());
    SafeParcelWriter.writeByte(parcel, 2, parcelable.getFlags());
    SafeParcelWriter.writeBundle(parcel, 3, parcelable.getExtras(), false);
    SafeParcelWriter.writeParcelable(parcel, 4, parcelable.getBitmap(), parcelFlags, false);
    SafeParcelWriter.finishObjectHeader(parcel, headerStart);
  }

  public BitmapDescriptorParcelable create(Parcel parcel) {
    int version = 0;
    // end bounds the loop below; fields not seen before it keep their defaults of 0 or null.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    byte flags = 0;
    Bundle extras = null;
    Bitmap bitmap = null;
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
            flags = SafeParcelReader.readByte(parcel, header);
            continue;
          }
          case 3: {
            extras = SafeParcelReader.createBundle(parcel, header);
            continue;
          }
          case 4: {
            bitmap = SafeParcelReader.createParcelable(parcel, header, Bitmap.CREATOR);
            continue;
          }
        }

        // Reached only for ids with no case, because each known case continues past this line;
        // skipping keeps the position aligned on the next field header.
        SafeParcelReader.skipUnknownField(parcel, header);
      }
      else {
        break;
      }
    }

    if(parcel.dataPosition() != end) {
      throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }

    return new BitmapDescriptorParcelable(version, flags, extras, bitmap);
  }

  public BitmapDescriptorParcelable[] createArray(int size) {
    return new BitmapDescriptorParcelable[size];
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
