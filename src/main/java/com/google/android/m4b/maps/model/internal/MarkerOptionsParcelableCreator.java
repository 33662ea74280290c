/*
 * Converts MarkerOptionsParcelable to and from a Parcel as numbered fields. writeToParcel emits
 * the version code and icon between an opening and a closing call, and createMarkerOptions reads
 * headers up to the recorded end position, keeping the ids it knows and passing any other header
 * to a.b.
 */
package com.google.android.m4b.maps.model.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.m4b.maps.h.a;
import com.google.android.m4b.maps.h.b;

public class MarkerOptionsParcelableCreator implements Parcelable.Creator {
   // Field ids: 1 = version code, 2 = icon
   static void writeToParcel(MarkerOptionsParcelable parcelable, Parcel parcel, int flags) {
      int start = b.a(parcel);
      b.a(parcel, 1, parcelable.getVersion());
      b.a(parcel, 2, parcelable.getIcon(), flags, false);
      b.a(parcel, start);
   }

   /**
    * Fields may arrive in any order. A field absent from the parcel keeps its default, version 0
    * or a null icon.
    */
   public MarkerOptionsParcelable createMarkerOptions(Parcel parcel) {
      int versionCode = 0;
      int end = a.a(parcel);
      BitmapDescriptorParcelable icon = null;

      while(true) {
         while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch(65535 & header) {
            case 1:
               versionCode = a.f(parcel, header);
               break;
            case 2:
               icon = a.a(parcel, header, BitmapDescriptorParcelable.CREATOR);
               break;
            default:
               a.b(parcel, header);
            }
         }

         // Ending past the end position means a field read consumed more than the region held, so
         // the parcel is rejected rather than returned half read. The outer loop never repeats,
         // because this block either throws or returns.
         if(parcel.dataPosition() != end) {
            throw new a.a_2("Overread allowed size end=" + end, parcel);
         }

         return new MarkerOptionsParcelable(versionCode, icon);
      }
   }

   public MarkerOptionsParcelable[] newMarkerOptionsArray(int size) {
      return new MarkerOptionsParcelable[size];
   }

   public Object createFromParcel(Parcel parcel) {
      return this.createMarkerOptions(parcel);
   }

   public Object[] newArray(int size) {
      return this.newMarkerOptionsArray(size);
   }
}
