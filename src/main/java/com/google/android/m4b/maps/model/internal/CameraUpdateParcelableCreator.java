/*
 * Writes and reads CameraUpdateParcelable in the safe-parcel format: field 1 holds kind, field 2
 * value and field 3 the Bundle, all inside one object header whose end create uses to stop
 * reading. Each id written here must match the case that reads it, and unknown ids are skipped
 * rather than rejected.
 */
package com.google.android.m4b.maps.model.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.m4b.maps.safeparcel.SafeParcelReader;
import com.google.android.m4b.maps.safeparcel.SafeParcelWriter;

public class CameraUpdateParcelableCreator implements Parcelable.Creator {
  public CameraUpdateParcelableCreator() {
    super();
  }

  static void writeToParcel(CameraUpdateParcelable parcelable, Parcel parcel) {
    int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, parcelable.getKind());
    SafeParcelWriter.writeInt(parcel, 2, parcelable.getValue());
    SafeParcelWriter.writeBundle(parcel, 3, parcelable.getExtras(), false);
    SafeParcelWriter.finishObjectHeader(parcel, headerStart);
  }

  public CameraUpdateParcelable create(Parcel parcel) {
    int value = 0;
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int kind = 0;
    Bundle extras = null;
    // Fields may arrive in any order, since each header names its own id; missing fields leave
    // kind and value at 0 and extras null.
    while(true) {
      if(parcel.dataPosition() < end) {
        int header = parcel.readInt();
        // the low 16 bits of a field header hold the field id
        switch(65535 & header) {
          case 1: {
            kind = SafeParcelReader.readInt(parcel, header);
            continue;
          }
          case 2: {
            value = SafeParcelReader.readInt(parcel, header);
            continue;
          }
          case 3: {
            extras = SafeParcelReader.createBundle(parcel, header);
            continue;
          }
        }

        SafeParcelReader.skipUnknownField(parcel, header);
      }
      else {
        break;
      }
    }

    // A final position other than end means the last read ran past this object, so the parcel is
    // rejected instead of returning a partly wrong object.
    if(parcel.dataPosition() != end) {
      throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }

    return new CameraUpdateParcelable(kind, value, extras);
  }

  public CameraUpdateParcelable[] createArray(int size) {
    return new CameraUpdateParcelable[size];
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
