/*
 * Holds a marker's icon together with a version code and hands both to
 * MarkerOptionsParcelableCreator, which writes them to a Parcel and builds new instances when
 * reading one back.
 */
package com.google.android.m4b.maps.model.internal;

import android.os.Parcel;

import com.google.android.m4b.maps.h.c;

public final class MarkerOptionsParcelable implements c {
   public static final MarkerOptionsParcelableCreator CREATOR = new MarkerOptionsParcelableCreator();
   private final int versionCode;
   private BitmapDescriptorParcelable icon;

   /**
    * A new instance starts at version 1 with no icon.
    */
   public MarkerOptionsParcelable() {
      this.versionCode = 1;
   }

   /**
    * Used by the creator to rebuild an instance from fields read out of a parcel.
    */
   MarkerOptionsParcelable(int versionCode, BitmapDescriptorParcelable icon) {
      this.versionCode = versionCode;
      this.icon = icon;
   }

   final int getVersion() {
      return this.versionCode;
   }

   public final int describeContents() {
      return 0;
   }

   public final void writeToParcel(Parcel parcel, int flags) {
      MarkerOptionsParcelableCreator.writeToParcel(this, parcel, flags);
   }

   public final BitmapDescriptorParcelable getIcon() {
      return this.icon;
   }
}
